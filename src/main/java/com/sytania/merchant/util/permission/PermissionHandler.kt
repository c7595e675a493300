/*
 * Declares a runtime permission request that reports its result as an Observable of Boolean.
 */
package com.sytania.merchant.util.permission

import android.app.Activity
import io.reactivex.Observable

interface PermissionHandler {
    fun request(activity: Activity, vararg permissions: String): Observable<Boolean>
}
