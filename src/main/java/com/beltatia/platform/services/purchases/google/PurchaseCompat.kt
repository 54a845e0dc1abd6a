package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.beltatia.platform.services.purchases.PurchaseInfo
import com.beltatia.platform.services.purchases.ReceiptType
import org.json.JSONObject

/**
 * A store purchase as the verifier, the analytics and the acknowledger read it. Like every
 * PurchaseInfo it equals any purchase with the same sku, order id and token, so the copy that
 * [verified] makes stands for the same purchase.
 */
class PurchaseCompat(
    private val purchase: Purchase,
    val itemType: String,
    val currencyCode: String,
    subscriptionExpireTime: Long = 0L,
    isFreeTrial: Boolean = false,
    receiptType: ReceiptType = ReceiptType.PRODUCTION
) : PurchaseInfo(
    purchase.products.first(),
    purchase.orderId ?: "",
    purchase.purchaseToken,
    itemType == BillingClient.ProductType.SUBS,
    subscriptionExpireTime,
    isFreeTrial,
    receiptType
) {
    val developerPayload: String get() = purchase.developerPayload
    val originalJson: String get() = purchase.originalJson
    val packageName: String get() = purchase.packageName
    val signature: String get() = purchase.signature
    val purchaseTime: Long get() = purchase.purchaseTime
    val isAcknowledged: Boolean get() = purchase.isAcknowledged

    /**
     * The state in the store's JSON: 0 is purchased.
     */
    val purchaseState: Int = JSONObject(purchase.originalJson).optInt("purchaseState")

    /**
     * This purchase with the verifier's answer; the expire time is in milliseconds.
     */
    fun verified(subscriptionExpireTime: Long, isFreeTrial: Boolean, receiptType: ReceiptType) =
        PurchaseCompat(purchase, itemType, currencyCode, subscriptionExpireTime, isFreeTrial, receiptType)
}
