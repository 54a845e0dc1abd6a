/*
 * Query results come back as List<Any>, and addProducts sorts the ProductDetails and SkuDetails
 * items in them into two maps. Only ProductDetails entries can feed a purchase flow through
 * setDetails; SkuDetails entries only give ProductInfo to the game. The maps are read and written
 * under the object's lock.
 */
package com.beltatia.platform.services.purchases.google.products

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.beltatia.platform.services.purchases.ProductInfo
import com.beltatia.platform.services.purchases.google.toProductInfo

/**
 * The store's products, as details to sell and as ProductInfo for the game, by sku.
 */
class ProductsManager {
    /**
     * Only ProductDetails items land here, keyed by product id.
     */
    private val details = LinkedHashMap<String, ProductDetails>()
    /**
     * Every recognised item lands here, so a sku can be listed without being sellable.
     */
    private val products = LinkedHashMap<String, ProductInfo>()

    val isEmpty: Boolean
        @Synchronized get() = products.isEmpty()

    fun queryProductDetails(
        billingClient: BillingClient,
        productType: String,
        skus: List<String>,
        callback: (BillingResult, List<Any>) -> Unit
    ) {
        val productList = skus.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        // The results are passed on unchanged; storing them takes a separate addProducts call.
        billingClient.queryProductDetailsAsync(params) { result, productDetails -> callback(result, productDetails) }
    }

    @Synchronized
    fun addProducts(productDetails: List<Any>) {
        for (item in productDetails) {
            // Items of other types are skipped, and a repeated sku replaces the earlier entry.
            when (item) {
                is ProductDetails -> {
                    details[item.productId] = item
                    products[item.productId] = item.toProductInfo()
                }
                is SkuDetails -> products[item.sku] = item.toProductInfo()
            }
        }
    }

    @Synchronized
    fun getProductInfoList(): List<ProductInfo> = products.values.toList()

    @Synchronized
    fun getProductInfo(sku: String): ProductInfo? = products[sku]

    fun setDetails(builder: BillingFlowParams.Builder, sku: String) {
        // Only the lookup holds the lock; a sku without ProductDetails leaves the builder
        // unchanged.
        val productDetails = synchronized(this) { details[sku] } ?: return
        builder.setProductDetailsParamsList(
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
        )
    }

    /**
     * The old purchase token names the subscription that this flow replaces.
     */
    fun setUpdateParams(builder: BillingFlowParams.Builder, purchaseToken: String) {
        builder.setSubscriptionUpdateParams(
            BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(purchaseToken).build()
        )
    }
}
