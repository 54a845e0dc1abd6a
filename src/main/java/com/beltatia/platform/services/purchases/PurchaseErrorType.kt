package com.beltatia.platform.services.purchases

/**
 * Analytics reports the ordinal, so new constants go at the end.
 */
enum class PurchaseErrorType {
    FAILED,
    CANCELLED,
    INVALID_RECEIPT
}
