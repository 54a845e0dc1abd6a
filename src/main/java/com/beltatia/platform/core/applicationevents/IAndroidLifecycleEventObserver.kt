package com.beltatia.platform.core.applicationevents

/**
 * Implemented on Unity's side and registered through [ApplicationEvents.register].
 */
interface IAndroidLifecycleEventObserver {
    fun OnActivityCreated()
    fun OnActivityDestroyed()
    fun OnActivityResumed()
    fun OnActivityStopped()
}
