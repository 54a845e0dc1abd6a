/*
 * Acknowledges Play Billing purchases through the injected BillingClient and re-runs failed
 * attempts through RetryHandler. The callback fires only after a successful acknowledgement or
 * when none is needed.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.tfg.libs.core.Logger

class PurchaseAcknowledger(
    private val retryHandler: RetryHandler
) {

    /**
     * Must be assigned before acknowledgePurchase is called, or the lateinit access throws.
     */
    lateinit var billingClient: BillingClient

    fun acknowledgePurchase(
        purchase: PurchaseCompat,
        onPurchaseAcknowledged: () -> Unit
    ) {
        // Already acknowledged purchases, and any purchase state other than 0, skip the request
        // and call back immediately.
        if (purchase.isAcknowledged || purchase.purchaseState != 0) {
            onPurchaseAcknowledged()
        } else {
            Logger.log(this, "acknowledging purchase ${purchase.sku}")
            val params = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.token)
                .build()

            billingClient.acknowledgePurchase(params) { result ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.log(this, "purchase acknowledged: ${purchase.sku}")
                    retryHandler.resetWaitTime()
                    onPurchaseAcknowledged()
                } else {
                    // The retry re-enters this method, repeating the checks above before sending
                    // again.
                    retryHandler.retry { acknowledgePurchase(purchase, onPurchaseAcknowledged) }
                }
            }
        }
    }
}
