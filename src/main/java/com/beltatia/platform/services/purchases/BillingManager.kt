/*
 * Wraps an IBilling behind a process-wide entry point. Each new BillingManager registers itself as
 * the object getInstance returns, replacing any earlier one. Purchase, subscription, restore and
 * catalog calls go straight through to the billing object. Player-id and payload customizations
 * work only when the billing is GoogleBilling and throw otherwise. It also opens a private
 * preferences file that feeds a FreeTrialHandler created on first use.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.tfg.libs.core.Logger
import com.beltatia.platform.services.purchases.google.FreeTrialHandler
import com.beltatia.platform.services.purchases.google.GoogleBilling

class BillingManager(
    context: Context,
    private val billing: IBilling,
    internal val type: BillingManagerType = BillingManagerType.NONE
) {
    
    companion object {
        private var instance: BillingManager? = null
        
        fun getInstance(): BillingManager {
            // Throws IllegalStateException until a BillingManager has been constructed.
            return this.instance ?: error("You must init the support manager module before calling this method. Start by calling BillingManager.init(context).")
        }
        
        const val PREF_PAYING_USER = "pu"
        const val PREFS_NAME = "bm"
    }
    
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Created on first access and shares the same preferences file.
     */
    private val freeTrialHandler: FreeTrialHandler by lazy { FreeTrialHandler(sharedPrefs) }
    
    init {
        // The newest BillingManager wins; earlier ones still work when held directly, but
        // getInstance no longer returns them.
        BillingManager.instance = this
    }
    
    /**
     * idToReplace defaults to null and is passed on unchanged.
     */
    fun requestSubscription(sku: String, activity: Activity, gameLocation: String, idToReplace: String? = null) {
        billing.requestSubscription(sku, activity, gameLocation, idToReplace)
    }
    
    fun finishTransaction(sku: String, isRestore: Boolean) {
        billing.finishTransaction(sku, isRestore)
    }
    
    fun getProductsList(): List<ProductInfo> {
        return billing.getProductsList()
    }
    
    fun getPurchases(): List<PurchaseInfo> {
        return billing.getPurchases()
    }
    
    
    fun onDestroy() {
        try {
            // Exceptions from billing teardown are logged and not rethrown, so cleanup code
            // calling this does not fail.
            billing.onDestroy()
        } catch (e: Exception) {
            Logger.log(this, e.message, e)
        }
    }
    
    fun requestPurchase(sku: String, activity: Activity, gameLocation: String) {
        billing.requestPurchase(sku, activity, gameLocation)
    }
    
    fun resetSubscriptionExpirations() {
        Logger.log(this, "Calling reset subscription NOT NULL")
        billing.resetSubscriptionExpirations()
    }
    
    fun restorePurchases() {
        billing.restorePurchases()
    }
    
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        // The smart cast works because billing is a private val that cannot change after
        // construction.
        if (billing is GoogleBilling) {
            billing.setCustomPlayerIdProvider(provider)
        } else {
            throw UnsupportedOperationException("The custom player id feature only works with Google")
        }
    }
    
    fun setPayloadBuilder(builder: PayloadBuilder?) {
        if (billing is GoogleBilling) {
            billing.setPayloadBuilder(builder)
        } else {
            throw UnsupportedOperationException("The custom payload feature only works with Google")
        }
    }
    
    fun updateInstance(productsList: List<String>, consumablesList: List<String>, enabledServicesList: List<String>) {
        billing.updateInstance(productsList, consumablesList, enabledServicesList)
    }
}
