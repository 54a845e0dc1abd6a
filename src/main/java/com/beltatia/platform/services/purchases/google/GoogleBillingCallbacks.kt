package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.BillingResult
import com.beltatia.platform.services.purchases.PurchaseInfo
import com.tfg.libs.core.Logger
import java.util.concurrent.atomic.AtomicInteger

/**
 * Once products are loaded, the purchases already owned go through the purchase handler, so those
 * the game has not finished reach it again.
 */
internal fun setupListenerCallback(billing: GoogleBilling): () -> Unit = {
    billing.queryPurchases(false, object : OnQueryPurchasesListener {
        override fun onPurchasesQueried(purchases: List<PurchaseCompat>) {
            purchases.forEach { billing.purchaseHandler.handlePurchase(it) }
        }

        override fun onQueryPurchasesFailed(result: BillingResult) {
            Logger.warn(billing, "Owned purchases could not be queried: %s", result.debugMessage)
        }
    })
}

internal fun executeWhenProductsLoadedCallback(runnable: Runnable): () -> Unit = { runnable.run() }

/**
 * Called when the product list update has given up: the listener hears why.
 */
internal fun handleProductsListUpdateErrorCallback(result: BillingResult, billing: GoogleBilling): () -> Unit = {
    billing.billingListener.onProductsUpdateFinished(
        "${BillingResponse.getByCode(result.responseCode).label}: ${result.debugMessage}"
    )
}

/**
 * Verifies the restored purchases again and, once each is answered, reports the valid ones.
 */
internal fun restorePurchasesCallback(billing: GoogleBilling) = object : OnQueryPurchasesListener {
    override fun onPurchasesQueried(purchases: List<PurchaseCompat>) {
        if (purchases.isEmpty()) {
            billing.billingListener.onPurchasesRestoreFinished(true, emptyList())
            return
        }
        val restored = mutableListOf<PurchaseInfo>()
        val unanswered = AtomicInteger(purchases.size)
        for (purchase in purchases) {
            billing.purchaseHandler.handlePurchase(purchase, isRestore = true) { verified ->
                synchronized(restored) { verified?.let { restored.add(it) } }
                if (unanswered.decrementAndGet() == 0) {
                    billing.billingListener.onPurchasesRestoreFinished(true, synchronized(restored) { restored.toList() })
                }
            }
        }
    }

    override fun onQueryPurchasesFailed(result: BillingResult) {
        billing.billingListener.onPurchasesRestoreFinished(false, emptyList())
    }
}
