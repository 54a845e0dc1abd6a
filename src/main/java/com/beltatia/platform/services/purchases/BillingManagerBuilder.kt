/*
 * Fills a BillingManagerSettings through chained with* calls; each call writes into the settings
 * and returns the builder. build asks BillingManagerFactory for an IBilling that matches those
 * settings and wraps it in a BillingManager. withGoogle sets the type to GOOGLE and adds a default
 * ReceiptVerifierServer if no verifier is present. The payload builder is kept apart and applied
 * only after construction, for the Google type.
 */
package com.beltatia.platform.services.purchases

import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierServer

class BillingManagerBuilder(private val billingManagerSettings: BillingManagerSettings) {

    private var payloadBuilder: PayloadBuilder? = null

    private fun checkManagerAlreadySelected() {
        // Passes only while the type is still NONE, so withGoogle works once per settings object;
        // a second call throws IllegalStateException.
        check(billingManagerSettings.type === BillingManagerType.NONE) { "Cannot use None billing provider" }
    }

    @Throws(IllegalStateException::class)
    fun build(): BillingManager {
        val billing = BillingManagerFactory.createBillingManager(billingManagerSettings)
        // Throws IllegalStateException when the factory returns null; it also smart-casts billing
        // to non-null for the constructor.
        check(billing != null) { "Billing required. Please provide a correct BillingManagerType." }
        val billingManager = BillingManager(billingManagerSettings.context, billing, billingManagerSettings.type)

        //Add payload builder if needed
        if (payloadBuilder != null && BillingManagerType.GOOGLE == billingManagerSettings.type)
            billingManager.setPayloadBuilder(payloadBuilder)
        return billingManager
    }

    fun withConsumables(products: List<String>): BillingManagerBuilder {
        // Stored in the settings that build later passes to the factory.
        billingManagerSettings.putProperty(BillingManagerSettings.CONSUMABLES_KEY, products)
        return this
    }

    fun withCustomPlayerId(provider: CustomPlayerIdProvider): BillingManagerBuilder {
        billingManagerSettings.putProperty(BillingManagerSettings.CUSTOM_PLAYER_ID_PROVIDER, provider)
        return this
    }

    fun withDebug(debug: Boolean): BillingManagerBuilder {
        billingManagerSettings.isDebug = debug
        return this
    }

    fun withEnabledServices(enabledServices: List<String>): BillingManagerBuilder {
        billingManagerSettings.enabledServices = enabledServices
        return this
    }

    fun withGoogle(): BillingManagerBuilder {
        checkManagerAlreadySelected()
        billingManagerSettings.type = BillingManagerType.GOOGLE

        // Default verifier if it has not been set yet
        if (billingManagerSettings.getProperty(BillingManagerSettings.RECEIPT_VERIFIER) == null)
            billingManagerSettings.putProperty(BillingManagerSettings.RECEIPT_VERIFIER, ReceiptVerifierServer())
        return this
    }

    fun withPayloadBuilder(builder: PayloadBuilder?): BillingManagerBuilder {
        // Passing null clears a builder set earlier.
        payloadBuilder = builder
        return this
    }

    fun withProducts(products: List<String>): BillingManagerBuilder {
        billingManagerSettings.putProperty(BillingManagerSettings.PRODUCTS_KEY, products)
        return this
    }
}
