/*
 * Fulfils PermissionHandler through RxPermissions, whose request emits true only when all the
 * listed permissions are granted.
 */
package com.sytania.merchant.util.permission

import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

class DefaultPermissionHandler : PermissionHandler {
    override fun request(activity: Activity, vararg permissions: String): Observable<Boolean> {
        return RxPermissions(activity).request(*permissions)
    }
}
