package com.beltatia.platform_unity.services.purchases

/**
 * Sent to Unity as JSON, e.g. {"success":true,"purchases":[{"sku":"gems","orderId":"GPA.1"}]}.
 */
data class RestorePurchasesArgs(val success: Boolean, val purchases: List<RestoredPurchase>)
