/*
 * The calls BillingManager makes on a store: purchases and subscriptions started from an activity
 * with a game location, finishing a transaction by SKU, restoring, listing products and purchases,
 * and resetting with new SKU lists.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity

/**
 * A store's billing, as [BillingManager] drives it.
 */
interface IBilling {
    fun finishTransaction(sku: String, isRestore: Boolean)
    fun getProductsList(): List<ProductInfo>
    fun getPurchases(): List<PurchaseInfo>
    fun onDestroy()
    fun requestPurchase(sku: String, activity: Activity, gameLocation: String)
    fun requestSubscription(sku: String, activity: Activity, gameLocation: String, idToReplace: String?)
    fun resetSubscriptionExpirations()
    fun restorePurchases()
    fun updateInstance(productsList: List<String>, consumablesList: List<String>, enabledServicesList: List<String>)
}
