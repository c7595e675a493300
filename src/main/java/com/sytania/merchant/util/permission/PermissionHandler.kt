package com.sytania.merchant.util.permission

import android.app.Activity
import h.a.g_2

interface PermissionHandler {
    /**
     * Permissions are a vararg; callers holding an array must spread it with *.
     */
    fun requestPermissions(activity: Activity, vararg permissions: String): g_2<Boolean>
}
