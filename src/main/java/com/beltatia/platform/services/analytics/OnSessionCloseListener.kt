/*
 * TopazAnalytics calls onSessionClosed from endSession, after stopping its played-time timer.
 */
package com.beltatia.platform.services.analytics

interface OnSessionCloseListener {
    fun onSessionClosed()
}
