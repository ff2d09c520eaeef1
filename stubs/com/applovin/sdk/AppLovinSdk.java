/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    private static final AppLovinSdk instance = new AppLovinSdk();

    private boolean initialized = false;
    private final AppLovinAdService adService = new AppLovinAdService(this);

    /**
     * Ignores the context and only sets a flag, unlike the real SDK, which sets itself up from the
     * app's configuration.
     */
    public static void initializeSdk(Context context) {
        instance.initialized = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    boolean isInitialized() {
        return initialized;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
