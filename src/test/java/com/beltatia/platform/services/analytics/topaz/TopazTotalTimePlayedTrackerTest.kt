/*
 * Checks that TopazTotalTimePlayedTracker, running from construction, counts only time between
 * start and stop and saves the total for a new tracker.
 */
package com.beltatia.platform.services.analytics.topaz

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TopazTotalTimePlayedTrackerTest {
    @Test
    fun totalCountsOnlyPlayedTimeAndIsKept() {
        val context = RuntimeEnvironment.getApplication()
        val tracker = TopazTotalTimePlayedTracker(context)
        Thread.sleep(100)
        tracker.stopTimer()
        Thread.sleep(1_000)
        tracker.startTimer()
        Thread.sleep(100)
        tracker.stopTimer()

        val total = tracker.getTotalTimePlayedMS()
        // Two 100 ms spans make about 200 ms. The 1 000 ms gap is left out, keeping the total
        // under 1 000.
        assertTrue("played $total ms", total in 200 until 1_000)
        assertEquals(total, TopazTotalTimePlayedTracker(context).totalTimePlayedMS)
    }
}
