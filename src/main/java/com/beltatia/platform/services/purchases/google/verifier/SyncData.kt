package com.beltatia.platform.services.purchases.google.verifier

/**
 * Shared by the tasks of one verification attempt: how many have failed, and the wait before this
 * attempt, which the next one doubles.
 */
class SyncData {
    var failCount = 0
    var secondsToRetry = 1
}
