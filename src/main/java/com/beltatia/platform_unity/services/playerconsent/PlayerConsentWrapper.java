/*
 * Exposes one shared PlayerConsent to Unity through static methods and sends consent events back
 * through a Unity callback bridge. Init builds the instance from the activity, registers a
 * listener and a resolved callback that forward status values as ints from getValue, then attaches
 * PlayerConsentFragment. A later Init only logs a warning, so the first bridge stays in use. The
 * other methods delegate to the instance and need Init to have run first, since instance is null
 * until then.
 */
package com.beltatia.platform_unity.services.playerconsent;

import android.app.Activity;

import com.tfg.libs.core.Logger;
import com.beltatia.platform.services.playerconsent.OnConsentResolvedCallback;
import com.beltatia.platform.services.playerconsent.OnConsentUpdatedListener;
import com.beltatia.platform.services.playerconsent.PlayerConsent;

public class PlayerConsentWrapper {
    public static PlayerConsent instance;

    private static IPlayerConsentUnityAndroidCallbackBridge unityCallbackBridge;

    public static void Init(Activity unityActivity, IPlayerConsentUnityAndroidCallbackBridge callbackBridge) {
        if(instance != null) {
            Logger.warn(PlayerConsentWrapper.class, "Player Consent already initialized");
            return;
        }
        // The anonymous callbacks read this static field when an event fires, not when they are
        // created.
        unityCallbackBridge = callbackBridge;

        OnConsentUpdatedListener consentUpdatedListener = createConsentUpdatedListenerForUnity();
        OnConsentResolvedCallback consentResolvedCallback = createConsentResolvedCallbackForUnity();

        PlayerConsent.Builder builder = new PlayerConsent.Builder(unityActivity);
        builder.addListener(consentUpdatedListener);
        builder.addOnConsentResolvedCallback(consentResolvedCallback);

        instance = builder.build();

        PlayerConsentFragment.attach(unityActivity);
    }

    /**
     * Builds a new callback object on each call, so Unity can re-register after Init; calling it
     * before Init dereferences a null instance and throws NullPointerException.
     */
    public static void addNewConsentResolvedCallbackForUnity() {
        OnConsentResolvedCallback consentResolvedCallback = createConsentResolvedCallbackForUnity();

        instance.addOnConsentResolvedCallback(consentResolvedCallback);
    }

    private static OnConsentResolvedCallback createConsentResolvedCallbackForUnity() {
        return new OnConsentResolvedCallback() {

            @Override
            public void onConsentResolved(PlayerConsent.ConsentStatus consent) {
                unityCallbackBridge.OnConsentResolved(consent.getValue());
            }
        };
    }

    private static OnConsentUpdatedListener createConsentUpdatedListenerForUnity() {
        return new OnConsentUpdatedListener() {

            @Override
            public void consentStatusUpdated(PlayerConsent.ConsentStatus consentStatus) {
                unityCallbackBridge.OnConsentStatusUpdated(consentStatus.getValue());
            }

            @Override
            public void shouldAskForConsentUpdated(boolean shouldAskForConsent) {
                unityCallbackBridge.OnShouldAskForConsentUpdated(shouldAskForConsent);
            }
        };
    }

    /**
     * Returns the same int encoding that the callbacks pass to the bridge, so Unity compares
     * values from both paths alike.
     */
    public static int getCurrentConsentStatus() {
        return instance.getCurrentConsent().getValue();
    }

    public static void grantConsent() {
        instance.grantConsent();
    }

    public static boolean isInRegulatedRegion() {
        return instance.isInRegulatedRegion();
    }

    public static void resetConsent() {
        instance.resetSavedConsent();
    }

    public static void revokeConsent() {
        instance.revokeConsent();
    }

    public static boolean shouldAskForConsent() {
        return instance.shouldAskForConsent();
    }
}
