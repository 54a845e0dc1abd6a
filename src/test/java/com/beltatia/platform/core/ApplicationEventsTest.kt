/*
 * Drives Robolectric activities through their lifetimes and records, in order, what
 * ApplicationEvents passes on: a callback registered for each EventType and the
 * IAndroidLifecycleEventObserver methods of observers registered with the activity held in unity.
 * The recorded activity is a fresh one each time, not unity itself. Unregistering the first
 * observer must stop it hearing the next lifetime while the second one hears it.
 */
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
    private val heard = mutableListOf<String>()

    private fun observer(name: String) = object : IAndroidLifecycleEventObserver {
        override fun OnActivityCreated() { heard += "$name OnActivityCreated" }
        override fun OnActivityDestroyed() { heard += "$name OnActivityDestroyed" }
        override fun OnActivityResumed() { heard += "$name OnActivityResumed" }
        override fun OnActivityStopped() { heard += "$name OnActivityStopped" }
    }

    /** What the observers hear while one activity is created, resumed, stopped and destroyed. */
    private fun oneActivityLifetime(): List<String> {
        heard.clear()
        // setup() also starts the activity and pause() runs too, yet the expected lists hold no
        // start or pause entries, so only these four steps are passed on.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().destroy()
        return heard.toList()
    }

    private fun heardWith(name: String) = listOf(
        "LAUNCHED", "$name OnActivityCreated", "FOREGROUND", "$name OnActivityResumed",
        "BACKGROUND", "$name OnActivityStopped", "TERMINATE", "$name OnActivityDestroyed"
    )

    @Test
    fun observersHearTheActivityCallbacksUntilUnregistered() {
        for (type in ApplicationEvents.EventType.values()) {
            ApplicationEvents.register({ heard += type.name }, type)
        }
        val first = observer("first")
        val unity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ApplicationEvents.register(unity, first)
        assertEquals(heardWith("first"), oneActivityLifetime())

        ApplicationEvents.register(unity, observer("second"))
        ApplicationEvents.unregister(unity, first)
        assertEquals(heardWith("second"), oneActivityLifetime())
    }
}
