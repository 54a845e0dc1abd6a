package com.applovin.impl;

public interface BooleanCallback {
    default void onResult(boolean z) {
        BooleanCallbackDefaults.$default$onResult(this, z);
    }
}
