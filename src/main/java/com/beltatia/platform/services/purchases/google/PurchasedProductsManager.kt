package com.beltatia.platform.services.purchases.google

import com.beltatia.platform.services.purchases.PurchaseInfo

/**
 * The verified purchases that the store still reports, by sku.
 */
class PurchasedProductsManager {
    private val purchases = LinkedHashMap<String, PurchaseCompat>()

    @Synchronized
    fun addPurchase(purchase: PurchaseCompat) {
        purchases[purchase.sku] = purchase
    }

    @Synchronized
    fun getPurchase(sku: String): PurchaseInfo? = purchases[sku]

    @Synchronized
    fun getPurchasedProducts(): List<PurchaseInfo> = purchases.values.toList()

    /**
     * Drops the purchases that the store no longer reports as owned.
     */
    @Synchronized
    fun retainPurchases(owned: List<PurchaseCompat>) {
        purchases.values.retainAll(owned.toSet())
    }
}
