/*
 * Maps the store's integer response codes to named constants; any code not listed resolves to
 * UNKNOWN.
 */
package com.beltatia.platform.services.purchases.google

/**
 * The store's response codes, for logs and error reasons.
 */
enum class BillingResponse(val code: Int) {
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    NETWORK_ERROR(12),
    /**
     * Int.MIN_VALUE only marks the fallback, and the label leaves it out, so an unmapped code
     * reads just UNKNOWN.
     */
    UNKNOWN(Int.MIN_VALUE);

    val label: String
        get() = if (this == UNKNOWN) name else "$name($code)"

    companion object {
        /**
         * A linear search: 7 gives ITEM_ALREADY_OWNED, labelled ITEM_ALREADY_OWNED(7), while 9
         * matches nothing and gives UNKNOWN.
         */
        fun getByCode(code: Int): BillingResponse = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
