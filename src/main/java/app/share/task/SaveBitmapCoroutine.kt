/*
 * Saves the bitmap through BitmapFileSaver and returns the written file, or null.
 */
package app.share.task

import android.graphics.Bitmap
import java.io.File

internal fun saveBitmapCoroutine(bitmap: Bitmap):File?{
    return BitmapFileSaver.saveBitmap(bitmap)
}
