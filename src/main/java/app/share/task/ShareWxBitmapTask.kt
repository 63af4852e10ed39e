/*
 * Switches to the main dispatcher and runs the chat-session bitmap share, ignoring its boolean
 * result.
 */
package app.share.task

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareWxBitmapTask {
    suspend fun run(bitmap: Bitmap) {
        withContext(Dispatchers.Main) {
            ShareWxBitmapSend.send(bitmap)
        }
    }
}
