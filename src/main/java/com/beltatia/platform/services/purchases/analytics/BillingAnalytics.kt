/*
 * Turns purchase, consume and restore callbacks into analytics events sent through the analytics
 * manager. Each event name joins a category prefix and a suffix, for example
 * "purchases:FlowStart_PurchaseStarted". Buy flows keep one data object per sku: setupBuyData
 * creates it when a flow starts or when a later step arrives first, validation callbacks enrich
 * it, and it is dropped when the purchase ends. Restore flows share one data object that
 * onRestoreRequested replaces and every later restore callback overwrites. productsManager has to
 * be assigned before any call that reaches setupBuyData.
 */
package com.beltatia.platform.services.purchases.analytics

import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.google.PurchaseCompat
import com.beltatia.platform.services.purchases.google.products.ProductsManager

class BillingAnalytics(private val analyticsManager: IAnalyticsManager) {

    /**
     * Keyed by sku. A missing or null value means no flow is open for that sku, and events then
     * carry an empty payload, or only the error fields.
     */
    private var buyFlowData : MutableMap<String, BuyFlowAnalyticsData?> = mutableMapOf()
    private var restoreFlowData : RestoreFlowAnalyticsData = RestoreFlowAnalyticsData()
    /**
     * Read only in setupBuyData; as a lateinit property, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productsManager : ProductsManager

    private companion object {
        @Deprecated("Should not use STATUS_PREFIX anymore") const val STATUS_PREFIX = "PostValidationStatus_"

        @Deprecated("Should not use PRE_VALIDATION_PREFIX anymore") const val PRE_VALIDATION_PREFIX = "PreValidation_"
        @Deprecated("Should not use SERVER_RESPONSE_PREFIX anymore") const val SERVER_RESPONSE_PREFIX = "ServiceResponse_"
        @Deprecated("Should not use START_PREFIX anymore") const val START_PREFIX = "FlowStart_"
        @Deprecated("Should not use END_PREFIX anymore") const val END_PREFIX = "FlowEnd_"
        @Deprecated("Should not use EVENT_PREFIX anymore") const val EVENT_PREFIX  = "purchases:"
        @Deprecated("Should not use POST_VALIDATION_PREFIX anymore") const val POST_VALIDATION_PREFIX = "PostValidation_"
    }

    /**
     * Starts with the two error fields and then copies the flow data in, so a key present in both
     * keeps the flow value. For errorCode 7 the map holds "errorCode" to "7".
     */
    private fun getDataWithError(data:Map<String,String>, errorCode:Int, errorReason: String) : Map<String,String>{
        val map : MutableMap<String,String> = mutableMapOf(
                "errorCode" to errorCode.toString(),
                "errorReason" to errorReason)
        map += data

        return map
    }

    /**
     * The consume result callbacks never create data, so after the entry is cleared they send only
     * the error fields or an empty map.
     */
    fun onConsumeFailed(sku: String, errorCode: Int, errorReason: String) {
        analyticsManager.sendEvent(EVENT_PREFIX + STATUS_PREFIX + "ConsumeFailed",getDataWithError(buyFlowData[sku]?.toMap() ?: emptyMap(), errorCode, errorReason))
    }

