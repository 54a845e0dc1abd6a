package com.beltatia.platform.services.purchases.google.verifier

/**
 * The body of a verification request, sent as JSON with snake_case names; null values are left
 * out.
 */
class ReceiptVerifierBody(
    val developerPayload: String,
    val itemType: String,
    val orderId: String,
    val originalJson: String,
    val packageName: String,
    val signature: String,
    val sku: String,
    val token: String,
    val currencyCode: String,
    val appsFlyerId: String,
    val firstInstallId: String,
    val adId: String?,
    val deviceModel: String,
    val customPayload: Map<String, String>?,
    val customPlayerId: String?
)
