/*
 * Builds the Google billing object graph from one BillingManagerSettings. The purchase listener
 * handed to the BillingClient feeds UpdatePurchaseHandler. That handler holds the receipt
 * verifier, both purchase managers, the acknowledger and the consumer. Each part that reports to
 * the game gets one wrapped listener, and several share the same billing analytics. The client can
 * only be built after its listener exists, so the acknowledger and consumer receive it through
 * properties set afterwards. GoogleBilling then gets these same instances.
 */
package com.beltatia.platform.services.purchases

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.beltatia.platform.DeviceInfo
import com.beltatia.platform.services.purchases.google.GoogleBilling
import com.beltatia.platform.services.purchases.google.InternalGoogleBillingListener
import com.beltatia.platform.services.purchases.google.PurchaseAcknowledger
import com.beltatia.platform.services.purchases.google.PurchaseConsumer
import com.beltatia.platform.services.purchases.google.PurchaseUpdatedListener
import com.beltatia.platform.services.purchases.google.PurchasedProductsManager
import com.beltatia.platform.services.purchases.google.RetryHandler
import com.beltatia.platform.services.purchases.google.UnfinishedTransactionsManager
import com.beltatia.platform.services.purchases.google.UpdatePurchaseHandler
import com.beltatia.platform.services.purchases.google.products.ProductsManager
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifier
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierServer
import java.util.concurrent.Executors

object BillingManagerFactory {

    /**
     * Null for [BillingManagerType.NONE].
     */
    fun createBillingManager(settings: BillingManagerSettings): IBilling? {
        // The when is exhaustive over BillingManagerType, so a new constant has to be handled here
        // before this compiles.
        return when (settings.type) {
            BillingManagerType.NONE -> null
            BillingManagerType.GOOGLE -> createGoogleBilling(settings)
        }
    }

    private fun createGoogleBilling(settings: BillingManagerSettings): GoogleBilling {
        val context = settings.context
        val billingAnalytics = settings.billingAnalytics
        // The game's listener is wrapped together with billing analytics; every part below that
        // takes a listener gets this wrapper rather than settings.billingListener.
        val billingListener = InternalGoogleBillingListener(settings.billingListener, billingAnalytics)
        val productsManager = ProductsManager()
        // The analytics object and GoogleBilling hold this same products manager.
        billingAnalytics.productsManager = productsManager

        // One scheduled thread for retries, shared by the acknowledger and GoogleBilling.
        val retryHandler = RetryHandler(Executors.newSingleThreadScheduledExecutor())
        // The verifier server cast fails if the settings hold null or another type under that key,
        // while the player id provider may be null.
        val validator = ReceiptVerifier(
            context.getSharedPreferences(BillingManager.PREFS_NAME, Context.MODE_PRIVATE),
            settings.getProperty(BillingManagerSettings.RECEIPT_VERIFIER) as ReceiptVerifierServer,
            settings.deviceId,
            DeviceInfo.getDeviceModel(),
            settings.enabledServices,
            settings.isDebug,
            null,
            settings.getProperty(BillingManagerSettings.CUSTOM_PLAYER_ID_PROVIDER) as CustomPlayerIdProvider?
        )
        val purchasedProductsManager = PurchasedProductsManager()
        val unfinishedTransactionsManager = UnfinishedTransactionsManager()
        val purchaseAcknowledger = PurchaseAcknowledger(retryHandler)
        val purchaseConsumer = PurchaseConsumer(billingAnalytics, settings.consumables)
        val purchaseHandler = UpdatePurchaseHandler(
            validator,
            billingAnalytics,
            billingListener,
            purchasedProductsManager,
            unfinishedTransactionsManager,
            purchaseAcknowledger,
            purchaseConsumer
        )
        val purchaseUpdated = PurchaseUpdatedListener(billingAnalytics, billingListener, purchaseHandler)
        // The Play Billing builder needs its purchase listener and pending purchases enabled
        // before build.
        val billingClient = BillingClient.newBuilder(context)
            .setListener(purchaseUpdated)
            .enablePendingPurchases()
            .build()
        // Set only after build: the client needs purchaseUpdated, which is built on
        // purchaseHandler, which already holds these two, so until now they have no client.
        purchaseAcknowledger.billingClient = billingClient
        purchaseConsumer.billingClient = billingClient

        return GoogleBilling(
            billingClient,
            settings.products,
            billingAnalytics,
            billingListener,
            purchaseUpdated,
            purchaseHandler,
            validator,
            purchasedProductsManager,
            retryHandler,
            settings.isDebug,
            productsManager,
            purchaseConsumer,
            unfinishedTransactionsManager,
            context
        )
    }
}
