/*
 * The sku and order id of one restored purchase.
 */
package com.beltatia.platform_unity.services.purchases

data class RestoredPurchase(val sku: String, val orderId: String)
