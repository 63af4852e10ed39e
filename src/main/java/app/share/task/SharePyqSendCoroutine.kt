/*
 * Mirrors sharePyqResourceSendCoroutine, but saves through savePyqBitmapCoroutine and logs the Uri
 * and any launch error with JkLogUtils. The bitmap is written on Dispatchers.IO and the file is
 * turned into a Uri. The explicit share to the fixed component is tried first with a read grant,
 * then the chooser. sharePyqCoroutine runs it on Dispatchers.Main.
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
import com.xiangzi.libcommon.utils.JkLogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sharePyqSendCoroutine(bitmap: Bitmap, activity: Activity) {
    val data = withContext(Dispatchers.IO){
        // Returns null when the save fails; the whole apply block is then skipped and nothing is
        // shown to the user.
        savePyqBitmapCoroutine(bitmap)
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

        // Logs the resumed thread, which is the main thread when this is called through
        // sharePyqCoroutine.
        val currentThread = Thread.currentThread()
        Log.d("AA", "协程测试 开始执行，线程：${currentThread.name}")

        try {
            JkLogUtils.i("TAG","uri = "+uri.toString())
            val intent = Intent();
            val cmp =
                ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.component = cmp
            intent.action = Intent.ACTION_SEND
            intent.type = "image/*"
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Only the message is logged. The chooser fallback sets just FLAG_ACTIVITY_NEW_TASK,
            // without FLAG_GRANT_READ_URI_PERMISSION.
            JkLogUtils.i("TAG","error : "+e.message)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(Intent.createChooser(intent, "分享"))
        }
    }


}
