/*
 * Saves a bitmap to a file off the main thread, turns that file into a shareable Uri, and sends it
 * with ACTION_SEND to one fixed external share activity. If that launch throws, it falls back to
 * the system chooser. Callers reach it through shareImageResourceCoroutine, which runs it on
 * Dispatchers.Main so the activity starts on the main thread.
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

internal suspend fun shareImageChatCoroutine(bitmap: Bitmap, activity: Activity) {
    // File writing runs on the IO pool, and execution then resumes on the caller's dispatcher. A
    // null result skips all sharing and raises no error.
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
            val intent = Intent()
            val cmp =
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.type = "image/*"
            intent.component = cmp
            intent.action = Intent.ACTION_SEND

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
