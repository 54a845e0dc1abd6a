/*
 * Its default getMap returns what EmptyMapProviderDefaults.$default$getMap gives for this
 * provider.
 */
package com.applovin.impl;

import java.util.Map;

public interface EmptyMapProvider {
    default Map getMap() {
        return EmptyMapProviderDefaults.$default$getMap(this);
    }
}
