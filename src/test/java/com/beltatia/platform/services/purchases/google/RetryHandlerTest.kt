/*
 * Checks RetryHandler's backoff with an executor that records each delay in seconds and runs the
 * command at once, so a whole chain of retries finishes inside one call.
 */
package com.beltatia.platform.services.purchases.google

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class RetryHandlerTest {
    /** Notes each wait and runs the action at once. */
    private val waits = mutableListOf<Long>()
    private val executor = object : ScheduledThreadPoolExecutor(1) {
        override fun schedule(command: Runnable, delay: Long, unit: TimeUnit): ScheduledFuture<*> {
            waits += unit.toSeconds(delay)
            command.run()
            // A zero-delay no-op is scheduled only to hand back a real ScheduledFuture.
            return super.schedule({}, 0, unit)
        }
    }
    private val retryHandler = RetryHandler(executor)

    @Test
    fun waitDoublesUpToTheCapThenItGivesUp() {
        var runs = 0
        var gaveUp = 0
        fun failingAction() {
            runs++
            retryHandler.retry(::failingAction) { gaveUp++ }
        }
        retryHandler.retry(::failingAction) { gaveUp++ }

        // Waits start at 1 s, double up to 32 s and stay there. After the eighth run the give-up
        // callback fires once.
        assertEquals(listOf(1L, 2, 4, 8, 16, 32, 32, 32), waits)
        assertEquals(RetryHandler.MAX_RETRIES, runs)
        assertEquals(1, gaveUp)
    }

    @Test
    fun resetWaitTimeStartsOver() {
        retryHandler.retry {}
        retryHandler.retry {}
        retryHandler.resetWaitTime()
        retryHandler.retry {}
        assertEquals(listOf(1L, 2, 1), waits)
    }
}
