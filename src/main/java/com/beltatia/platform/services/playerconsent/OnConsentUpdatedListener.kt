/*
 * Told when the consent status changes and when the need to ask changes.
 */
package com.beltatia.platform.services.playerconsent

interface OnConsentUpdatedListener {
    fun consentStatusUpdated(consentStatus: PlayerConsent.ConsentStatus)
    fun shouldAskForConsentUpdated(shouldAskForConsent: Boolean)
}
