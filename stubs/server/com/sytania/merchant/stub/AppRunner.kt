// Host's part (test scope): the Robolectric runner for the start and the tests. Robolectric does not create the
// manifest's content providers before Application.onCreate (its issue 8461); this runner switches its test
// environment's installContentProviders on, so Firebase's init provider and ProcessLifecycleOwner's initializer
// run before SytaNiaApp.onCreate, as on Android. It also sets Robolectric's fake wall clock (which starts in 1970)
// to the real time before each test, so the app's "today"/"tomorrow" labels agree with the server's dates.
package com.sytania.merchant.stub

import android.os.SystemClock
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.time.Instant

class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = RealClockLifecycle::class.java

    /** Runs inside the sandbox before each test method. */
    class RealClockLifecycle : DefaultTestLifecycle() {
        override fun beforeTest(method: Method) {
            SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
            super.beforeTest(method)
        }
    }
}
