/*
 * Switches to the main dispatcher and runs the URL-based timeline share.
 */
package app.share.task

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareWxPyqTask {
    suspend fun run(shareImageUrl: String) {
        withContext(Dispatchers.Main) {
            ShareWxPyqSend.send(shareImageUrl)
        }
    }
}
