/*
 * Unity-facing entry points for billing, all made static through @JvmStatic. init creates one
 * BillingManager and keeps it in instance, and every later call reaches it through a safe call, so
 * calls made before init do nothing. Purchase, subscription and restore requests are posted to the
 * main thread, while the remaining calls run on the caller's thread.
 */
package com.beltatia.platform_unity.services.purchases

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tfg.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingManager
import com.beltatia.platform.services.purchases.CustomPlayerIdProvider

/**
 * Unity bridge to the billing manager.
 * Handles in-app purchases and subscriptions through Google Play billing.
 */
object BillingWrapper {

    internal var instance: BillingManager? = null

    @JvmStatic
    fun setCustomPayload(customPayload: Map<String, String>) {
        BillingBuilderFactory.customPayload = customPayload
    }

    @JvmStatic
    fun setCustomPlayerId(customPlayerId: String?) {
        // Only takes effect once init has created the instance; if called earlier, the id is
        // dropped.
        instance?.setCustomPlayerIdProvider(object : CustomPlayerIdProvider {
            override fun onCustomPlayerIdRequested(): String? {
                return customPlayerId
            }
        })
    }

    @JvmStatic
    fun init(
        activity: Activity,
        products: Array<String>,
        consumables: Array<String>,
        enabledServices: Array<String>,
        debug: Boolean,
        deviceId: String
    ) {
        val productsList = products.toList()
        val consumablesList = consumables.toList()
        val enabledServicesList = enabledServices.toList()

        // A repeat init only updates the product, consumable and service lists, so the activity,
        // debug flag and device id passed on later calls are not applied.
        if (instance != null) {
            Logger.warn(BillingWrapper::class.java, "Already initialized, instance will be updated")
            instance!!.updateInstance(productsList, consumablesList, enabledServicesList)
            return
        }

        Logger.log(activity, "Initializing Google Billing")
        instance = BillingBuilderFactory.createBuilder(activity, debug, deviceId)
            .withGoogle()
            .withProducts(productsList)
            .withConsumables(consumablesList)
            .withEnabledServices(enabledServicesList)
            .build()
    }

    /**
     * Bound to the main looper so posted billing requests run on the UI thread, whatever thread
     * Unity calls from.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun buyProduct(activity: Activity, sku: String, gameLocation: String) {
        handler.post { instance?.requestPurchase(sku, activity, gameLocation) }
    }

    @JvmStatic
    fun buySubscription(activity: Activity, sku: String, gameLocation: String, idToReplace: String?) {
        Log.d("Unity wrapper", "Calling buy subscription")
        handler.post {
            instance?.requestSubscription(sku, activity, gameLocation, idToReplace)
        }
    }

    @JvmStatic
    fun resetSubscriptionExpirations() {
        instance?.resetSubscriptionExpirations()
    }

    @JvmStatic
    fun restorePurchases() {
        handler.post { instance?.restorePurchases() }
    }

    @JvmStatic
    fun getProductsList(): String {
        // Joins each product's builder string with "|": for example, two products A and B give
        // "A|B". With no instance or no products the result is an empty string.
        val sb = StringBuilder()
        instance?.getProductsList()?.let { products ->
            val iterator = products.iterator()
            while (iterator.hasNext()) {
                sb.append(iterator.next().toBuilderString())
                if (iterator.hasNext()) {
                    sb.append("|")
                }
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun finishTransaction(sku: String, isRestore: Boolean) {
        instance?.finishTransaction(sku, isRestore)
    }
}
