/*
 * Produces thumbnail bytes by calling ShareWxUtils.compressThumbBytes with the flag false.
 */
package app.share.task

import android.graphics.Bitmap

object ShareWxPyqBitmapThumbData {
    fun thumbData(bitmap: Bitmap): ByteArray = ShareWxUtils.compressThumbBytes(bitmap, false)
}
