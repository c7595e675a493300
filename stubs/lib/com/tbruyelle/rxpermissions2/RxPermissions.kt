// Small working replacement for RxPermissions (com.github.tbruyelle:rxpermissions, not served by any registry):
// request(..) emits true at once when every permission is already granted; otherwise it asks Android through a
// headless fragment added to the activity and emits whether all were granted when the answer comes back.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: Activity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        if (permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            fragment().request(arrayOf(*permissions))
        }
    }

    @Suppress("DEPRECATION")
    private fun fragment(): RxPermissionsFragment {
        val manager = activity.fragmentManager
        (manager.findFragmentByTag(RxPermissionsFragment.TAG) as? RxPermissionsFragment)?.let { return it }
        return RxPermissionsFragment().also {
            manager.beginTransaction().add(it, RxPermissionsFragment.TAG).commitNowAllowingStateLoss()
        }
    }
}

/** The headless fragment that asks for permissions and receives the answers (tests may call onRequestPermissionsResult). */
@Suppress("DEPRECATION")
class RxPermissionsFragment : Fragment() {
    private val pending = mutableMapOf<Int, PublishSubject<Boolean>>()
    private var nextCode = 42

    fun request(permissions: Array<String>): Observable<Boolean> {
        val code = nextCode++
        val subject = PublishSubject.create<Boolean>()
        pending[code] = subject
        requestPermissions(permissions, code)
        return subject
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val subject = pending.remove(requestCode) ?: return
        subject.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        subject.onComplete()
    }

    companion object {
        const val TAG = "RxPermissionsFragment"
    }
}
