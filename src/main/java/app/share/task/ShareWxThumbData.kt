/*
 * Produces thumbnail bytes by calling ShareWxUtils.compressThumbBytes with the flag false.
 */
package app.share.task

import android.graphics.Bitmap

object ShareWxThumbData {
    fun thumbData(bitmap: Bitmap): ByteArray = ShareWxUtils.compressThumbBytes(bitmap, false)
}
