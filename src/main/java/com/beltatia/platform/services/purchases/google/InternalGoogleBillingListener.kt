/*
 * Wraps another BillingListener so each callback is logged on the calling thread, then forwarded
 * to the wrapped listener on the main thread. Forwarding is asynchronous, so each method returns
 * before the wrapped listener runs. Purchase errors are also reported to BillingAnalytics.
 */
package com.beltatia.platform.services.purchases.google

import android.os.Handler
import android.os.Looper

import com.tfg.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchaseInfo
import com.beltatia.platform.services.purchases.analytics.BillingAnalytics

class InternalGoogleBillingListener(
    private val wrappedListener: BillingListener,
    private val billingAnalytics: BillingAnalytics,
) : BillingListener {

    /**
     * Bound to the main looper, so posted callbacks run on the main thread in the order they were
     * posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onPaymentOk(sku: String, orderId: String) {
        Logger.log(this, "onPaymentOk")

        mainHandler.post {
            wrappedListener.onPaymentOk(sku, orderId)
        }
    }

    override fun onProductsUpdateFinished(errorReason: String) {
        // An empty reason counts as success; the reason is forwarded unchanged either way.
        val success = errorReason.isEmpty()
        Logger.log(this, "onProductsUpdateFinished; success=$success; errorReason=$errorReason")

        mainHandler.post {
            wrappedListener.onProductsUpdateFinished(errorReason)
        }
    }

    override fun onPurchaseError(result: PurchaseErrorResult) {
        Logger.log(this, "onPurchaseError ${result.type}")

        mainHandler.post {
            wrappedListener.onPurchaseError(result)
        }
        // Runs synchronously on the calling thread, so analytics may record the failure before the
        // posted error callback reaches the wrapped listener.
        billingAnalytics.onPurchaseFailed(
            result.sku,
            result.type.ordinal,
            result.errorMessage
        )
    }

    override fun onPurchaseSuccess(sku: String, orderId: String) {
        Logger.log(this, "onPurchaseSuccess")

        mainHandler.post {
            wrappedListener.onPurchaseSuccess(sku, orderId)
        }
    }

    override fun onPurchasesRestoreFinished(
        success: Boolean,
        purchases: List<PurchaseInfo>
    ) {
        Logger.log(this, "onPurchasesRestoreFinished; success=$success")

        mainHandler.post {
            wrappedListener.onPurchasesRestoreFinished(success, purchases)
        }
    }

    override fun onSubscriptionExpirationUpdated(purchaseInfo: PurchaseInfo) {
        Logger.log(this, "onSubscriptionExpirationUpdated")

        mainHandler.post {
            wrappedListener.onSubscriptionExpirationUpdated(purchaseInfo)
        }
    }
}
