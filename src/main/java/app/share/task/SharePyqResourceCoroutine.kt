/*
 * Moves to Dispatchers.Main and delegates to sharePyqResourceSendCoroutine, which saves the bitmap
 * and launches its share intent.
 */
package app.share.task

import android.app.Activity
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sharePyqResourceCoroutine(bitmap: Bitmap,activity: Activity){
    withContext(Dispatchers.Main){
        sharePyqResourceSendCoroutine(bitmap,activity)
    }
}
