/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.impl.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class InterstitialAdDialogCreatorImpl {

    public AppLovinInterstitialAdDialog createInterstitialAdDialog(AppLovinSdk sdk, Context context) {
        return new InterstitialAdDialog(sdk, context);
    }

    /**
     * Shows an interstitial as a plain dialog, reporting adDisplayed when it shows and adHidden
     * when it is dismissed.
     */
    static final class InterstitialAdDialog implements AppLovinInterstitialAdDialog, AppLovinAdLoadListener {

        private final AppLovinSdk sdk;
        private final Context context;
        private AppLovinAdLoadListener loadListener = null;
        private AppLovinAdDisplayListener displayListener = null;

        InterstitialAdDialog(AppLovinSdk sdk, Context context) {
            this.sdk = sdk;
            this.context = context;
        }

        @Override
        public void setAdLoadListener(AppLovinAdLoadListener listener) {
            loadListener = listener;
        }

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        @Override
        public void showAndRender(final AppLovinAd ad) {
            // The dialog shows only the word "Ad" and ignores the ad's content, unlike the real
            // SDK, which renders the ad itself full screen.
            Dialog dialog = new Dialog(context);
            TextView content = new TextView(context);
            content.setText("Ad");
            content.setPadding(96, 96, 96, 96);
            dialog.setContentView(content);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    if (displayListener != null) {
                        displayListener.adDisplayed(ad);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (displayListener != null) {
                        displayListener.adHidden(ad);
                    }
                }
            });
            dialog.show();
        }

        /**
         * Loads an ad and shows it as soon as it arrives.
         */
        @Override
        public void show() {
            // A press of show always triggers a fresh load here, and the ad appears as soon as it
            // is received.
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
        }

        @Override
        public void show(String placement) {
            // The placement is ignored here, unlike the real SDK, which uses it to attribute the
            // impression.
            show();
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            if (loadListener != null) {
                loadListener.adReceived(ad);
            }
            showAndRender(ad);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            if (loadListener != null) {
                loadListener.failedToReceiveAd(errorCode);
            }
        }
    }
}
