/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * A banner: a plain strip that reads "Ad" once an ad is received.
 */
public class AppLovinAdView extends TextView implements AppLovinAdLoadListener {

    private final AppLovinAdSize size;

    /**
     * A dark strip at least 50dp tall that shows only text, unlike the real view, which renders
     * the fetched ad's content.
     */
    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(size, this);
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        setText("Ad");
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        setText("");
    }
}
