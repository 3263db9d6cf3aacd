/*
 * Reads the app's package name, version code and string resources, all through the application
 * context that MyApplication returns.
 */
package com.ixreria.yunke.utils

import android.os.Build

import com.ixreria.yunke.MyApplication

object AppVersion {
    private var TAG = "GlobalUtil"

    fun getPackageName(): String {
        return MyApplication.getContext().packageName
    }

    fun getVersionCode(): Long {
        // From API level 28 the long version code is read; older levels only give the int
        // versionCode, which is widened to Long.
        return if (Build.VERSION.SDK_INT >= 28) {
            MyApplication.getContext().packageManager.getPackageInfo(getPackageName(), 0).longVersionCode
        } else {
            MyApplication.getContext().packageManager.getPackageInfo(getPackageName(), 0).versionCode.toLong()
        }
    }

    fun getStringRes(stringRes: Int): String {
        return MyApplication.getContext().resources.getString(stringRes)
    }
}
