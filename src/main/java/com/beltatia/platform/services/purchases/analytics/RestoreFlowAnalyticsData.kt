/*
 * Holds the fields of the latest purchase seen in one restore flow and flattens them into the map
 * sent with restore events.
 */
package com.beltatia.platform.services.purchases.analytics

import java.util.UUID

class RestoreFlowAnalyticsData {
    private var sku: String? = null
    private var localCurrency: String? = null
    private var transactionId: String? = null
    private var transactionDate: String? = null
    private var receiptType: String? = null
    /**
     * Fixed for the lifetime of the object, so the flow id changes only when BillingAnalytics
     * creates a new instance.
     */
    private val purchasesFlowId = UUID.randomUUID().toString()

    /**
     * All five fields are set together, so once sku is non-null the others are too, which the
     * non-null assertions in toMap depend on.
     */
    fun setData(sku: String, localCurrency: String, transactionId: String, transactionDate: String, receiptType: String) {
        this.sku = sku
        this.localCurrency = localCurrency
        this.transactionId = transactionId
        this.transactionDate = transactionDate
        this.receiptType = receiptType
    }

    // Without purchase data set, only the flow id is reported
    fun toMap(): Map<String, String> {
        return if (sku == null) mapOf("purchasesFlowId" to purchasesFlowId) else mapOf(
                "purchasesFlowId" to purchasesFlowId,
                "sku" to sku!!,
                "localCurrency" to localCurrency!!,
                "transactionId" to transactionId!!,
                "transactionDate" to transactionDate!!,
                "receiptType" to receiptType!!
        )
    }
}
