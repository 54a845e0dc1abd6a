package com.beltatia.platform.services.purchases.google

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.tfg.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingListener
import com.beltatia.platform.services.purchases.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.IBilling
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.beltatia.platform.services.purchases.ProductInfo
import com.beltatia.platform.services.purchases.PurchaseErrorResult
import com.beltatia.platform.services.purchases.PurchaseErrorType
import com.beltatia.platform.services.purchases.PurchaseInfo
import com.beltatia.platform.services.purchases.analytics.BillingAnalytics
import com.beltatia.platform.services.purchases.google.products.ProductsManager
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifier

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * An implementation of a Billing SDK for the Google Play platform. It
 * implements a Billing Facade to ensure all flows of a an In-App Purchase
 * are correctly handled.
 */
class GoogleBilling(
    internal val billingClient: BillingClient,
    internal var skuList: List<String>,
    private val billingAnalytics: BillingAnalytics,
    internal val billingListener: BillingListener,
    private val purchaseUpdated: PurchaseUpdatedListener,
    internal val purchaseHandler: UpdatePurchaseHandler,
    private val validator: ReceiptVerifier,
    private val purchasedProductsManager: PurchasedProductsManager,
    internal val retryHandler: RetryHandler,
    private val debug: Boolean,
    internal val productsManager: ProductsManager,
    private val purchaseConsumer: PurchaseConsumer,
    private val unfinishedTransactionsManager: UnfinishedTransactionsManager,
    context: Context
) : IBilling {

    /**
     * A single thread runs queued work one task at a time, in the order it was submitted.
     */
    internal val executor : ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Keyed by tag, so a second request with the same tag before the connection is ready replaces
     * the first. Only the latest queryPurchases, updateProducts or restorePurchases is kept.
     */
    private val pendingOperations = mutableMapOf<String, Runnable>()
    private var currencyCode = ""

    private val setupListener: Runnable by lazy {
            // Start product information query
        Runnable {
            // Checked again here because updateInstance submits this runnable whatever the
            // connection state. Before setup finishes it does nothing, and onBillingSetupFinished
            // submits it again.
            if (checkIfBillingIsAvailable()) {
                startProductsListUpdate(setupListenerCallback(this))
            }
        }
    }

    init {
        SubscriptionCache.init(context, debug)
        billingClient.startConnection(object : BillingClientStateListener {
            // This only logs. A disconnect leaves isReady false, so later requests wait in
            // pendingOperations.
            override fun onBillingServiceDisconnected() {
                Logger.log(this@GoogleBilling, "onBillingServiceDisconnected")
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val resultCode = billingResult.responseCode
                Logger.log(this@GoogleBilling, "onBillingSetupFinished resultCode: ${BillingResponse.getByCode(resultCode).label}")
                if (resultCode == BillingClient.BillingResponseCode.OK) {
                    retryHandler.resetWaitTime()
                    // Submitted before the pending operations, so the product query always runs
                    // first on the executor.
                    executor.execute(setupListener)
                    for ((_, operation) in pendingOperations) {
                        executor.execute(operation)
                    }
                    // Only a setup result of OK drains the queue. With any other code, queued
                    // operations stay in the map.
                    pendingOperations.clear()
                }
            }
        })
    }

    private fun checkIfBillingIsAvailable(): Boolean {
        return billingClient.isReady
    }

    private fun executeWhenInitialized(tag: String, runnable: Runnable) {
        if (checkIfBillingIsAvailable()) {
            executor.execute(runnable)
        } else {
            pendingOperations[tag] = runnable
        }
    }

    private fun executeWhenProductsLoaded(runnable: Runnable) {
        // When products are already loaded, the runnable runs at once on the caller's thread.
        // Otherwise it runs from the completion callback of a fresh product update.
        if (productsManager.isEmpty) {
            // Will execute when products have loaded
            startProductsListUpdate(executeWhenProductsLoadedCallback(runnable))
        } else {
            // Products already available
            runnable.run()
        }
    }

    private fun getProduct(sku: String): ProductInfo? {
        Logger.log(this, "Retrieving product; sku=$sku")
        return productsManager.getProductInfo(sku)
    }

    private fun getPurchase(sku: String): PurchaseInfo? {
        return purchasedProductsManager.getPurchase(sku)
    }

    internal fun handleProductsListUpdateError(inAppBillingResult: BillingResult) {
        retryHandler.retry(
            { startProductsListUpdate() },
            handleProductsListUpdateErrorCallback(inAppBillingResult,this)
        )
    }

    private fun launchBillingFlow(
        sku: String,
        activity: Activity,
        purchaseParams: BillingFlowParams.Builder
    ) {
        Logger.log(this, "Google billing launching purchase")
        // Single purchase or subscribe to a new offering within a group (or single offering)
        val billingResult = billingClient.launchBillingFlow(
            activity,
            purchaseParams.build()
        )

        when {
            // On OK this method returns without notifying anyone.
            billingResult.responseCode != BillingClient.BillingResponseCode.OK -> {
                // Notify user
                billingAnalytics.onPaymentFailed(
                    sku,
                    billingResult.responseCode,
                    billingResult.debugMessage
                )
                billingListener.onPurchaseError(
                    PurchaseErrorResult(
                        sku,
                        PurchaseErrorType.FAILED,
                        "Google SDK Failed with code ${billingResult.responseCode}"
                    )
                )
            }
        }

    }

    internal fun queryPurchases(isRestore: Boolean, listener: OnQueryPurchasesListener) {
        // Each query gets its own RetryHandler on a new one-thread scheduled pool. currencyCode is
        // passed as it is when this is called, not when the query runs.
        executeWhenInitialized(
            tag = "queryPurchases",
            runnable = PurchaseQuery (
                billingClient,
                billingAnalytics,
                listener,
                currencyCode,
                RetryHandler(Executors.newScheduledThreadPool(1)),
                purchasedProductsManager,
                isRestore
            )
        )
    }

    private fun sendProductNotFoundEvent(sku: String) {
        billingAnalytics.onProductNotLoaded(sku)
        billingListener.onPurchaseError(PurchaseErrorResult(sku, PurchaseErrorType.FAILED,
            "Product $sku not found"
        ))
    }

    internal fun setCurrencyCode(value: String) {
        currencyCode = value
        purchaseUpdated.setCurrencyCode(value)
    }

    // This call will checking that the product exists
    @Throws(ProductNotAvailableException::class)
    private fun setupPurchase(sku: String, gameLocation: String, isSubs: Boolean) {
        // First check that the product is available
        val product = getProduct(sku)
        // Recorded before the existence check, so a missing product still counts as a started
        // purchase, followed by a not-loaded event.
        billingAnalytics.onPurchaseStarted(sku, gameLocation)

        if (product == null ) {
            // This means that it was not found in the current products list
            retryHandler.resetWaitTime()
            sendProductNotFoundEvent(sku)
            throw ProductNotAvailableException()
        }

        // Records which product and type the next purchase update belongs to. It is set before the
        // billing flow launches.
        purchaseUpdated.setCurrentProduct(PurchaseInfo(sku, isSubscription = isSubs))
    }

    // Will obtain a fully updated list of products by querying the SDK for each SKU
    private fun startProductsListUpdate(onComplete: () -> Unit = {}) = executeWhenInitialized(
            tag = "updateProducts",
            runnable = Runnable {
                // With an empty skuList nothing is queried. Neither onProductsUpdateFinished nor
                // onComplete is called, so runnables waiting in executeWhenProductsLoaded never
                // run.
                if (skuList.isNotEmpty()) {
                    // Let's first query subscriptions
                    productsManager.queryProductDetails(
                        billingClient,
                        BillingClient.ProductType.SUBS,
                        skuList
                    ) { subsBillingResult: BillingResult, subsProductDetails: List<Any> ->
                            val responseCode = subsBillingResult.responseCode
                            Logger.log(this, "onSkuDetailsResponse(SUBS) resultCode: ${BillingResponse.getByCode(responseCode).label}")

                            // INAPP is queried only after SUBS succeeds. A failure in either one
                            // retries the whole update through handleProductsListUpdateError,
                            // which starts it with the default empty onComplete.
                            if (responseCode != BillingClient.BillingResponseCode.OK) {
                                handleProductsListUpdateError(subsBillingResult)
                            } else {
                                productsManager.queryProductDetails(
                                    billingClient,
                                    BillingClient.ProductType.INAPP,
                                    skuList
                                ) { inAppBillingResult: BillingResult, inAppProductDetails: List<Any> ->
                                    val inAppResponseCode = inAppBillingResult.responseCode
                                    Logger.log(this, "onSkuDetailsResponse(INAPP) response code: ${BillingResponse.getByCode(inAppResponseCode).label}")

                                    if (inAppResponseCode == BillingClient.BillingResponseCode.OK) {
                                        // All good, we continue here
                                        retryHandler.resetWaitTime()
                                        // Let's merge the results, update the ProductsManager and send a complete event to the listener
                                        val fullProductsList: List<Any> =
                                            inAppProductDetails + subsProductDetails
                                        // In-app details come before subscription details, e.g. 3
                                        // in-app and 2 subscriptions give 5 products.
                                        Logger.log(this, "Adding products, totalling ${fullProductsList.size} products")

                                        productsManager.addProducts(fullProductsList)
                                        // Set the currency code to the first product, all of the prices should be on the same currency
                                        productsManager.getProductInfoList().firstOrNull()?.run {
                                            // Inside run, currencyCode is read from the first
                                            // ProductInfo, not this class's field. setCurrencyCode
                                            // then stores it here and in purchaseUpdated.
                                            setCurrencyCode(currencyCode)
                                        }
                                        billingListener.onProductsUpdateFinished()
                                        onComplete.invoke()
                                    } else {
                                        handleProductsListUpdateError(inAppBillingResult)
                                    }
                                }
                            }
                        }
                }
            }
        )

    override fun finishTransaction(sku: String, isRestore: Boolean) {
        Logger.log(this, "Finishing transaction for $sku")
        // Consume the purchase and remove it from the cache of pending purchases
        getPurchase(sku)?.let { purchase ->
            purchaseConsumer.consumeProduct(purchase) {
            // remove unfinished transaction from pending purchases
            unfinishedTransactionsManager.removeUnfinishedTransaction(sku)
                // Notify Analytics depending on the type of transaction
                val consumableSkus = purchaseConsumer.getConsumableSkus()
                val consumable = consumableSkus.contains(sku)
                    // A normal finish always reports success. A restore reports it only for
                    // consumable skus, e.g. a restored subscription sends nothing.
                    if (!isRestore || consumable) {
                    billingAnalytics.onPurchaseSucceeded(sku)
                }
            }
        }
    }

    override fun getProductsList(): List<ProductInfo> {
        return productsManager.getProductInfoList()
    }

    override fun getPurchases(): List<PurchaseInfo> {
        return purchasedProductsManager.getPurchasedProducts()
    }

    @Synchronized
    override fun onDestroy() {
        // This will ensure that no further requests (verification requests) will be performed.
        validator.stopVerifier()

        // Ditch this instance of the subscriptions cache
        SubscriptionCache.destroy()
    }

    override fun requestPurchase(sku: String, activity: Activity, gameLocation: String) {
        executeWhenProductsLoaded(Runnable {
            Logger.log(this, "Requesting purchase; sku=$sku")

            // Check that the product is available
            try {
                setupPurchase(sku, gameLocation, false)
            } catch (e: ProductNotAvailableException) {
                // No need to let anyone know here, setupPurchase takes care of that already
                return@Runnable
            }

            val builder = BillingFlowParams.newBuilder()
            // Will set both details for purchases and subscriptions
            productsManager.setDetails(builder, sku)
            launchBillingFlow(sku, activity, builder)
        })
    }

    override fun requestSubscription(
        sku: String,
        activity: Activity,
        gameLocation: String,
        idToReplace: String?
    ) {
        executeWhenProductsLoaded(Runnable {
            Logger.log(this, "Requesting subscription; sku=$sku")
            // Check that the product is available
            try {
                setupPurchase(sku, gameLocation, true)
            } catch (e: ProductNotAvailableException) {
                // No need to let anyone know here, setupPurchase takes care of that already
                return@Runnable
            }

            val builder = BillingFlowParams.newBuilder()
            // Will set both details for purchases and subscriptions
            productsManager.setDetails(builder, sku)

            // Prepare for subscription Upgrade/Downgrade if a purchase to replace is found.
            val purchaseToken = getPurchase(idToReplace?:"")?.token
            if (!purchaseToken.isNullOrEmpty()) {
                productsManager.setUpdateParams(builder, purchaseToken)
            }
            launchBillingFlow(sku, activity, builder)
        })
    }

    override fun resetSubscriptionExpirations() {
        try {
            validator.removeAllSubscriptions()
            SubscriptionCache.getInstance().resetSubscriptionExpirations()
        } catch (e: Exception) {
            if (debug) {
                // In debug builds the failure is rethrown. When this runs from restorePurchases,
                // that is on the executor thread, and the restore stops before purchases are
                // queried.
                throw RuntimeException(e)
            }
            Logger.warn(this, e)
        }
    }

    override fun restorePurchases() {
        // Runs once billing is operational
        executeWhenInitialized(
            tag = "restorePurchases",
            runnable = Runnable {
                // Notify Analytics that a restore has been requested
                billingAnalytics.onRestoreRequested()
                Logger.log(this, "Restoring purchases")
                // Remove all purchases from the verifier, restore is going to force a re-verification of all the purchases
                validator.removeAllPurchases()
                resetSubscriptionExpirations()
                // This is called from the executor, so the query is queued behind the current task
                // rather than run inline.
                queryPurchases(true, restorePurchasesCallback(this))
            })
    }

    // Will provide with the IAPAdId in order to provide it on subscription/purchase verification requests
    fun setAdId(adId: String) {
        validator.adId = adId
    }

    /**
     * Sets a custom Player ID to be used by the Verifier
     * @param provider Custom player ID provider
     */
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        validator.setCustomPlayerIdProvider(provider)
    }

    /**
     * Sets a custom payload builder to be used by the Verifier to include additional details in the payload
     * @param builder Payload builder
     */
    fun setPayloadBuilder(builder: PayloadBuilder?) {
        validator.setPayloadBuilder(builder)
    }

    override fun updateInstance(
        productsList: List<String>,
        consumablesList: List<String>,
        enabledServicesList: List<String>
    ) {
        // The new list takes effect on the next product update, which the submit below starts if
        // billing is ready.
        skuList = productsList
        purchaseConsumer.setConsumableSkus(consumablesList)
        validator.enabledServices = enabledServicesList
        executor.execute(setupListener)
    }

}
