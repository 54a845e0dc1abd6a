package com.beltatia.platform.services.playerconsent

/**
 * Called once consent no longer needs to be asked for.
 */
interface OnConsentResolvedCallback {
    fun onConsentResolved(consent: PlayerConsent.ConsentStatus)
}
