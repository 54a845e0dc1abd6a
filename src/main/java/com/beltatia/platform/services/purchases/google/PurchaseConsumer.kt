package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.beltatia.platform.services.purchases.PurchaseInfo
import com.beltatia.platform.services.purchases.analytics.BillingAnalytics

class PurchaseConsumer(
    private val billingAnalytics: BillingAnalytics,
    @Volatile private var consumables: List<String>
) {
    /**
     * Must be assigned before consumeProduct is called.
     */
    lateinit var billingClient: BillingClient

    fun getConsumableSkus(): List<String> = consumables

    fun setConsumableSkus(skus: List<String>) {
        consumables = skus
    }

    /**
     * Consumes a consumable through the store, then calls [onDone]; other purchases are done at
     * once. A failed consume leaves the purchase as it was.
     */
    fun consumeProduct(purchase: PurchaseInfo, onDone: () -> Unit) {
        if (!consumables.contains(purchase.sku)) {
            onDone()
            return
        }
        billingAnalytics.onConsumeRequested(purchase.sku)
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.token).build()
        billingClient.consumeAsync(params) { result, _ ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                billingAnalytics.onConsumeSucceeded(purchase.sku)
                onDone()
            } else {
                billingAnalytics.onConsumeFailed(purchase.sku, result.responseCode, result.debugMessage)
            }
        }
    }
}
