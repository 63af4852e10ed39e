/*
 * Turns a share image URL into a nullable bitmap through ShareWxUtils.downloadBitmap.
 */
package app.share.task

import android.graphics.Bitmap

object ShareWxPyqImageData {
    fun load(shareImageUrl: String): Bitmap? = ShareWxUtils.downloadBitmap(shareImageUrl)
}
