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
	final AppLovinSdk sdk;
	final Context context;
	final String placement;
	
	b(final AppLovinSdk sdk, final Context context, final String placement) {
		this.sdk = sdk;
		this.context = context;
		this.placement = placement;
	}
	
	
	@Override
	public void run() {
		// Each run creates a new dialog for the stored SDK and context and shows it at the
		// placement; nothing is kept afterwards.
		new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(this.sdk, this.context).show(this.placement);
	}
}
