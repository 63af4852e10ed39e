/*
 * Checks through Robolectric what the app start and the OpenSDK shares hand over: the registration
 * broadcast from MyApplication.onCreate, and for each share the intent recorded for WeChat's entry
 * activity. That intent must carry the scene, an img transaction, the full 640x480 image and a
 * thumbnail of 1 to 32767 bytes. URL shares fetch from a loopback HttpServer that each test
 * instance creates and that stopServer shuts down after each test. It answers 404 for any other
 * path, which shows that a failed download sends nothing.
 */
package app.share.task

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.cad.hjw.base.MyApplication
import com.sun.net.httpserver.HttpServer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The start and the OpenSDK shares: what the OpenSDK hands to WeChat's entry activity, which
 * Robolectric records in place of the WeChat app.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
class ShareWxTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun photo() = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)

    /** Serves a PNG photo at /photo.png, and 404 elsewhere, on the loopback address. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Encoded once when the server is built; every request for the photo gets these same
        // bytes.
        val png = ByteArrayOutputStream().also { photo().compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        createContext("/") { exchange ->
            val found = exchange.requestURI.path == "/photo.png"
            // A length of -1 tells HttpServer that no body follows, so a 404 sends only headers.
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) png.size.toLong() else -1)
            exchange.responseBody.use { if (found) it.write(png) }
        }
        // Port 0 lets the system choose a free port, and baseUrl reads back the bound one.
        start()
    }
    private val baseUrl = "http://127.0.0.1:${server.address.port}"

    @After
    fun stopServer() = server.stop(0)

    private fun assertHandedToWeChat(scene: Int) {
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", started.component!!.className)
        assertEquals(scene, started.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1))
        // buildTransaction puts the type before the time, so only the prefix is fixed.
        assertTrue(started.getStringExtra("_wxapi_basereq_transaction")!!.startsWith("img"))
        val image = started.getByteArrayExtra("_wximageobject_imageData")!!
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(image, 0, image.size, bounds)
        assertEquals(640 to 480, bounds.outWidth to bounds.outHeight)
        // For a 640x480 photo compressThumbBytes scales by 150/640 to 150x112, whose JPEG falls
        // inside the range that ShareWxImageSend requires before it attaches a thumbnail.
        assertTrue(started.getByteArrayExtra("_wxobject_thumbdata")!!.size in 1..32767)
    }

    @Test
    fun startRegistersTheWeChatApi() {
        assertTrue(app is MyApplication)
        // single() fails unless onCreate's registration is the only broadcast sent.
        val register = shadowOf(app).broadcastIntents.single()
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.action)
        assertEquals("weixin://registerapp?appid=" + MyApplication.WX_APP_ID, register.getStringExtra("_mmessage_content"))
    }

    @Test
    fun bitmapToChat() = runBlocking {
        val bitmap = photo()
        ShareWxBitmapTask.run(bitmap)
        // The task recycles the bitmap it was given.
        assertTrue(bitmap.isRecycled)
        assertHandedToWeChat(SendMessageToWX.Req.WXSceneSession)
        // send is run on the main dispatcher, and its result must be true.
        assertTrue(withContext(Dispatchers.Main) { ShareWxBitmapSend.send(photo()) })
    }

    @Test
    fun bitmapToMoments() = runBlocking {
        val bitmap = photo()
        ShareWxPyqBitmapTask.run(bitmap)
        assertTrue(bitmap.isRecycled)
        assertHandedToWeChat(SendMessageToWX.Req.WXSceneTimeline)
        assertTrue(withContext(Dispatchers.Main) { ShareWxPyqBitmapSend.send(photo()) })
    }

    @Test
    fun urlToChat_andNothingWhenTheDownloadFails() = runBlocking {
        ShareWxImageLauncher.launch("$baseUrl/photo.png")
        assertHandedToWeChat(SendMessageToWX.Req.WXSceneSession)
        ShareWxImageLauncher.launch("$baseUrl/missing.png")
        // The 404 makes the connection's input stream throw, downloadBitmap returns null, and no
        // activity may start.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun urlToMoments_andNothingWhenTheDownloadFails() = runBlocking {
        ShareWxPyqTask.run("$baseUrl/photo.png")
        assertHandedToWeChat(SendMessageToWX.Req.WXSceneTimeline)
        ShareWxPyqTask.run("$baseUrl/missing.png")
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
