package com.beltatia.platform.services.analytics.topaz

/**
 * The store the app was installed from, as Topaz reports it.
 */
enum class SupportedPlatforms {
    GOOGLE
}
