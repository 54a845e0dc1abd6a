package com.beltatia.platform.services.purchases.google

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Runs a failed action again after a wait that doubles with each retry, up to [MAX_WAIT_SECONDS].
 * After [MAX_RETRIES] retries without a [resetWaitTime] in between, it gives up instead.
 */
class RetryHandler(private val executor: ScheduledExecutorService) {
    private var waitSeconds = INITIAL_WAIT_SECONDS
    private var retries = 0

    fun retry(action: () -> Unit) = retry(action) {}

    fun retry(action: () -> Unit, onGiveUp: () -> Unit) {
        val giveUp = synchronized(this) {
            if (retries == MAX_RETRIES) {
                resetWaitTime()
                true
            } else {
                retries++
                val wait = waitSeconds
                waitSeconds = min(waitSeconds * 2, MAX_WAIT_SECONDS)
                executor.schedule(Runnable(action), wait, TimeUnit.SECONDS)
                false
            }
        }
        if (giveUp) onGiveUp()
    }

    @Synchronized
    fun resetWaitTime() {
        waitSeconds = INITIAL_WAIT_SECONDS
        retries = 0
    }

    companion object {
        const val INITIAL_WAIT_SECONDS = 1L
        const val MAX_WAIT_SECONDS = 32L
        const val MAX_RETRIES = 8
    }
}
