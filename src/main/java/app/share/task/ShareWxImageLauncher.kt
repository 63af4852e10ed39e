/*
 * Switches to the main dispatcher and hands the image URL to ShareWxImageSend.send.
 */
package app.share.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareWxImageLauncher {
    suspend fun launch(shareImageUrl: String) {
        withContext(Dispatchers.Main) {
            ShareWxImageSend.send(shareImageUrl)
        }
    }
}
