package com.beltatia.platform_unity.services.purchases

import com.beltatia.platform.services.purchases.PayloadBuilder

/**
 * Gives the payload that Unity set through BillingWrapper.setCustomPayload.
 */
class CreateBuilderPayloadBuilder : PayloadBuilder {
    override fun onPayloadRequested(): Map<String, String> = BillingBuilderFactory.customPayload
}
