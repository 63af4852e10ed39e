package app.share.task

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

object ShareWxUtils {
    private const val THUMB_SIZE = 150

    /** The request's transaction: the type, then the time that makes it unique. */
    fun buildTransaction(type: String): String = type + System.currentTimeMillis()

    /**
     * The message thumbnail: the bitmap scaled to fit THUMB_SIZE and compressed as JPEG. The
     * source is recycled only when needRecycle is set.
     */
    fun compressThumbBytes(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val scale = minOf(1f, THUMB_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val thumb = Bitmap.createScaledBitmap(
            bitmap,
            maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()),
            true
        )
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out)
        if (thumb !== bitmap) thumb.recycle()
        if (needRecycle) bitmap.recycle()
        return out.toByteArray()
    }

    /** Fetches the URL over HTTP or HTTPS and decodes it. Null when the fetch or decode fails. */
    fun downloadBitmap(url: String): Bitmap? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }
}
