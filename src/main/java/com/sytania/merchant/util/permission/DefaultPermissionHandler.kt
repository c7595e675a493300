package com.sytania.merchant.util.permission

import android.app.Activity
import e.c.a.b
import h.a.g_2

class DefaultPermissionHandler : PermissionHandler {
    override fun requestPermissions(activity: Activity, vararg permissions: String): g_2<Boolean> {
        // The spread operator forwards the vararg array as separate arguments.
        return b(activity).l(*permissions)
    }
}
