/*
 * Carries a product's store listing, with the price both as display text and as a Long in micros.
 */
package com.beltatia.platform.services.purchases

data class ProductInfo(
    val sku: String,
    val price: String,
    val microsPrice: Long,
    val name: String,
    val currencyCode: String,
    val productType: ProductType

) {
    // Formats the fields into a semicolon-separated string
    fun toBuilderString(): String {
        // For example: Gold;gold_pack;$1.99;USD;1990000;IN_APP.
        return "$name;$sku;$price;$currencyCode;$microsPrice;${productType.name}"
    }
}
