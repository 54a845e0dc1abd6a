/*
 * Holds the fields reported for one purchase flow of a sku and flattens them into the string map
 * sent with each event. The flow id is generated once per instance, so it stays the same across
 * all events until BillingAnalytics drops the object.
 */
package com.beltatia.platform.services.purchases.analytics

import java.util.UUID

class BuyFlowAnalyticsData(private var sku: String,
                           private var purchaseLocation: String,
                           private var localCurrency: String,
                           private var price: String,
                           private var gameProductId: String? = null,
                           var transactionId: String? = null,
                           var transactionDate: String? = null,
                           var receiptType: String? = null) {
    private val purchasesFlowId = UUID.randomUUID().toString()

    /**
     * purchaseLocation, price and gameProductId are not touched here, so they keep their
     * constructor values.
     */
    fun setData(sku: String, localCurrency: String, transactionId: String, transactionDate: String, receiptType: String) {
        this.sku = sku
        this.localCurrency = localCurrency
        this.transactionId = transactionId
        this.transactionDate = transactionDate
        this.receiptType = receiptType
    }

    fun toMap(): Map<String, String> {
        val returnMap = mutableMapOf(
                "sku" to sku,
                "purchaseLocation" to purchaseLocation,
                "localCurrency" to localCurrency,
                "price" to price,
                "purchasesFlowId" to purchasesFlowId)

        // Optional fields are added only when non-null, so a freshly started flow reports just the
        // five fixed keys.
        receiptType?.let{ returnMap.put("receiptType",it) }
        transactionId?.let{ returnMap.put("transactionId",it) }
        transactionDate?.let{ returnMap.put("transactionDate",it) }
        gameProductId?.let{ returnMap.put("gameProductId",it) }

        return returnMap
    }
}
