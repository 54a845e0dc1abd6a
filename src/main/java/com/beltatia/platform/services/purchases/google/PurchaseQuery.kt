/*
 * The query runs on whatever thread calls run(), and its callbacks run on the store's threads.
 * Each query type answers through a callback, so the subscription query only starts once the
 * in-app one succeeds. A failure at either step goes to the shared RetryHandler, which may give up
 * and report through the listener.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.beltatia.platform.services.purchases.analytics.BillingAnalytics

/**
 * Queries the owned in-app purchases, then the subscriptions, retrying a failed query; hands them
 * to the listener and drops from the purchased products those the store no longer reports.
 */
class PurchaseQuery(
    private val billingClient: BillingClient,
    private val billingAnalytics: BillingAnalytics,
    private val listener: OnQueryPurchasesListener,
    private val currencyCode: String,
    private val retryHandler: RetryHandler,
    private val purchasedProductsManager: PurchasedProductsManager,
    private val isRestore: Boolean
) : Runnable {

    override fun run() {
        // The nesting keeps the order: in-app first, then subscriptions, and one combined list at
        // the end.
        query(BillingClient.ProductType.INAPP) { inAppPurchases ->
            query(BillingClient.ProductType.SUBS) { subscriptions ->
                retryHandler.resetWaitTime()
                val purchases = inAppPurchases + subscriptions
                // The purchased products are pruned to the owned list before the listener sees it,
                // so the listener reads the pruned state.
                purchasedProductsManager.retainPurchases(purchases)
                listener.onPurchasesQueried(purchases)
            }
        }
    }

    private fun query(productType: String, onQueried: (List<PurchaseCompat>) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                onQueried(purchases.map { PurchaseCompat(it, productType, currencyCode) })
            } else {
                // A retry reruns the whole run() from the in-app query, even when only the
                // subscription query failed.
                retryHandler.retry({ run() }) {
                    if (isRestore) {
                        billingAnalytics.onRestoreFailed(result.responseCode, result.debugMessage)
                    }
                    listener.onQueryPurchasesFailed(result)
                }
            }
        }
    }
}
