package com.applovin.adview;

import android.content.Context;

import com.applovin.impl.adview.InterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinSdk;

/**
 * A task that creates and shows an AppLovinInterstitialAdDialog.
 */
final class b
		implements Runnable
{
	final AppLovinSdk a;
	final Context b;
	final String c;
	
	b(final AppLovinSdk sdk, final Context context, final String value) {
		this.a = sdk;
		this.b = context;
		this.c = value;
	}
	
	
	@Override
	public void run() {
		// Each run creates a new dialog for the stored SDK and context and shows it with c;
		// nothing is kept afterwards.
		new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(this.a, this.b).show(this.c);
	}
}
