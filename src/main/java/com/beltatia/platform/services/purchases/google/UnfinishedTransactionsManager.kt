package com.beltatia.platform.services.purchases.google

/**
 * Verified purchases that the game has not finished yet, by sku.
 */
class UnfinishedTransactionsManager {
    private val transactions = LinkedHashMap<String, PurchaseCompat>()

    @Synchronized
    fun addUnfinishedTransaction(purchase: PurchaseCompat) {
        transactions[purchase.sku] = purchase
    }

    @Synchronized
    fun removeUnfinishedTransaction(sku: String) {
        transactions.remove(sku)
    }
}
