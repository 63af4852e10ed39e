/*
 * Shares an in-memory bitmap to a WeChat chat session and returns the result of sendReq. The
 * thumbnail is compressed on the IO dispatcher before the request is put together.
 */
package app.share.task

import android.graphics.Bitmap
import android.util.Log
import cn.cad.hjw.base.MyApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareWxBitmapSend {
    suspend fun send(bitmap: Bitmap): Boolean {
        val thumbData = withContext(Dispatchers.IO) { ShareWxThumbData.thumbData(bitmap) }
        Log.i("TAG", "协程测试:thumbData=$thumbData")
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        // Thumbnail is only attached when it fits the size limit
        if (thumbData.size in 1..32767) msg.thumbData = thumbData
        msg.mediaObject = imgObj
        val req = SendMessageToWX.Req()
        req.transaction = ShareWxUtils.buildTransaction("img")
        // The caller's bitmap is recycled here, so callers must not draw or reuse it after send.
        if (!bitmap.isRecycled()) bitmap.recycle()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        return MyApplication.getWxApi().sendReq(req)
    }
}
