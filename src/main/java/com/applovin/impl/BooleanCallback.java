/*
 * Its default onResult hands the callback and result to BooleanCallbackDefaults.$default$onResult.
 */
package com.applovin.impl;

public interface BooleanCallback {
    default void onResult(boolean result) {
        BooleanCallbackDefaults.$default$onResult(this, result);
    }
}
