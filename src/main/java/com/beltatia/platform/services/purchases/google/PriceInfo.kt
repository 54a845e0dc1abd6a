/*
 * Holds one price as display text, micros amount and currency code.
 */
package com.beltatia.platform.services.purchases.google

internal data class PriceInfo(
    val price: String,
    val microsPrice: Long,
    val currencyCode: String,
)
