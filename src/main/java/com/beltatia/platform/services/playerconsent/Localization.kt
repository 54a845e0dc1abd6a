package com.beltatia.platform.services.playerconsent

import java.util.Locale

object Localization {
    /**
     * The device's country as an upper-case ISO 3166-1 alpha-2 code, e.g. "DE"; empty when the
     * locale has none.
     */
    fun getLocaleCountry(): String {
        return Locale.getDefault().country.uppercase(Locale.US)
    }
}
