package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.BillingResult

interface OnQueryPurchasesListener {
    /**
     * The owned purchases, in-app ones first.
     */
    fun onPurchasesQueried(purchases: List<PurchaseCompat>)

    /**
     * The query failed and its retries gave up.
     */
    fun onQueryPurchasesFailed(result: BillingResult)
}
