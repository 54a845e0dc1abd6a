/*
 * Relays Android activity lifecycle callbacks to plain lambdas filed by EventType and to
 * IAndroidLifecycleEventObserver objects. Created maps to LAUNCHED, resumed to FOREGROUND, stopped
 * to BACKGROUND and destroyed to TERMINATE, while paused, started and saved-state callbacks do
 * nothing. In each callback the lambdas run before the interface observers. Only the
 * activity-based register attaches this object to the Application, so lambdas receive nothing
 * until it has been called at least once.
 */
package com.beltatia.platform.core.applicationevents

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

object ApplicationEvents: Application.ActivityLifecycleCallbacks {
    enum class EventType {
        LAUNCHED,
        FOREGROUND,
        BACKGROUND,
        TERMINATE
    }

    /**
     * Copy-on-write lists let an observer add or remove observers during a dispatch without a
     * ConcurrentModificationException.
     */
    private val launchedObservers = CopyOnWriteArrayList<(Activity) -> Unit>()
    private val foregroundObservers = CopyOnWriteArrayList<(Activity) -> Unit>()
    private val backgroundObservers = CopyOnWriteArrayList<(Activity) -> Unit>()
    private val terminateObservers = CopyOnWriteArrayList<(Activity) -> Unit>()

    private val lifecycleObservers = CopyOnWriteArrayList<IAndroidLifecycleEventObserver>()

    private fun <T>iterate(collection: Collection<T>, exec: (T) -> Unit) {
        collection.forEach(exec)
    }

    fun register(observer: (Activity) -> Unit, eventType: EventType) {
        when (eventType) {
            EventType.LAUNCHED -> launchedObservers.add(observer)
            EventType.FOREGROUND -> foregroundObservers.add(observer)
            EventType.BACKGROUND -> backgroundObservers.add(observer)
            EventType.TERMINATE -> terminateObservers.add(observer)
        }
    }

    @JvmStatic
    fun register(activity: Activity, lifecycleObserver: IAndroidLifecycleEventObserver) {
        // Requires the activity's applicationContext to be an Application, or the cast throws.
        val application = activity.applicationContext as Application

        // The list accepts duplicates, so adding the same observer twice makes it run twice per
        // event.
        lifecycleObservers.add(lifecycleObserver)

        // Remove if already registered
        application.unregisterActivityLifecycleCallbacks(this)

        // Now register
        application.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun unregister(activity: Activity, lifecycleObserver: IAndroidLifecycleEventObserver) {
        val application = activity.applicationContext as Application

        // Only the first equal entry is removed, so an observer added twice needs two unregister
        // calls.
        lifecycleObservers.remove(lifecycleObserver)

        // Stop receiving lifecycle callbacks once no observer of either kind is left
        if (lifecycleObservers.isEmpty() && launchedObservers.isEmpty() && foregroundObservers.isEmpty() &&
            backgroundObservers.isEmpty() && terminateObservers.isEmpty()) {
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        iterate(launchedObservers) { it(activity) }
        iterate(lifecycleObservers) { it.OnActivityCreated() }
    }

    override fun onActivityDestroyed(activity: Activity) {
        iterate(terminateObservers) { it(activity) }
        iterate(lifecycleObservers) { it.OnActivityDestroyed() }
    }

    /**
     * Moving from activity A to B gives A paused, B created and resumed, then A stopped, so
     * FOREGROUND for B fires before BACKGROUND for A.
     */
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        iterate(foregroundObservers) { it(activity) }
        iterate(lifecycleObservers) { it.OnActivityResumed() }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        iterate(backgroundObservers) { it(activity) }
        iterate(lifecycleObservers) { it.OnActivityStopped() }
    }
}
