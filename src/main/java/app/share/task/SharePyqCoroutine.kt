/*
 * Moves to Dispatchers.Main and hands the bitmap to sharePyqSendCoroutine, whose share intent is
 * started from there.
 */
package app.share.task

import android.app.Activity
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sharePyqCoroutine(bitmap: Bitmap,activity: Activity){
    withContext(Dispatchers.Main){
        sharePyqSendCoroutine(bitmap,activity)
    }
}
