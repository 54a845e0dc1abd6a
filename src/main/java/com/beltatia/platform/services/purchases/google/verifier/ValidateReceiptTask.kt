/*
 * Sends one request per task and maps the outcome: an IOException, or a status that is neither 2xx
 * nor 4xx, goes to onFailure for another attempt. Any other exception goes to
 * listener.onException. A 2xx status gives the listener a verified copy of the purchase, and a 4xx
 * status reports the receipt as invalid.
 */
package com.beltatia.platform.services.purchases.google.verifier

import com.beltatia.platform.services.purchases.ReceiptType
import com.beltatia.platform.services.purchases.google.PurchaseCompat
import java.io.IOException
import java.util.concurrent.Executors

/**
 * One verification request of a purchase to one server, sent off the caller's thread. The tasks of
 * one attempt share [sync] and report one at a time; a task cancelled before it reports stays
 * silent.
 */
class ValidateReceiptTask(
    private val server: ReceiptVerifierServer,
    private val address: String,
    private val enabledServices: List<String>,
    private val body: ReceiptVerifierBody,
    private val purchase: PurchaseCompat,
    private val sync: SyncData,
    private val listener: ReceiptVerifier.ReceiptValidatorListener,
    private val onFailure: (RetryInfo) -> Unit
) {

    /**
     * Carries what a new attempt needs: the shared counters, the purchase and the listener.
     */
    class RetryInfo(
        val sync: SyncData,
        val purchase: PurchaseCompat,
        val listener: ReceiptVerifier.ReceiptValidatorListener
    )

    /**
     * Volatile because cancelTask is called from threads other than the worker.
     */
    @Volatile
    private var cancelled = false

    fun startTask() {
        executor.execute { validate() }
    }

    fun cancelTask() {
        cancelled = true
    }

    private fun validate() {
        val answer = try {
            server.verify(address, enabledServices, body)
        } catch (e: IOException) {
            report { onFailure(RetryInfo(sync, purchase, listener)) }
            return
        } catch (e: Exception) {
            report { listener.onException(e) }
            return
        }

        report {
            when (answer.status) {
                in 200..299 -> {
                    // The `!!` holds because verify throws rather than return a 2xx answer without
                    // a response.
                    val response = answer.response!!
                    listener.onValidReceipt(
                        purchase.verified(
                            response.subscriptionExpireTimestampSec * 1000,
                            response.isFreeTrial,
                            ReceiptType.mapType(response.receiptType)
                        )
                    )
                }
                in 400..499 -> listener.onInvalidReceipt(purchase, answer.status, answer.message)
                else -> onFailure(RetryInfo(sync, purchase, listener))
            }
        }
    }

    private inline fun report(block: () -> Unit) {
        // Locking on the shared sync serialises the reports of one attempt. Because the flag is
        // checked inside the lock, a task cancelled while it waited reports nothing.
        synchronized(sync) {
            if (!cancelled) block()
        }
    }

    companion object {
        /**
         * A single cached pool serves all tasks and starts threads as needed.
         */
        private val executor = Executors.newCachedThreadPool()
    }
}
