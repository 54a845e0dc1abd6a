package com.beltatia.platform_unity.services.playerconsent;

import android.app.Activity;
import android.app.Fragment;

import com.beltatia.platform.services.playerconsent.PlayerConsent;

/**
 * A fragment with no view that has PlayerConsent check its listeners and callbacks again each time
 * the activity starts, so changes made while the game was away reach it.
 */
@SuppressWarnings("deprecation")
public class PlayerConsentFragment extends Fragment {
    private static final String TAG = "PlayerConsentFragment";

    public static void attach(Activity activity) {
        if (activity.getFragmentManager().findFragmentByTag(TAG) == null) {
            activity.getFragmentManager().beginTransaction().add(new PlayerConsentFragment(), TAG).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PlayerConsent playerConsent = PlayerConsent.getInstance();
        if (playerConsent != null) {
            playerConsent.onActivityStart(getActivity());
        }
    }
}
