/*
 * Wraps AppLovin interstitial ads in the InterstitialHelperBase lifecycle. loadAd creates a
 * dialog, registers this object as both its load and display listener, and requests the next
 * interstitial. adReceived stores the ad, and isAdLoaded and showAd need both the dialog and that
 * ad. adHidden, failedToReceiveAd, release and reset all drop both references, so another loadAd
 * is needed before the next show. The static applyConsent and initSdk work only on a Context and
 * touch no instance state.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

/**
 * Interstitial helper for AppLovin interstitial advertisements
 */
public final class AppLovinInterstitialHelper extends InterstitialHelperBase
		implements AppLovinAdDisplayListener, AppLovinAdLoadListener
{
	private String									appKey			= null;
	/**
	 * Created by loadAd; it stays non-null from a started load until the ad closes, the load
	 * fails, or release or reset runs.
	 */
	private AppLovinInterstitialAdDialog	adDialog			= null;
	/**
	 * Set only by adReceived; showAd renders this exact ad in adDialog.
	 */
	private AppLovinAd								loadedAd			= null;
	
	
	/**
	 * Create an AppLovinInterstitialHelper instance
	 * 
	 */
	public AppLovinInterstitialHelper(String appKey) {
		this.appKey = appKey;
	}
	
	
	/**
	 * Set the user's consent (or not) for AppLovin advertisements, only when it
	 * differs from the stored value
	 * 
	 * @param context application context
	 * @param consent whether consent is approved or not
	 */
	static void applyConsent(Context context, boolean consent) {
		if (context == null) {
			return;
		}
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String key = "applovin_consent";
		boolean apply = true;
		// On the first call nothing is stored, so consent is always applied. Later calls apply
		// only a change: a stored true with consent false applies, while a repeated true is
		// skipped.
		if (sharedPreferences.contains(key)) {
			boolean oldConsent = sharedPreferences.getBoolean(key, true);
			// Apply only if different
			apply = (oldConsent != consent);
		}
		
		if (apply) {
			// Apply user consent
			AppLovinPrivacySettings.setHasUserConsent(consent, context);
			// Records the applied value so the next call compares against it.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, consent).apply();
		}
	}
	
	
	/**
	 * Initialize the appLovin SDK
	 * 
	 * @param context application context
	 */
	static void initSdk(Context context) {
		if (context == null) {
			return;
		}
		AppLovinSdk.initializeSdk(context);
	}
	
	
	/**
	 * Compares the interstitial app key with the empty string; the result is not used
	 */
	private void checkAppKey() {
		"".equals(appKey);
	}
	
	
	/**
	 * @see com.SellaRix.Purple.PurpleWallpaper.InterstitialHelperBase#getNetworkName()
	 */
	@Override
	public String getNetworkName() {
		return "applovin";
	}
	
	
	@Override
	protected boolean loadAd(Activity activity) {
		boolean result = false;
		// Returns false without creating a dialog when the activity is null or AppLovin is
		// disabled in AdNetworkSettings.
		if (activity != null && isSdkEnabled()) {
			AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
			adDialog = AppLovinInterstitialAd.create(sdk, activity);
			
			if (adDialog != null) {
				adDialog.setAdLoadListener(this);
				adDialog.setAdDisplayListener(this);
				// The load is asynchronous, so true only means the request was issued. The ad
				// arrives in adReceived, or the failure in failedToReceiveAd.
				sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
			}
			result = (adDialog != null);
		}
		return result;
	}
	
	
	@Override
	protected boolean isAdLoaded(Context context) {
		// A dialog without an ad means the load is still pending.
		return (adDialog != null && loadedAd != null);
	}
	
	
	/**
	 * @see com.SellaRix.Purple.PurpleWallpaper.InterstitialHelperBase#isSdkEnabled()
	 */
	@Override
	protected boolean isSdkEnabled() {
		return AdNetworkSettings.getInstance().isEnabled("applovin");
	}
	
	
	@Override
	protected boolean showAd(Activity activity) {
		boolean result = false;
		boolean enabled = isSdkEnabled();
		// When the network is disabled, it returns false without logging.
		if (enabled) {
			String msg = null;
			if (adDialog != null) {
				if (loadedAd != null) {
					// True means only that showing was requested; closing is reported later
					// through adHidden.
					adDialog.showAndRender(loadedAd);
					result = true;
				} else {
					msg = "AppLovin interstitial not shown - loadedAd is null.";
				}
			} else {
				msg = "AppLovin interstitial not shown - mInterstitial is null.";
				
			}
			if (msg != null) {
				Log.w("AppLovinInterstitialHelper ", msg);
			}
		}
		return result;
	}
	
	
	/**
	 * @see com.SellaRix.Purple.PurpleWallpaper.InterstitialHelperBase#getAdTypeId()
	 */
	@Override
	protected int getAdTypeId() {
		return AdTypes.APPLOVIN;
	}
	
	
	@Override
	protected void release(Activity activity) {
		adDialog = null;
		loadedAd = null;
	}
	
	
	/**
	 * @see com.SellaRix.Purple.PurpleWallpaper.InterstitialHelperBase#reset()
	 */
	@Override
	protected void reset() {
		adDialog = null;
		loadedAd = null;
	}
	
	
	@Override
	public void adDisplayed(AppLovinAd ad) {
	}
	
	
	/**
	 * Clears both references and the base class's activeHelper before onAdClosed, so isAdLoaded
	 * stays false until a new load succeeds.
	 */
	@Override
	public void adHidden(AppLovinAd ad) {
		adDialog = null;
		loadedAd = null;
		InterstitialHelperBase.activeHelper = null;
		onAdClosed();
	}
	
	
	@Override
	public void adReceived(AppLovinAd ad) {
		loadedAd = ad;
		checkAppKey();
	}
	
	
	/**
	 * Dropping the dialog makes isAdLoaded false and showAd log instead of showing; onAdLoadFailed
	 * passes the failure to the base class.
	 */
	@Override
	public void failedToReceiveAd(int errorCode) {
		checkAppKey();
		adDialog = null;
		loadedAd = null;
		onAdLoadFailed();
	}
}
