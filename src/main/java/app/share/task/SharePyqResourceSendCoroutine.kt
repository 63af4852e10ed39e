/*
 * Saves a bitmap on Dispatchers.IO, wraps the file in a Uri, and sends it to a second fixed share
 * activity of the same external package, or otherwise to the system chooser. Unlike the image
 * variants, the explicit intent adds FLAG_ACTIVITY_NEW_TASK and FLAG_GRANT_READ_URI_PERMISSION.
 * sharePyqResourceCoroutine calls it on the main dispatcher.
 */
package app.share.task

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.xiangzi.libcommon.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sharePyqResourceSendCoroutine(bitmap: Bitmap, activity: Activity) {
    val data = withContext(Dispatchers.IO){
        saveBitmapCoroutine(bitmap)
    }
    Log.i("TAG","data = "+data?.path)
    data?.apply {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                AppGlobals.getApplication(),
                "cn.cad.hjw.ykkd_file_provider",
                this
            )
        } else {
            Uri.fromFile(this)
        }

        val currentThread = Thread.currentThread()
        Log.d("AA", "协程测试 开始执行，线程：${currentThread.name}")

        try {
            val intent = Intent();
            val cmp =
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.component = cmp
            intent.action = Intent.ACTION_SEND
            intent.type = "image/*"
            // Both flags are combined with or into one int; the read grant lets the receiver open
            // the content Uri placed in EXTRA_STREAM.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            activity.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(Intent.createChooser(intent, "分享"))
        }
    }


}