    /**
     * Because the entry is cleared when the purchase ends, a consume arriving after
     * onPurchaseSucceeded opens a new entry with location "late consume" and a new
     * purchasesFlowId.
     */
    fun onConsumeRequested(sku: String) {
        // In case of late consume - setup missing data
        setupBuyData(sku, "late consume")
        analyticsManager.sendEvent(EVENT_PREFIX + POST_VALIDATION_PREFIX + "ConsumeRequested",buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onConsumeSucceeded(sku: String) {
        analyticsManager.sendEvent(EVENT_PREFIX + STATUS_PREFIX + "ConsumeSucceeded",buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    /**
     * Only an open flow gets the purchase fields. setData replaces currency, transaction id, date
     * and receipt type, so the order id and purchase time here overwrite what onPaymentSucceeded
     * stored; without an open flow only the error fields are sent.
     */
    fun onFailedToValidate(purchase: PurchaseCompat, errorCode: Int, errorReason: String) {
        if (buyFlowData[purchase.sku] != null) {
            buyFlowData[purchase.sku]?.setData(purchase.sku, purchase.currencyCode,
                    purchase.orderId, purchase.purchaseTime.toString(), purchase.receiptType.toString())
        }

        analyticsManager.sendEvent(EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "FailedToValidate",getDataWithError(buyFlowData[purchase.sku]?.toMap() ?: emptyMap(), errorCode, errorReason))
    }

    fun onPaymentFailed(sku: String, errorCode: Int, errorReason: String) {
        analyticsManager.sendEvent(EVENT_PREFIX + PRE_VALIDATION_PREFIX + "PaymentFailed",getDataWithError(buyFlowData[sku]?.toMap() ?: emptyMap(), errorCode, errorReason))
    }

    fun onPaymentSucceeded(sku: String, transactionId: String, transactionTimestamp: Long) {
        // We can get here before getting pending purchase, set the data in that case
        setupBuyData(sku,"pending purchase")
        // setupBuyData keeps an existing entry, so "pending purchase" becomes the location only
        // when no flow was started for this sku.
        buyFlowData[sku]?.transactionId = transactionId
        buyFlowData[sku]?.transactionDate = transactionTimestamp.toString()

        analyticsManager.sendEvent(EVENT_PREFIX + PRE_VALIDATION_PREFIX + "PaymentSucceeded",buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onProductNotLoaded(sku : String) {
        analyticsManager.sendEvent(EVENT_PREFIX + PRE_VALIDATION_PREFIX + "ProductNotLoaded",buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onPurchaseCanceled(sku: String) {
        analyticsManager.sendEvent(EVENT_PREFIX + PRE_VALIDATION_PREFIX + "PurchaseCancelled",buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onPurchaseFailed(sku : String, errorCode: Int, errorReason: String) {
        analyticsManager.sendEvent(EVENT_PREFIX + END_PREFIX + "PurchaseFailed",getDataWithError(buyFlowData[sku]?.toMap() ?: emptyMap(), errorCode, errorReason))
        // Clearing the entry ends the flow; the next call to setupBuyData for this sku starts a
        // new one with a fresh purchasesFlowId.
        buyFlowData[sku] = null
    }

    fun onPurchaseStarted(sku: String,purchaseLocation: String) {
        setupBuyData(sku,purchaseLocation)
        analyticsManager.sendEvent(EVENT_PREFIX + START_PREFIX + "PurchaseStarted",buyFlowData[sku]?.toMap() ?: emptyMap())
    }

    fun onPurchaseSucceeded(sku: String) {
        analyticsManager.sendEvent(EVENT_PREFIX + END_PREFIX + "PurchaseSucceeded",buyFlowData[sku]?.toMap() ?: emptyMap())
        buyFlowData[sku] = null
    }

    fun onReceiptNotValidated(purchase: PurchaseCompat, errorCode: Int, errorReason: String) {
        if (buyFlowData[purchase.sku] != null) {
            buyFlowData[purchase.sku]?.setData(purchase.sku, purchase.currencyCode,
                    purchase.orderId, purchase.purchaseTime.toString(), purchase.receiptType.toString())
        }

        analyticsManager.sendEvent(EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "ReceiptNotValidated",getDataWithError(buyFlowData[purchase.sku]?.toMap() ?: emptyMap(), errorCode, errorReason))
    }

    fun onReceiptValidated(purchase: PurchaseCompat) {
        if (buyFlowData[purchase.sku] != null) {
            buyFlowData[purchase.sku]?.setData(purchase.sku, purchase.currencyCode,
                    purchase.orderId, purchase.purchaseTime.toString(), purchase.receiptType.toString())
        }

        analyticsManager.sendEvent(EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "ReceiptValidated",buyFlowData[purchase.sku]?.toMap() ?: emptyMap())
    }

    /**
     * Sends whatever restoreFlowData holds, which is only the flow id if no purchase was set since
     * the last request.
     */
    fun onRestoreFailed(errorCode: Int, errorReason: String) {
        analyticsManager.sendEvent(EVENT_PREFIX + END_PREFIX + "RestoreFailed",getDataWithError(restoreFlowData.toMap(), errorCode, errorReason))
    }

    fun onRestoreFailedToValidate(purchase: PurchaseCompat, errorCode: Int, errorReason: String) {
        // Each restore callback overwrites the shared data, so purchases restored within one
        // request share a flow id and each event reports only the latest purchase.
        restoreFlowData.setData(purchase.sku,
                purchase.currencyCode,
                purchase.orderId,
                purchase.purchaseTime.toString(),
                purchase.receiptType.toString())

        analyticsManager.sendEvent(EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "RestoreFailedToValidate",getDataWithError(restoreFlowData.toMap(), errorCode, errorReason))
    }

    fun onRestoreReceiptNotValidated(purchase: PurchaseCompat, errorCode: Int, errorReason: String) {
        restoreFlowData.setData(purchase.sku,
                purchase.currencyCode,
                purchase.orderId,
                purchase.purchaseTime.toString(),
                purchase.receiptType.toString())
        analyticsManager.sendEvent(EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "RestoreReceiptNotValidated",getDataWithError(restoreFlowData.toMap(), errorCode, errorReason))
    }

    fun onRestoreReceiptValidated(purchase: PurchaseCompat) {
        restoreFlowData.setData(purchase.sku,
                purchase.currencyCode,
                purchase.orderId,
                purchase.purchaseTime.toString(),
                purchase.receiptType.toString())

        analyticsManager.sendEvent(EVENT_PREFIX + SERVER_RESPONSE_PREFIX + "RestoreReceiptValidated",restoreFlowData.toMap())
    }

    fun onRestoreRequested() {
        // A fresh object gives the new restore flow its own purchasesFlowId and clears purchase
        // fields left from the previous flow; nothing resets it when a restore ends.
        restoreFlowData = RestoreFlowAnalyticsData()
        analyticsManager.sendEvent(EVENT_PREFIX + START_PREFIX + "RestoreRequested",restoreFlowData.toMap())
    }

    fun onRestoreSucceeded(purchase: PurchaseCompat) {
        restoreFlowData.setData(purchase.sku,
                purchase.currencyCode,
                purchase.orderId,
                purchase.purchaseTime.toString(),
                purchase.receiptType.toString())
        analyticsManager.sendEvent(EVENT_PREFIX + END_PREFIX + "RestoreSucceeded", restoreFlowData.toMap())
    }

    /**
     * An existing entry is left untouched, so the first caller's location and price stay for the
     * whole flow.
     */
    fun setupBuyData(sku:String,purchaseLocation:String) {
        if (buyFlowData[sku] == null) {
            val product = productsManager.getProductInfo(sku)
            // When no product info is found, both currency and price are reported as "Unknown".
            val localCurrency = product?.currencyCode ?: "Unknown"
            val price = product?.price ?: "Unknown"
            buyFlowData[sku] = BuyFlowAnalyticsData(sku,purchaseLocation,localCurrency,price)
        }
    }
}
