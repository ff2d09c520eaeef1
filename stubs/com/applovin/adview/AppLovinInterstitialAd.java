/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.impl.adview.InterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(sdk, context);
    }
}
