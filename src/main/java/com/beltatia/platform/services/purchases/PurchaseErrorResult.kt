/*
 * One failed purchase: its SKU, the kind of error and a readable message.
 */
package com.beltatia.platform.services.purchases

data class PurchaseErrorResult(val sku: String, val type: PurchaseErrorType, val errorMessage: String)
