/*
 * Verifies purchase receipts by sending the same request body to each server address at once
 * through ValidateReceiptTask. Purchases are kept in SharedPreferences as JSON arrays of mapped
 * strings: one array for purchases still pending verification and one for verified purchases. The
 * public verifyReceipt wraps the caller's listener, so a valid or invalid result cancels every
 * task for that purchase and drops it from the pending array; a valid result also adds it to the
 * verified array. activeTasks tracks in-flight purchases, and when all tasks of a round fail,
 * retryVerifyReceipt schedules another round with a growing delay.
 */
package com.beltatia.platform.services.purchases.google.verifier

import android.content.SharedPreferences
import com.tfg.libs.core.Logger
import com.beltatia.platform.services.purchases.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.google.PurchaseCompat
import com.beltatia.platform.services.purchases.google.PurchaseMapper
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

class ReceiptVerifier(
    private val sharedPrefs: SharedPreferences,
    private val server: ReceiptVerifierServer,
    private val firstInstallUuid: String,
    private val deviceModel: String,
    internal var enabledServices: List<String>,
    private val debug: Boolean,
    var adId: String?,
    customPlayerIdProvider: CustomPlayerIdProvider?
) {

    interface ReceiptValidatorListener {
        fun onValidReceipt(purchase: PurchaseCompat)
        fun onInvalidReceipt(purchase: PurchaseCompat,
                             errorCode: Int, errorMessage: String)
        fun onException(exception: Exception)
    }

    /**
     * Keyed by PurchaseCompat equality; an entry lives from startTasksForPurchase until
     * stopTasksForPurchase, and a retry round replaces the previous round's task list.
     */
    val activeTasks = mutableMapOf<PurchaseCompat, List<ValidateReceiptTask>>()

    /**
     * Each verification round creates one task per entry, and the size of this array is also the
     * failure count that triggers a retry.
     */
    private val serversAddresses = arrayOf(
        "https://receipts-verifier-1.primary.example",
        "https://receipts-verifier-2.primary.example",
        "https://receipts-verifier-1.secondary.example",
        "https://receipts-verifier-2.secondary.example"
    )

    private var customPlayerIdProvider: CustomPlayerIdProvider? = null

    private var payloadBuilder: PayloadBuilder = PayloadBuilder.EMPTY

    /**
     * Routes the constructor argument through the setter so that a null provider becomes
     * CustomPlayerIdProvider.EMPTY instead of leaving the field null.
     */
    init {
        setCustomPlayerIdProvider(customPlayerIdProvider)
    }

    @Synchronized
    private fun addUnverifiedPurchase(purchase: PurchaseCompat) {
        try {
            val purchases = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))
            val json = PurchaseMapper.mapToString(purchase)
            var shouldAdd = true
            // Compares whole mapped strings, so the same purchase is stored only once; the array
            // is written back only when something was added.
            for (index in 0 until purchases.length()) {
                val mapped = purchases.getString(index)
                if (mapped == json) {
                    shouldAdd = false
                    break
                }
            }
            if (shouldAdd) {
                purchases.put(json)
                sharedPrefs.edit()
                    .putString(SHARED_PREFS_UNVERIFIED_KEY, purchases.toString())
                    .apply()
            }
        }
        catch (e: Exception) {
            // Debug builds surface storage errors as crashes; otherwise they are logged and the
            // pending array is left as it was.
            if (debug) {
                throw RuntimeException(e)
            } else {
                Logger.warn(this, e)
            }
        }
    }

    @Synchronized
    private fun addVerifiedPurchase(purchase: PurchaseCompat) {
        val purchases = verifiedPurchases.toMutableList()
        var alreadyExists = false
        // Unlike the pending array, duplicates here are detected by token alone.
        for (saved in purchases) {
            if (saved.token == purchase.token) {
                alreadyExists = true
                break
            }
        }
        if (!alreadyExists) {
            purchases.add(purchase)
            saveVerifiedPurchases(purchases)
        }
    }

    private fun createVerificationBody(purchase: PurchaseCompat): ReceiptVerifierBody {
        // createVerificationBody runs once per server address, so the payload builder and the
        // player id provider are asked once for each task; an empty payload is sent as null.
        val payload = payloadBuilder.onPayloadRequested()
        return ReceiptVerifierBody(
            purchase.developerPayload,
            purchase.itemType,
            purchase.orderId,
            purchase.originalJson,
            purchase.packageName,
            purchase.signature,
            purchase.sku,
            purchase.token,
            purchase.currencyCode,
            "",
            firstInstallUuid,
            adId,
            deviceModel,
            payload?.takeIf { it.isNotEmpty() },
            customPlayerIdProvider?.onCustomPlayerIdRequested()
        )
    }

    @Synchronized
    private fun removeUnverifiedPurchase(purchase: PurchaseCompat) {
        try {
            val oldPurchases = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))
            val newPurchases = JSONArray()
            val json = PurchaseMapper.mapToString(purchase)
            // Keeps every entry whose string differs, so all exact matches are removed; a purchase
            // that now maps to a different string removes nothing.
            for (index in 0 until oldPurchases.length()) {
                val mapped = oldPurchases.getString(index)
                if (mapped != json) {
                    newPurchases.put(mapped)
                }
            }
            sharedPrefs.edit()
                .putString(SHARED_PREFS_UNVERIFIED_KEY, newPurchases.toString())
                .apply()
        }
        catch (e: Exception) {
            if (debug) {
                throw RuntimeException(e)
            } else {
                Logger.warn(this, e)
            }
        }
    }

    private fun retryVerifyReceipt(retryInfo: ValidateReceiptTask.RetryInfo) {
        // The SyncData object is shared by all tasks of one round, so failCount counts failures
        // across servers, and only the failure that brings it to exactly the server count
        // schedules a retry.
        synchronized(retryInfo.sync) {
            retryInfo.sync.failCount++
            // Once every server has failed, retry with a doubled delay capped at 32 seconds
            if (retryInfo.sync.failCount == serversAddresses.size) {
                // The delay doubles from the previous round's value: starting from 1 it gives 2,
                // 4, 8, 16, 32, then stays at 32.
                val secondsToRetry = min(retryInfo.sync.secondsToRetry * 2, 32)
                // A new Timer is created for each retry, and the next round runs on that timer's
                // thread.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        verifyReceipt(retryInfo.purchase, retryInfo.listener, secondsToRetry)
                    }
                }, secondsToRetry * 1000L)
                Logger.log(ReceiptVerifier::class.java,"Scheduling validation retry within %d seconds", secondsToRetry)
            }
        }
    }

    @Synchronized
    private fun saveVerifiedPurchases(purchases: List<PurchaseCompat>) {
        try {
            val jsonPurchases = JSONArray()
            purchases.forEach {
                val mapped = PurchaseMapper.mapToString(it)
                jsonPurchases.put(mapped)
            }
            // Overwrites the whole verified array with the given list.
            sharedPrefs.edit().putString(SHARED_PREFS_VERIFIED_KEY, jsonPurchases.toString())
                .apply()
        } catch (e: Exception) {
            if (debug) {
                throw RuntimeException(e)
            } else {
                Logger.warn(this, e)
            }
        }
    }

    @Synchronized
    private fun startTasksForPurchase(purchase: PurchaseCompat,
                                      tasks: List<ValidateReceiptTask>) {
        // The tasks are registered before they start, so a result reported during startup still
        // finds them to cancel.
        activeTasks[purchase] = tasks
        tasks.forEach {
            it.startTask()
        }
    }

    @Synchronized
    private fun stopTasksForPurchase(purchase: PurchaseCompat) {
        // Cancels every task of the purchase, including the one that reported. Removing the entry
        // lets a later public verifyReceipt call start again.
        activeTasks[purchase]?.forEach {
            it.cancelTask()
        }
        activeTasks.remove(purchase)
    }

    private fun verifyReceipt(purchase: PurchaseCompat,
                              listener: ReceiptValidatorListener, secondsToRetry: Int) {
        Logger.log(this, "Verifying purchase: %s", purchase)
        // The purchase is recorded as pending before any request is sent, and it stays pending
        // until a valid or invalid result removes it.
        addUnverifiedPurchase(purchase)
        // Each round gets a fresh SyncData, so failCount restarts at zero while the delay carries
        // over.
        val sync = SyncData().also {
            it.secondsToRetry = secondsToRetry
        }
        val tasks = serversAddresses.map {
            val serverAddress = it + SERVER_ADDRESS_SUFFIX
            ValidateReceiptTask(server, serverAddress,
                enabledServices, createVerificationBody(purchase),
                purchase, sync, listener, this::retryVerifyReceipt)
        }
        startTasksForPurchase(purchase, tasks)
    }

    @get:Synchronized
    val verifiedPurchases: List<PurchaseCompat>
        get() {
            val result = mutableListOf<PurchaseCompat>()
            try {
                val jsonPurchases = JSONArray(sharedPrefs.getString(SHARED_PREFS_VERIFIED_KEY, "[]"))
                for (index in 0 until jsonPurchases.length()) {
                    val savedPurchase = jsonPurchases.getString(index)
                    // Entries that mapFromString turns into null are skipped silently.
                    PurchaseMapper.mapFromString(savedPurchase)?.let { result.add(it) }
                }
            } catch (e: JSONException) {
                if (debug) {
                    throw RuntimeException(e)
                } else {
                    Logger.warn(this, e)
                }
                // Only JSONException is caught here. In non-debug builds a parse error discards
                // any entries already read and returns an empty list.
                return emptyList()
            }
            return result
        }

    /**
     * Clears only the verified array; pending purchases are left untouched.
     */
    fun removeAllPurchases() {
        saveVerifiedPurchases(emptyList())
    }

    @Synchronized
    fun removeAllSubscriptions() {
        val purchases = verifiedPurchases.toMutableList()
        var changed = false
        val iterator = purchases.iterator()
        while (iterator.hasNext()) {
            val purchase = iterator.next()
            if (purchase.isSubscription) {
                iterator.remove()
                changed = true
            }
        }
        // Writes back only when at least one subscription was removed.
        if (changed) {
            saveVerifiedPurchases(purchases)
        }
    }

    fun setCustomPlayerIdProvider(customPlayerIdProvider: CustomPlayerIdProvider?) {
        this.customPlayerIdProvider = customPlayerIdProvider ?: CustomPlayerIdProvider.EMPTY
    }

    fun setPayloadBuilder(payloadBuilder: PayloadBuilder?) {
        this.payloadBuilder = payloadBuilder ?: PayloadBuilder.EMPTY
    }

    @Synchronized
    fun stopVerifier() {
        // Copies the keys first because stopTasksForPurchase removes entries from activeTasks
        // while they are being iterated.
        activeTasks.keys.toList().forEach {
            stopTasksForPurchase(it)
        }
    }

    fun verifyReceipt(purchase: PurchaseCompat, listener: ReceiptValidatorListener) {
        // If the purchase already has active tasks, the call does nothing and this listener is
        // never notified.
        if (!activeTasks.containsKey(purchase)) {
            verifyReceipt(purchase, object : ReceiptValidatorListener {
                // Order: the purchase is saved as verified, the remaining tasks are cancelled, it
                // is dropped from the pending array, and only then is the caller notified.
                override fun onValidReceipt(purchase: PurchaseCompat) {
                    addVerifiedPurchase(purchase)
                    stopTasksForPurchase(purchase)
                    removeUnverifiedPurchase(purchase)
                    listener.onValidReceipt(purchase)
                }

                // Exceptions are passed on without cancelling tasks or changing either stored
                // array.
                override fun onException(exception: Exception) {
                    listener.onException(exception)
                }

                override fun onInvalidReceipt(purchase: PurchaseCompat,
                                              errorCode: Int, errorMessage: String) {
                    stopTasksForPurchase(purchase)
                    removeUnverifiedPurchase(purchase)
                    listener.onInvalidReceipt(purchase, errorCode, errorMessage)
                }
            }, 1)
        }
    }

    companion object {
        private const val SHARED_PREFS_UNVERIFIED_KEY = "pr"
        private const val SHARED_PREFS_VERIFIED_KEY = "vr"

        private const val SERVER_ADDRESS_SUFFIX = "/v4/receipts/google"
    }
}
