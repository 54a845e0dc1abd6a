package com.beltatia.platform.services.analytics

import android.content.Context

/**
 * A destination of the events that [AnalyticsManager] sends while a session is open.
 */
interface AnalyticsProvider {
    fun sendEvent(name: String, params: Map<String, String>)
    fun startSession(context: Context)
    fun endSession(context: Context)
    fun trackScreen(screenName: String)
}
