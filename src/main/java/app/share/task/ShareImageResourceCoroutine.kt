/*
 * Public entry point that runs shareImageChatCoroutine on Dispatchers.Main, where its share intent
 * is launched after the IO save.
 */
package app.share.task

import android.app.Activity
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun shareImageResourceCoroutine(bitmap: Bitmap, activity: Activity) {
    withContext(Dispatchers.Main){
        shareImageChatCoroutine(bitmap,activity)
    }
}
