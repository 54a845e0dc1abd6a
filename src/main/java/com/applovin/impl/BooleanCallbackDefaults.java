package com.applovin.impl;

import com.android.tools.r8.annotations.SynthesizedClassV2;

/**
 * The receiver arrives as _this; both it and result are ignored.
 */
@SynthesizedClassV2(kind = 8, versionHash = "ea87655719898b9807d7a88878e9de051d12af172d2fab563c9881b5e404e7d4")
public final class BooleanCallbackDefaults {
    // Default body of BooleanCallback.onResult: does nothing.
    public static void $default$onResult(BooleanCallback _this, boolean result) {
    }
}
