package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.Purchase
import org.json.JSONObject

/**
 * Stores a purchase as text. Only what the store gave is kept, so a purchase maps to the same text
 * before and after its verification.
 */
object PurchaseMapper {
    private const val ORIGINAL_JSON = "originalJson"
    private const val SIGNATURE = "signature"
    private const val ITEM_TYPE = "itemType"
    private const val CURRENCY_CODE = "currencyCode"

    fun mapToString(purchase: PurchaseCompat): String {
        return JSONObject()
            .put(ORIGINAL_JSON, purchase.originalJson)
            .put(SIGNATURE, purchase.signature)
            .put(ITEM_TYPE, purchase.itemType)
            .put(CURRENCY_CODE, purchase.currencyCode)
            .toString()
    }

    /**
     * Null for text that is not a stored purchase.
     */
    fun mapFromString(value: String): PurchaseCompat? {
        return try {
            val json = JSONObject(value)
            PurchaseCompat(
                Purchase(json.getString(ORIGINAL_JSON), json.getString(SIGNATURE)),
                json.getString(ITEM_TYPE),
                json.getString(CURRENCY_CODE)
            )
        } catch (e: Exception) {
            null
        }
    }
}
