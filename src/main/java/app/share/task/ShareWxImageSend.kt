/*
 * Downloads an image, builds thumbnail bytes from it on the IO dispatcher, and sends it as an
 * image message to a WeChat chat session through the API registered in MyApplication. A failed
 * download returns without sending anything.
 */
package app.share.task

import android.util.Log
import cn.cad.hjw.base.MyApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareWxImageSend {
    suspend fun send(shareImageUrl: String) {
        val bmp = withContext(Dispatchers.IO) { ShareWxUtils.downloadBitmap(shareImageUrl) } ?: return
        val thumbData = withContext(Dispatchers.IO) { ShareWxThumbData.thumbData(bmp) }
        Log.i("TAG", "协程测试:thumbData=$thumbData")
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        // Thumbnail is only attached when it fits the size limit
        if (thumbData.size in 1..32767) msg.thumbData = thumbData
        msg.mediaObject = imgObj
        val req = SendMessageToWX.Req()
        // The transaction is "img" followed by the current milliseconds.
        req.transaction = ShareWxUtils.buildTransaction("img")
        // This must stay after WXImageObject and the thumbnail are built from bmp, so neither
        // receives a recycled bitmap.
        if (!bmp.isRecycled()) bmp.recycle()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        // Chat-session request; the send result is ignored.
        MyApplication.getWxApi().sendReq(req)
    }
}
