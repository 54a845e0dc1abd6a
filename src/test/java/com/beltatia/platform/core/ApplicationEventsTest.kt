package com.beltatia.platform.core

import android.app.Activity
import com.beltatia.platform.core.applicationevents.ApplicationEvents
import com.beltatia.platform.core.applicationevents.IAndroidLifecycleEventObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationEventsTest {
    @Test
    fun observersHearTheActivityCallbacksUntilUnregistered() {
        val heard = mutableListOf<String>()
        for (type in ApplicationEvents.EventType.values()) {
            ApplicationEvents.register({ heard += type.name }, type)
        }
        val observer = object : IAndroidLifecycleEventObserver {
            override fun OnActivityCreated() { heard += "OnActivityCreated" }
            override fun OnActivityDestroyed() { heard += "OnActivityDestroyed" }
            override fun OnActivityResumed() { heard += "OnActivityResumed" }
            override fun OnActivityStopped() { heard += "OnActivityStopped" }
        }
        val unity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ApplicationEvents.register(unity, observer)

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        assertEquals(
            listOf(
                "LAUNCHED", "OnActivityCreated", "FOREGROUND", "OnActivityResumed",
                "BACKGROUND", "OnActivityStopped", "TERMINATE", "OnActivityDestroyed"
            ),
            heard
        )

        heard.clear()
        ApplicationEvents.unregister(unity, observer)
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        assertEquals(emptyList<String>(), heard)
    }
}
