package com.google.firebase.j

import com.google.firebase.components.ComponentRuntime
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.platforminfo.UserAgentPublisher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 15: the user-agent component of com.google.firebase.j and the Kotlin version probe (plain JVM, no Android needed). */
class PlatformInfoTest {

    @Test
    fun userAgentJoinsContainerVersionsThenGlobalOnes_kotlinVersionProbe() {
        // the component as Firebase's runtime builds it, with two libraries registered into its set
        val runtime = ComponentRuntime.builder { it.run() }
            .addComponent(DefaultUserAgentPublisher.component())
            .addComponent(LibraryVersionComponent.create("fire-x", "1.0"))
            .addComponent(LibraryVersionComponent.create("fire-y", "2.1"))
            .build()
        val publisher = runtime.get(UserAgentPublisher::class.java)
        assertTrue(publisher is DefaultUserAgentPublisher)

        // nothing registered globally yet (this JVM class loader has not touched the registrar): just the set, no trailing space
        val own = publisher.userAgent
        assertTrue(own, own == "fire-x/1.0 fire-y/2.1" || own == "fire-y/2.1 fire-x/1.0")

        // versions registered globally later are appended at each call
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-global", "3")
        assertEquals("$own fire-global/3", publisher.userAgent)

        assertEquals(KotlinVersion.CURRENT.toString(), KotlinDetector.detectVersion())
    }
}
