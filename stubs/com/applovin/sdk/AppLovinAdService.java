/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {

    /**
     * The error code of a load before AppLovinSdk.initializeSdk.
     */
    private static final int NOT_INITIALIZED = -1;

    private final AppLovinSdk sdk;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Answers on the main looper: an ad once the SDK is initialized, else a failure.
     */
    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        final boolean initialized = sdk.isInitialized();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    listener.adReceived(new AppLovinAd() {
                    });
                } else {
                    listener.failedToReceiveAd(NOT_INITIALIZED);
                }
            }
        });
    }
}
