package app.share.task

import android.graphics.Bitmap

object ShareWxThemeData {
    /**
     * Called on the IO dispatcher by ShareWxBitmapSend for the thumbnail.
     */
    fun themeData(bitmap: Bitmap): ByteArray = ShareWxUtils.compressThemeBytes(bitmap, false)
}
