/*
 * Sets up ads on a screen. The first call starts the SDK, asks for consent when no answer is
 * stored in the default preferences, and creates and preloads the shared interstitial that
 * ActivityLauncher uses. Every call then fills the given layout with one banner, or hides the
 * layout when the app's ad setting is none. The interstitial field also acts as the "already set
 * up" flag, so setting it back to null makes the next call run the whole setup again, consent
 * question included.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;

/**
 * Starts the ad SDK on its first call, then puts a banner into a screen's ad layout.
 */
final class AdLoader {

    /**
     * The interstitial shown between screens, made on the first call.
     */
    static InterstitialHelperBase interstitial = null;

    static void load(final AndromoActivity activity, LinearLayout layout, AdOptions.Placement placement) {
        if (interstitial == null) {
            AppLovinInterstitialHelper.initSdk(activity.getApplicationContext());
            // Only the key's presence is checked, so a stored false counts as answered just as a
            // stored true does.
            if (!PreferenceManager.getDefaultSharedPreferences(activity).contains("applovin_consent")) {
                askConsent(activity);
            }
            interstitial = new AppLovinInterstitialHelper(activity.getString(R.string.applovin_sdk_key));
            interstitial.loadAd(activity);
        }
        // A null layout still gets the SDK and the interstitial set up; only the banner is
        // skipped.
        if (layout == null) {
            return;
        }
        // A second call on the same screen replaces the banner rather than adding another.
        layout.removeAllViews();
        if (activity.isPreferenceNone()) {
            layout.setVisibility(View.GONE);
            return;
        }
        AppLovinAdView banner = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
        layout.addView(banner);
        banner.loadNextAd();
    }

    private static void askConsent(final AndromoActivity activity) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any click other than the positive button, the negative one included, passes
                // false.
                AppLovinInterstitialHelper.applyConsent(activity.getApplicationContext(),
                        which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ad_consent_message)
                .setPositiveButton(R.string.ad_consent_yes, listener)
                .setNegativeButton(R.string.ad_consent_no, listener)
                .create().show();
    }
}
