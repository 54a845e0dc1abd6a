/*
 * Describes one purchase. Equality and hashing use only sku, orderId and token, so the
 * subscription, trial and receipt fields never affect comparisons or set membership.
 */
package com.beltatia.platform.services.purchases

open class PurchaseInfo @JvmOverloads constructor(
    val sku: String,
    val orderId: String = "",
    val token: String = "",
    val isSubscription: Boolean = false,
    val subscriptionExpireTime: Long = 0L,
    val isFreeTrial: Boolean = false,
    var receiptType: ReceiptType = ReceiptType.PRODUCTION
) {
    override fun equals(other: Any?): Boolean {
        val otherInfo = other as? PurchaseInfo
        // A null or non-PurchaseInfo argument gives false, because the safe call yields null and
        // sku is never null.
        return sku == otherInfo?.sku && orderId == otherInfo?.orderId && token == otherInfo?.token
    }

    override fun hashCode(): Int {
        var result = sku.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + token.hashCode()
        return result
    }


}
