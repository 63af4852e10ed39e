package app.share.task

import android.graphics.Bitmap

object ShareWxPyqThemeData {
    /**
     * Called on the IO dispatcher, only after a successful download.
     */
    fun themeData(bitmap: Bitmap): ByteArray = ShareWxUtils.compressThemeBytes(bitmap, false)
}
