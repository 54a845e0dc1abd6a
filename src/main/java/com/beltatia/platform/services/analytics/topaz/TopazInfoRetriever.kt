package com.beltatia.platform.services.analytics.topaz

import android.content.Context

/**
 * Reads what the earlier Topaz SDK kept in its SharedPreferences.
 */
object TopazInfoRetriever {
    private const val PREFS_NAME = "topaz"
    private const val FIRST_INSTALL_ID_KEY = "first_install_id"

    fun getFirstInstallId(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(FIRST_INSTALL_ID_KEY, null)
    }
}
