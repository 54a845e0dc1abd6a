/*
 * Callbacks for a posted event, with its unique flag, and for session start and end.
 */
package com.beltatia.platform.services.analytics

interface AnalyticsListener {
    fun onEventPosted(name: String, params: Map<String, String>, unique: Boolean)
    fun onSessionStarted()
    fun onSessionEnded()
}
