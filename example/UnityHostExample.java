// Plays Unity's part, under Robolectric as the Android host: it starts the stand-in servers from
// stubs/ on localhost, points the settings at them, calls the platform layer as the game does and
// prints what Unity would get back. Run it with: mvn -B -Pexample test

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.beltatia.platform.DeviceInfo;
import com.beltatia.platform.PlatformIdentification;
import com.beltatia.platform.core.PlatformNetworking;
import com.beltatia.platform.core.applicationevents.ApplicationEvents;
import com.beltatia.platform.core.applicationevents.IAndroidLifecycleEventObserver;
import com.beltatia.platform.services.analytics.TopazAnalytics;
import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierServer;
import com.beltatia.platform_unity.services.analytics.AnalyticsWrapper;
import com.beltatia.platform_unity.services.playerconsent.IPlayerConsentUnityAndroidCallbackBridge;
import com.beltatia.platform_unity.services.playerconsent.PlayerConsentWrapper;
import com.beltatia.platform_unity.services.purchases.BillingWrapper;
import com.cynenix.fbutils.HapticFeedback;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import standin.ReceiptVerifierStandIn;
import standin.TopazCollectorStandIn;

import static com.beltatia.platform.TestSupportKt.awaitUnityMessage;
import static com.beltatia.platform.TestSupportKt.awaitUntil;

/**
 * Robolectric supplies the Android framework on the JVM, so the activity, its lifecycle and the
 * wrappers run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Every value handed back is printed in one form, so the output reads as the list of replies
     * Unity would see.
     */
    private static void print(String what, Object value) {
        System.out.println("Unity got " + what + ": " + value);
    }

    @Test
    public void playUnitysPart() throws Exception {
        // setup() drives the activity through create, start and resume, so it is already in the
        // foreground when each wrapper receives it.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = game.get();
        ReceiptVerifierStandIn verifier = new ReceiptVerifierStandIn();
        TopazCollectorStandIn collector = new TopazCollectorStandIn();
        System.setProperty(ReceiptVerifierServer.HOST_PROPERTY, verifier.start());
        System.setProperty(TopazAnalytics.COLLECTOR_HOST_PROPERTY, collector.start());

        // A one-element array lets the anonymous callback set the flag that awaitUntil below waits
        // on.
        boolean[] consentChecked = {false};
        PlayerConsentWrapper.Init(activity, new IPlayerConsentUnityAndroidCallbackBridge() {
            @Override
            public void OnConsentResolved(int consentStatus) {
                print("OnConsentResolved", consentStatus);
            }

            @Override
            public void OnConsentStatusUpdated(int consentStatus) {
                print("OnConsentStatusUpdated", consentStatus);
                // Only the status update sets the flag, so the wait below lasts until the first
                // consent status has been reported.
                consentChecked[0] = true;
            }

            @Override
            public void OnShouldAskForConsentUpdated(boolean shouldAskForConsent) {
                print("OnShouldAskForConsentUpdated", shouldAskForConsent);
            }
        });
        awaitUntil(() -> consentChecked[0]);
        PlayerConsentWrapper.grantConsent();
        print("getCurrentConsentStatus()", PlayerConsentWrapper.getCurrentConsentStatus());

        AnalyticsWrapper.init(activity, "example-topaz-app", false);
        // Parameters are strings because the analytics interfaces take Map<String, String>.
        AnalyticsWrapper.instance.sendEvent("game_started", Map.of("mode", "survival"));
        AnalyticsWrapper.instance.trackScreen("MainMenu");

        BillingWrapper.init(activity,
                new String[]{"coins_100", "remove_ads", "vip_monthly"},
                new String[]{"coins_100"},
                new String[]{"ads"},
                false,
                "unity-device-id");
        // Waits for the product update to be reported to Unity before listing products or buying.
        awaitUnityMessage("onProductsUpdateFinished");
        print("getProductsList()", BillingWrapper.getProductsList());

        BillingWrapper.buyProduct(activity, "coins_100", "shop");
        // The example expects an error, not a success, as the reply to each purchase here.
        awaitUnityMessage("onPurchaseError");
        // Without this, the earlier onPurchaseError still in the list could satisfy the next wait
        // at once, before the subscription's own reply.
        UnityPlayer.messages.clear();
        BillingWrapper.buySubscription(activity, "vip_monthly", "shop", null);
        awaitUnityMessage("onPurchaseError");
        BillingWrapper.finishTransaction("coins_100", false);
        BillingWrapper.restorePurchases();
        awaitUnityMessage("onPurchasesRestoreFinished");

        HapticFeedback.VibrateDevice(0.05f, HapticFeedback.VIBRATE_MEDIUM, 1f, false, activity);
        print("DeviceInfo.getAppVersionCode()", DeviceInfo.getAppVersionCode(activity));
        print("DeviceInfo.getDeviceModel()", DeviceInfo.getDeviceModel());
        print("DeviceInfo.getRegionCode()", DeviceInfo.getRegionCode(activity));
        print("DeviceInfo.getRegionTimezone()", DeviceInfo.getRegionTimezone());
        print("PlatformIdentification.getAdId()", PlatformIdentification.getAdId(activity));
        print("PlatformIdentification.getBuildNumber()", PlatformIdentification.getBuildNumber(activity));

        // The JSON has a single member, named by PlayerIdHeader, whose value is player-1.
        PlatformNetworking.setPlatformHeaderFromJSON("{\"" + PlatformNetworking.PlayerIdHeader + "\":\"player-1\"}");
        // Each callback only prints, so the output shows which lifecycle events reach Unity during
        // the pause, stop, start and resume below.
        ApplicationEvents.register(activity, new IAndroidLifecycleEventObserver() {
            @Override
            public void OnActivityCreated() {
                print("OnActivityCreated", "");
            }

            @Override
            public void OnActivityDestroyed() {
                print("OnActivityDestroyed", "");
            }

            @Override
            public void OnActivityResumed() {
                print("OnActivityResumed", "");
            }

            @Override
            public void OnActivityStopped() {
                print("OnActivityStopped", "");
            }
        });

        // The player leaves the game for a while and comes back.
        game.pause().stop().start().resume();

        AnalyticsWrapper.instance.triggerAllEventsUpload();
        awaitUntil(() -> !collector.requests.isEmpty());

        // The servers are stopped only after the collector has a request, so the upload is not cut
        // off.
        verifier.stop();
        collector.stop();
    }
}
