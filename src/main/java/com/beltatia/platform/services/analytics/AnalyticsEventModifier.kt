package com.beltatia.platform.services.analytics

interface AnalyticsEventModifier {
    /**
     * Edits, in place, the parameters of the event about to be sent.
     */
    fun editParameters(eventName: String, params: MutableMap<String, String>)
}
