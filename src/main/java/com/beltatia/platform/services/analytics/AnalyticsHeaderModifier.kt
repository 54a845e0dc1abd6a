package com.beltatia.platform.services.analytics

interface AnalyticsHeaderModifier {
    /**
     * Edits, in place, the header that [AnalyticsManager.createHeader] builds.
     */
    fun editHeader(header: MutableMap<String, String>)
}
