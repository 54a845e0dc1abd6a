/*
 * Holds the product and currency of the flow in progress, which the store's callback thread reads
 * when the flow ends. A payment is wrapped with that currency and an item type, announced, then
 * handed to the UpdatePurchaseHandler for verification.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchaseErrorType
import com.beltatia.platform.services.purchases.PurchaseInfo
import com.beltatia.platform.services.purchases.analytics.BillingAnalytics

/**
 * Receives the outcome of each purchase flow from the store: a payment goes on to verification,
 * a cancelled or failed flow is reported as a purchase error.
 */
class PurchaseUpdatedListener(
    private val billingAnalytics: BillingAnalytics,
    private val billingListener: BillingListener,
    private val purchaseHandler: UpdatePurchaseHandler
) : PurchasesUpdatedListener {

    /**
     * Set before a flow starts; its sku names the errors and decides whether a payment counts as a
     * subscription.
     */
    @Volatile
    private var currentProduct: PurchaseInfo? = null

    @Volatile
    private var currencyCode = ""

    fun setCurrentProduct(product: PurchaseInfo) {
        currentProduct = product
    }

    fun setCurrencyCode(value: String) {
        currencyCode = value
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // An empty sku is reported when no product was set.
        val sku = currentProduct?.sku ?: ""
        when (billingResult.responseCode) {
            // An OK result with a null list does nothing.
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { onPayment(it) }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                billingAnalytics.onPurchaseCanceled(sku)
                billingListener.onPurchaseError(
                    PurchaseErrorResult(sku, PurchaseErrorType.CANCELLED, billingResult.debugMessage)
                )
            }
            else -> {
                // Any code other than OK and USER_CANCELED is a failure; the error carries the
                // code, not the debug message.
                billingAnalytics.onPaymentFailed(sku, billingResult.responseCode, billingResult.debugMessage)
                billingListener.onPurchaseError(
                    PurchaseErrorResult(
                        sku,
                        PurchaseErrorType.FAILED,
                        "Google SDK Failed with code ${billingResult.responseCode}"
                    )
                )
            }
        }
    }

    private fun onPayment(purchase: Purchase) {
        val product = currentProduct
        val sku = purchase.products.first()
        // A payment is a subscription only if its first sku matches the current product and that
        // product is one; a paid "gems" while the current product is a "vip" subscription gives
        // INAPP.
        val isSubscription = product != null && product.sku == sku && product.isSubscription
        val itemType = if (isSubscription) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        val purchaseCompat = PurchaseCompat(purchase, itemType, currencyCode)

        // The game hears of the payment before verification starts, so onPaymentOk never implies a
        // valid receipt.
        billingAnalytics.onPaymentSucceeded(sku, purchaseCompat.orderId, purchaseCompat.purchaseTime)
        billingListener.onPaymentOk(sku, purchaseCompat.orderId)
        purchaseHandler.handlePurchase(purchaseCompat)
    }
}
