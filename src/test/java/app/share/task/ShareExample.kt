/*
 * Runs every share once under Robolectric, on a real image file and an image URL given as system
 * properties, and prints what each one started. run builds an activity on the main thread, saves
 * the photo, then calls the intent shares, the OpenSDK bitmap shares and the URL shares in turn.
 * After each share, printStarted takes one recorded start from the shadow application, so the
 * order of share and print calls is what pairs each print with its share.
 */
package app.share.task

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The example, not a test: does the app screens' part for every share, on an image file and an
 * image URL, and prints what came out. Run it with
 * mvn test -Dtest=ShareExample -Dimage=photo.jpg -Durl=http://127.0.0.1:8000/photo.jpg
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class ShareExample {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Decodes the file again on each call, because ShareWxTest shows the OpenSDK bitmap shares
     * recycle the bitmap they are given; a file that cannot be decoded gives null.
     */
    private fun photo() = BitmapFactory.decodeFile(System.getProperty("image"))

    /**
     * A null array stays null, so a missing extra prints as [null].
     */
    private fun size(bytes: ByteArray?) = bytes?.let {
        // With inJustDecodeBounds only the header is read into outWidth and outHeight, and no
        // pixels are allocated, so the decoded result is ignored.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(it, 0, it.size, bounds)
        "${it.size} bytes, ${bounds.outWidth}x${bounds.outHeight}"
    }

    /** Prints what the share started: an intent to WeChat, or the OpenSDK's hand-off to WeChat. */
    private fun printStarted(job: String) {
        // Takes the oldest start recorded since the last call, or null when none is left.
        val started: Intent? = shadowOf(app).nextStartedActivity
        val detail = when {
            started == null -> "nothing sent"
            // Only the OpenSDK hand-off carries the scene extra; the intent shares carry an
            // EXTRA_STREAM URI instead, which the else branch prints.
            started.hasExtra("_wxapi_sendmessagetowx_req_scene") ->
                "${started.component?.flattenToShortString()} scene=${started.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)}" +
                    " image=[${size(started.getByteArrayExtra("_wximageobject_imageData"))}]" +
                    " thumb=[${size(started.getByteArrayExtra("_wxobject_thumbdata"))}]"
            else -> "${started.component?.flattenToShortString()} ${started.action} ${started.type}" +
                " ${started.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)}"
        }
        println("$job: $detail")
    }

    @Test
    fun run() = runBlocking {
        lateinit var activity: Activity
        // The activity is built on the main thread, as instrumentation looper mode requires for
        // activity setup.
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        }
        // A missing -Durl stops the run here, before anything is shared.
        val url = System.getProperty("url")!!
        val file = withContext(Dispatchers.IO) { saveBitmapCoroutine(photo()) }
        println("save: $file, ${file?.length()} bytes")
        shareImageCoroutine(photo(), activity)
        printStarted("chat by intent")
        sharePyqCoroutine(photo(), activity)
        printStarted("Moments by intent")
        ShareWxBitmapTask.run(photo())
        printStarted("chat by OpenSDK")
        ShareWxPyqBitmapTask.run(photo())
        printStarted("Moments by OpenSDK")
        // A URL that fails to download starts nothing, so it prints as nothing sent.
        ShareWxImageLauncher.launch(url)
        printStarted("chat from $url")
        ShareWxPyqTask.run(url)
        printStarted("Moments from $url")
    }
}
