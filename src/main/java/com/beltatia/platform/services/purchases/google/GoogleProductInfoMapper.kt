/*
 * Converts Play Billing product records, both SkuDetails and ProductDetails, into the shared
 * ProductInfo model. For ProductDetails, the mapped product type picks which private price
 * extractor runs, and its PriceInfo is destructured into ProductInfo fields. Missing offer data
 * becomes empty strings and a zero micros price rather than null.
 */
package com.beltatia.platform.services.purchases.google

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.beltatia.platform.services.purchases.ProductInfo
import com.beltatia.platform.services.purchases.ProductType

private const val FREE_TRIAL_PRICE = 0L

/**
 * With no one-time offer, all three price fields fall back to empty text and zero.
 */
private fun ProductDetails.getInAppPrice(): PriceInfo {
    val oneTimePurchaseOfferDetails = this.oneTimePurchaseOfferDetails
    val price = oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    val microsPrice = oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    val currencyCode = oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
    return PriceInfo(price, microsPrice, currencyCode)
}

private fun ProductDetails.getSubsPrice(): PriceInfo {
    // Only the first subscription offer is read; any other offers are ignored.
    val subscriptionOfferDetails = this.subscriptionOfferDetails?.firstOrNull()
    val pricingPhasesList = subscriptionOfferDetails?.pricingPhases?.pricingPhaseList ?: emptyList()
    // Zero-priced phases are skipped, so with phases of 0 and 4990000 micros the second is
    // reported; if every phase is free, the price stays empty and zero.
    val basePriceInfo = pricingPhasesList.firstOrNull { it.priceAmountMicros != FREE_TRIAL_PRICE }
    val price = basePriceInfo?.formattedPrice ?: ""
    val microsPrice = basePriceInfo?.priceAmountMicros ?: 0L
    val currencyCode = basePriceInfo?.priceCurrencyCode ?: ""
    return PriceInfo(price, microsPrice, currencyCode)
}

fun SkuDetails.toProductInfo(): ProductInfo {
    val productType = ProductType.mapType(type)
    return ProductInfo(
        sku = sku,
        price = price,
        microsPrice = priceAmountMicros,
        name = title,
        currencyCode = priceCurrencyCode,
        productType = productType
    )
}

fun ProductDetails.toProductInfo(): ProductInfo {
    val type = ProductType.mapType(productType)
    // Any mapped type other than SUBSCRIPTION reads the one-time offer.
    val (price, microsPrice, currencyCode) = when (type) {
        ProductType.SUBSCRIPTION -> getSubsPrice()
        else -> getInAppPrice()
    }
    return ProductInfo(
        sku = productId,
        price = price,
        microsPrice = microsPrice,
        name = title,
        currencyCode = currencyCode,
        productType = type
    )
}
