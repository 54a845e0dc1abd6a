/*
 * Supplies EmptyMapProvider's default getMap as a static method that receives the instance as
 * _this and ignores it.
 */
package com.applovin.impl;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collections;
import java.util.Map;

@SynthesizedClassV2(kind = 8, versionHash = "ea87655719898b9807d7a88878e9de051d12af172d2fab563c9881b5e404e7d4")
public final class EmptyMapProviderDefaults {
    // Default body of EmptyMapProvider.getMap: returns an empty map.
    public static Map $default$getMap(EmptyMapProvider _this) {
        // The returned map is immutable, so callers that try to add entries get an
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }
}
