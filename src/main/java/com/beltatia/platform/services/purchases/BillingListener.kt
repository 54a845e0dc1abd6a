/*
 * Callbacks from store billing to the game: payments, purchase success and errors, product and
 * restore completion, and subscription expiry.
 */
package com.beltatia.platform.services.purchases

interface BillingListener {
    fun onPaymentOk(sku: String, orderId: String)

    /**
     * An empty [errorReason] means the update succeeded.
     */
    fun onProductsUpdateFinished(errorReason: String = "")
    fun onPurchaseError(result: PurchaseErrorResult)
    fun onPurchaseSuccess(sku: String, orderId: String)
    fun onPurchasesRestoreFinished(success: Boolean, purchases: List<PurchaseInfo>)
    fun onSubscriptionExpirationUpdated(purchaseInfo: PurchaseInfo)
}
