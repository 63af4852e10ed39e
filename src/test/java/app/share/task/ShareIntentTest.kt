/*
 * Checks under Robolectric that saving writes a readable 640x480 JPEG, and that each intent share
 * starts a WeChat activity with a FileProvider content URI that opens back to the same image. The
 * init block clears FileProvider's cached roots before any URI is built and gives each test a
 * fresh activity. Each check pops the shadow application's next started activity, so one assertion
 * uses up exactly one start. A recycled bitmap and a missing WeChat app are judged by what does or
 * does not start.
 */
package app.share.task

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** Saving a bitmap, and sharing it to WeChat by intent. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class ShareIntentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity

    init {
        // FileProvider caches its roots for the process, and each test has a new data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        }
    }

    /**
     * A new blank bitmap on each call, so no check depends on a bitmap that an earlier save or
     * share consumed.
     */
    private fun photo() = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)

    /**
     * The caller's decode gets bounds-only options, and the result is the width paired with the
     * height, for example 640 to 480.
     */
    private fun size(decode: (BitmapFactory.Options) -> Unit) =
        BitmapFactory.Options().apply { inJustDecodeBounds = true; decode(this) }.let { it.outWidth to it.outHeight }

    /** Checks the send's stream: a content URI of the FileProvider that opens to the saved image. */
    private fun assertStream(send: Intent) {
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Only the scheme and authority are compared; the path under the provider is not checked.
        assertEquals("content://cn.cad.hjw.ykkd_file_provider", "${uri.scheme}://${uri.authority}")
        // Opening through the content resolver checks that the provider maps the URI back to the
        // saved file.
        val opened = app.contentResolver.openInputStream(uri)!!.use { stream -> size { BitmapFactory.decodeStream(stream, null, it) } }
        assertEquals(640 to 480, opened)
    }

    private fun assertSharedTo(activityName: String) {
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName("com.tencent.mm", activityName), started.component)
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue(started.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertStream(started)
    }

    @Test
    fun saveWritesTheImage_andARecycledBitmapWritesAndSharesNothing() = runBlocking {
        // Both save functions run through the same checks as function references.
        for (save in listOf(::saveBitmapCoroutine, ::savePyqBitmapCoroutine)) {
            val file = withContext(Dispatchers.IO) { save(photo()) }!!
            assertTrue(file.exists())
            assertEquals(640 to 480, size { BitmapFactory.decodeFile(file.path, it) })
        }
        // A recycled bitmap must make saving return null and the share start nothing.
        val recycled = photo().apply { recycle() }
        assertNull(saveBitmapCoroutine(recycled))
        shareImageCoroutine(recycled, activity)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun chatByIntent() = runBlocking {
        shareImageCoroutine(photo(), activity)
        assertSharedTo("com.tencent.mm.ui.tools.ShareImgUI")
        shareImageResourceCoroutine(photo(), activity)
        assertSharedTo("com.tencent.mm.ui.tools.ShareImgUI")
    }

    @Test
    fun momentsByIntent() = runBlocking {
        sharePyqCoroutine(photo(), activity)
        assertSharedTo("com.tencent.mm.ui.tools.ShareToTimeLineUI")
        sharePyqResourceCoroutine(photo(), activity)
        assertSharedTo("com.tencent.mm.ui.tools.ShareToTimeLineUI")
    }

    @Test
    fun whenWeChatIsMissingAChooserOfTheSameSendStarts() = runBlocking {
        // Registering a chooser that answers ACTION_CHOOSER lets the chooser intent resolve once
        // activity checking is on.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(chooser)
            addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // With checking on, Robolectric refuses any start that no registered activity resolves, so
        // the WeChat component cannot start and the test expects a chooser to start in its place.
        shadowOf(app).checkActivities(true)
        shareImageCoroutine(photo(), activity)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The chooser's EXTRA_INTENT must be the same send, with the same stream.
        assertStream(started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!)
    }
}
