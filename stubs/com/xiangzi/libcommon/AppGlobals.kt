// Stand-in for the outside library com.xiangzi.libcommon (served by no registry): only what this
// project calls.
package com.xiangzi.libcommon

import android.app.Application

object AppGlobals {
    /** The running Application, read from the process's ActivityThread. */
    fun getApplication(): Application =
        Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Application
}
