/*
 * Holds the shared show-then-continue flow, while subclasses supply the ad network calls. show
 * records the activity and the intent only once an ad is actually on screen. onAdClosed then
 * starts the held intent and asks for the next ad. activeHelper points at the last helper that
 * showed an ad.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the interstitial helpers: shows a loaded ad between two screens and starts the next
 * screen when the ad is closed.
 */
public abstract class InterstitialHelperBase {

    /**
     * The helper whose ad is on screen, or null.
     */
    static InterstitialHelperBase activeHelper = null;

    private Activity activity = null;
    private Intent pendingIntent = null;

    public abstract String getNetworkName();

    protected abstract boolean loadAd(Activity activity);

    protected abstract boolean isAdLoaded(Context context);

    protected abstract boolean isSdkEnabled();

    protected abstract boolean showAd(Activity activity);

    protected abstract int getAdTypeId();

    protected abstract void release(Activity activity);

    protected abstract void reset();

    /**
     * Shows the loaded ad and keeps the intent to start when it is closed.
     *
     * @return false when no ad was shown, so the caller starts the intent itself
     */
    final boolean show(Activity activity, Intent intent) {
        // isAdLoaded is asked first, so showAd is never called without a loaded ad. When either
        // check fails, no state changes.
        if (!isAdLoaded(activity) || !showAd(activity)) {
            return false;
        }
        activeHelper = this;
        this.activity = activity;
        this.pendingIntent = intent;
        return true;
    }

    /**
     * Starts the screen that waited for the ad, and loads the next ad.
     */
    protected void onAdClosed() {
        if (pendingIntent != null) {
            activity.startActivity(pendingIntent);
            // The intent is cleared once started, so a second close cannot start the same screen
            // twice.
            pendingIntent = null;
        }
        // This runs even when no intent was held, so a new ad is requested after every close.
        loadAd(activity);
    }

    /**
     * With no ad loaded, the next screen starts at once; nothing is retried here.
     */
    protected void onAdLoadFailed() {
    }
}
