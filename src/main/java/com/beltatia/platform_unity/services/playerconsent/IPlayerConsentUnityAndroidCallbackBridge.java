package com.beltatia.platform_unity.services.playerconsent;

/**
 * Implemented on Unity's side and handed to {@link PlayerConsentWrapper#Init}. Statuses arrive as
 * the int value of PlayerConsent.ConsentStatus.
 */
public interface IPlayerConsentUnityAndroidCallbackBridge {
    void OnConsentResolved(int consentStatus);

    void OnConsentStatusUpdated(int consentStatus);

    void OnShouldAskForConsentUpdated(boolean shouldAskForConsent);
}
