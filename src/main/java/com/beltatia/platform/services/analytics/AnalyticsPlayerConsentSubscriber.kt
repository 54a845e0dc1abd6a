/*
 * subscribe adds an anonymous listener to the given PlayerConsent. Each status change becomes a
 * PlayerConsentUpdated event whose consentStatus parameter holds the enum constant's name. Changes
 * to whether consent should be asked are ignored.
 */
package com.beltatia.platform.services.analytics

import com.beltatia.platform.services.playerconsent.OnConsentUpdatedListener
import com.beltatia.platform.services.playerconsent.PlayerConsent

/**
 * Reports each change of the player's consent to the analytics manager as an event.
 */
object AnalyticsPlayerConsentSubscriber {
    const val CONSENT_UPDATED_EVENT = "PlayerConsentUpdated"
    const val CONSENT_STATUS_PARAM = "consentStatus"

    fun subscribe(analyticsManager: IAnalyticsManager, playerConsent: PlayerConsent) {
        playerConsent.addListener(object : OnConsentUpdatedListener {
            override fun consentStatusUpdated(consentStatus: PlayerConsent.ConsentStatus) {
                analyticsManager.sendEvent(CONSENT_UPDATED_EVENT, mapOf(CONSENT_STATUS_PARAM to consentStatus.name))
            }

            override fun shouldAskForConsentUpdated(shouldAskForConsent: Boolean) {
            }
        })
    }
}
