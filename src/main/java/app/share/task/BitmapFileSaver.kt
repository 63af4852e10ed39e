package app.share.task

import android.graphics.Bitmap
import com.xiangzi.libcommon.AppGlobals
import java.io.File
import java.io.FileOutputStream

object BitmapFileSaver {
    /**
     * Writes the bitmap as a new JPEG file in the cache folder that the FileProvider's paths
     * (res/xml/file_paths.xml) cover. Null when nothing could be written.
     */
    fun saveBitmap(bitmap: Bitmap): File? {
        if (bitmap.isRecycled) return null
        var file: File? = null
        return try {
            val dir = File(AppGlobals.getApplication().cacheDir, "share").apply { mkdirs() }
            file = File.createTempFile("share_", ".jpg", dir)
            val written = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            if (written) file else null.also { file.delete() }
        } catch (e: Exception) {
            file?.delete()
            null
        }
    }
}
