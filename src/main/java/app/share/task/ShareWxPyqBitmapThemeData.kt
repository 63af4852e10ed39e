package app.share.task

import android.graphics.Bitmap

object ShareWxPyqBitmapThemeData {
    /**
     * Called on the IO dispatcher by ShareWxPyqBitmapSend for the thumbnail.
     */
    fun themeData(bitmap: Bitmap): ByteArray = ShareWxUtils.compressThemeBytes(bitmap, false)
}
