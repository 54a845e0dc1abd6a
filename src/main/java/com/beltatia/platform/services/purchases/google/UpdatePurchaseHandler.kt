package com.beltatia.platform.services.purchases.google

import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchaseErrorType
import com.beltatia.platform.services.purchases.analytics.BillingAnalytics
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifier

/**
 * Verifies each paid or owned purchase. A valid one is kept, acknowledged unless it is a
 * consumable, has its subscription expiry reported when it changes, and reaches the game; an
 * invalid one is reported as a purchase error. In a restore the game hears of neither: the restore
 * lists the valid ones when it finishes.
 */
class UpdatePurchaseHandler(
    private val validator: ReceiptVerifier,
    private val billingAnalytics: BillingAnalytics,
    private val billingListener: BillingListener,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val unfinishedTransactionsManager: UnfinishedTransactionsManager,
    private val purchaseAcknowledger: PurchaseAcknowledger,
    private val purchaseConsumer: PurchaseConsumer
) {

    /**
     * [onVerified] gets the verified purchase, or null when the receipt is not valid.
     */
    fun handlePurchase(
        purchase: PurchaseCompat,
        isRestore: Boolean = false,
        onVerified: (PurchaseCompat?) -> Unit = {}
    ) {
        validator.verifyReceipt(purchase, object : ReceiptVerifier.ReceiptValidatorListener {
            override fun onValidReceipt(purchase: PurchaseCompat) {
                purchasedProductsManager.addPurchase(purchase)
                unfinishedTransactionsManager.addUnfinishedTransaction(purchase)
                if (!purchaseConsumer.getConsumableSkus().contains(purchase.sku)) {
                    purchaseAcknowledger.acknowledgePurchase(purchase) {}
                }
                if (purchase.isSubscription &&
                    SubscriptionCache.getInstance().updateExpiration(purchase.sku, purchase.subscriptionExpireTime)
                ) {
                    billingListener.onSubscriptionExpirationUpdated(purchase)
                }
                if (isRestore) {
                    billingAnalytics.onRestoreReceiptValidated(purchase)
                    billingAnalytics.onRestoreSucceeded(purchase)
                } else {
                    billingAnalytics.onReceiptValidated(purchase)
                    billingListener.onPurchaseSuccess(purchase.sku, purchase.orderId)
                }
                onVerified(purchase)
            }

            override fun onInvalidReceipt(purchase: PurchaseCompat, errorCode: Int, errorMessage: String) {
                if (isRestore) {
                    billingAnalytics.onRestoreReceiptNotValidated(purchase, errorCode, errorMessage)
                } else {
                    billingAnalytics.onReceiptNotValidated(purchase, errorCode, errorMessage)
                    billingListener.onPurchaseError(
                        PurchaseErrorResult(purchase.sku, PurchaseErrorType.INVALID_RECEIPT, errorMessage)
                    )
                }
                onVerified(null)
            }

            // The other servers' requests go on, so the purchase may still be verified.
            override fun onException(exception: Exception) {
                val reason = exception.message ?: exception.toString()
                if (isRestore) {
                    billingAnalytics.onRestoreFailedToValidate(purchase, ERROR_CODE_EXCEPTION, reason)
                } else {
                    billingAnalytics.onFailedToValidate(purchase, ERROR_CODE_EXCEPTION, reason)
                }
            }
        })
    }

    companion object {
        const val ERROR_CODE_EXCEPTION = -1
    }
}
