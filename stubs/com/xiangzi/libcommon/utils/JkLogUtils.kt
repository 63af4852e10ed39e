// Stand-in for the outside library com.xiangzi.libcommon (served by no registry): only what this
// project calls.
package com.xiangzi.libcommon.utils

import android.util.Log

object JkLogUtils {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
