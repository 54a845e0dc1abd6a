/*
 * Holds what a billing manager is built from: fixed dependencies plus a string-keyed property map.
 * The well-known entries of that map are read back through typed getters that fall back to empty
 * lists or null. Callers should store values under the companion keys with putProperty before the
 * getters are read.
 */
package com.beltatia.platform.services.purchases

import android.content.Context
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform.services.purchases.analytics.BillingAnalytics

class BillingManagerSettings(
    val context: Context,
    val analyticsManager: IAnalyticsManager,
    var billingListener: BillingListener,
    val deviceId: String
) {

    private val properties = HashMap<String, Any>()

    /**
     * A missing entry or a value that is not a List gives an empty list, though the element types
     * are not checked.
     */
    val consumables: List<String>
        get() = properties[CONSUMABLES_KEY] as? List<String> ?: emptyList()
    val products: List<String>
        get() = properties[PRODUCTS_KEY] as? List<String> ?: emptyList()
    /**
     * A missing key gives null, but a stored value of another type throws ClassCastException.
     */
    val publicKey
        get() = properties[PUBLIC_KEY] as String?

    var isDebug = false
    internal var type = BillingManagerType.NONE
    internal var enabledServices: List<String> = listOf()
    internal var billingAnalytics: BillingAnalytics = BillingAnalytics(analyticsManager)

    fun getProperty(key: String): Any? = properties[key]

    /**
     * Replaces any earlier value for the same key.
     */
    fun putProperty(key: String, value: Any) {
        properties[key] = value
    }

    companion object {
        internal const val CONSUMABLES_KEY = "consumablesKey"
        internal const val PRODUCTS_KEY = "productsKey"
        internal const val PUBLIC_KEY = "publicKey"
        internal const val CUSTOM_PLAYER_ID_PROVIDER = "customPlayerIdProvider"
        internal const val RECEIPT_VERIFIER = "receiptVerifier"
    }
}
