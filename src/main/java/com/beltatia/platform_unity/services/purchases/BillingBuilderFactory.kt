/*
 * Prepares a billing-manager builder for the Unity bridge, wiring in the analytics instance, a
 * listener that forwards events to Unity and the device id; the caller then picks the store and
 * product lists and builds.
 */
package com.beltatia.platform_unity.services.purchases

import android.app.Activity
import com.tfg.libs.core.Logger
import com.beltatia.platform.services.purchases.BillingManagerBuilder
import com.beltatia.platform.services.purchases.BillingManagerSettings
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper

object BillingBuilderFactory {
    var customPayload: Map<String, String> = emptyMap()

    fun createBuilder(activity: Activity, debug: Boolean, deviceId: String): BillingManagerBuilder {
        // Only switches logging on; a false flag leaves the Logger as it was.
        if (debug) {
            Logger.setEnabled(true)
        }
        val billingSettings = BillingManagerSettings(
            context = activity,
            analyticsManager = AnalyticsWrapper.instance,
            billingListener = UnityBillingListener(),
            deviceId = deviceId
        )
        return BillingManagerBuilder(billingSettings)
            .withPayloadBuilder(CreateBuilderPayloadBuilder())
            .withDebug(debug)
    }
}
