/*
 * A Runnable that, each time it runs, creates a mediated interstitial dialog for the stored SDK
 * and activity and shows it immediately, keeping no reference to it.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.adview.MediatedInterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinSdk;

final class c
		implements Runnable
{
	c(final AppLovinSdk sdk, final Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		new MediatedInterstitialAdDialogCreatorImpl().createInterstitialAdDialog(this.sdk, this.activity).show();
	}
	
	final AppLovinSdk sdk;
	
	final Activity activity;
}
