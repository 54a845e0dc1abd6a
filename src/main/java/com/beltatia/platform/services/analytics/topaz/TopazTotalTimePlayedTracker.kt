/*
 * Adds up play time in milliseconds across sessions and keeps the running total in private shared
 * preferences. Construction and startTimer record the session start and reload the saved total.
 * stopTimer adds the elapsed session to that total and saves it, but only once for each play
 * period, because isPlaying guards it. While the timer runs, getTotalTimePlayedMS adds the live
 * session to the saved total, so callers get a current figure without stopping.
 */
package com.beltatia.platform.services.analytics.topaz

import android.content.Context
import android.content.SharedPreferences

class TopazTotalTimePlayedTracker(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences(SHARED_PREF_TAG, Context.MODE_PRIVATE)
    /**
     * Starts true because init already records a session start, so time counts from construction
     * even if startTimer is never called.
     */
    private var isPlaying = true
    
    internal var startSessionMS: Long = 0
        private set
        
    internal var totalTimePlayedMS: Long = 0
        private set
        
    init {
        updateStartSessionDate()
    }
    
    // Includes the running session while the timer is active
    fun getTotalTimePlayedMS(): Long {
        return if (isPlaying) {
            // For example, a saved total of 60000 and a session started 5000 ms ago give 65000.
            totalTimePlayedMS + currentSessionLength()
        } else {
            this.totalTimePlayedMS
        }
    }
    
    private fun currentSessionLength(): Long {
        return currentTimeInMillis - startSessionMS
    }
    
    private fun load() {
        totalTimePlayedMS = preferences.getLong(TOTAL_TIMED_PLAYED_KEY, 0L)
    }
    
    private fun save() {
        val editor = preferences.edit()
        editor.putLong(TOTAL_TIMED_PLAYED_KEY, totalTimePlayedMS)
        editor.apply()
    }
    
    @Synchronized
    private fun updateStartSessionDate() {
        startSessionMS = currentTimeInMillis
        // Reloading replaces the in-memory total with the saved one; since every addition in
        // updateTotalTimePlayed is saved right away, the two match and nothing is lost.
        load()
    }
    
    @Synchronized
    private fun updateTotalTimePlayed() {
        // Each call adds the whole time since startSessionMS, so stopTimer runs it only while playing.
        totalTimePlayedMS += currentSessionLength()
        save()
    }
    
    fun startTimer() {
        updateStartSessionDate()
        isPlaying = true
    }
    
    fun stopTimer() {
        if (isPlaying) updateTotalTimePlayed()
        // Until the next startTimer, getTotalTimePlayedMS returns only the saved total.
        isPlaying = false
    }
    
    companion object {
        private const val SHARED_PREF_TAG = "TopazTotalTimePlayedTracker"
        private const val TOTAL_TIMED_PLAYED_KEY = "TOTAL_TIMED_PLAYED_KEY"
        
        @JvmStatic
        val currentTimeInMillis: Long
            get() = System.currentTimeMillis()
    }
}
