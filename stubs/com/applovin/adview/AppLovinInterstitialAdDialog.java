/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public interface AppLovinInterstitialAdDialog {
    void setAdLoadListener(AppLovinAdLoadListener listener);

    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void showAndRender(AppLovinAd ad);

    void show();

    void show(String placement);
}
