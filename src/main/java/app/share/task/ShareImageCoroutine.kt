/*
 * Switches to Dispatchers.Main and delegates to shareImageSendCoroutine, so its startActivity
 * calls run on the main thread.
 */
package app.share.task

import android.app.Activity
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shareImageCoroutine(bitmap: Bitmap,activity: Activity){
    withContext(Dispatchers.Main){
        shareImageSendCoroutine(bitmap,activity)
    }
}
