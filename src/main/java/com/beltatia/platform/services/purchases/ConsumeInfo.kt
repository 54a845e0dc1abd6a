/*
 * Pairs a consumed product's id with the order it came from.
 */
package com.beltatia.platform.services.purchases

data class ConsumeInfo(val productId: String, val orderId: String)
