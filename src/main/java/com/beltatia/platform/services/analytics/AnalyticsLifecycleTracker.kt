/*
 * Acts only on stop and start callbacks from the one activity it was given, compared by identity;
 * the other callbacks are empty. A stop sets a flag and ends the manager's session. Only a start
 * that follows such a stop clears the flag, starts a new session and sends the foreground event.
 */
package com.beltatia.platform.services.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorrevo.eventscatalog.catalog.libs.analytics.AppEnteredForeground

/**
 * Ends the analytics session when the game's activity goes to the background, and starts it again,
 * with an AppEnteredForeground event, when the activity comes back.
 */
class AnalyticsLifecycleTracker(
    private val analyticsManager: AnalyticsManager,
    private val activity: Activity
) : Application.ActivityLifecycleCallbacks {

    /**
     * False until the tracked activity stops, so a start seen before any stop neither opens a
     * session nor sends the foreground event.
     */
    private var inBackground = false

    override fun onActivityStarted(activity: Activity) {
        if (activity === this.activity && inBackground) {
            inBackground = false
            analyticsManager.startSession(activity.applicationContext)
            analyticsManager.sendProtobufEvent(AppEnteredForeground.getDefaultInstance())
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity === this.activity) {
            inBackground = true
            analyticsManager.endSession(activity.applicationContext)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
