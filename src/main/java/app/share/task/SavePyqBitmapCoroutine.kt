/*
 * Saves the bitmap through BitmapFileSaver for sharePyqSendCoroutine; null means no file.
 */
package app.share.task

import android.graphics.Bitmap
import java.io.File

internal fun savePyqBitmapCoroutine(bitmap: Bitmap):File?{
    return BitmapFileSaver.saveBitmap(bitmap)
}
