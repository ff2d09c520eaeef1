/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
