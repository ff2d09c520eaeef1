/*
 * Robolectric tests of the ad flow through real screens. They cover one banner per screen, the
 * consent question and how its answer is stored, the interstitial holding back the viewer until it
 * closes, and a failed ad load letting the viewer start at once. Each test first clears
 * AdLoader.interstitial, because that static field decides whether the SDK setup and the consent
 * question run.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetAds() {
        AdLoader.interstitial = null;
    }

    private Activity startGrid() {
        return Robolectric.buildActivity(Photogallery_1615506455_2db04741ce.class).setup().get();
    }

    private static void tapThumbnail(Activity grid, int position) {
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).performClick();
    }

    @Test
    public void eachScreenShowsOneBanner() {
        // Both the grid and the content screen must end up with exactly one AppLovinAdView in
        // contentAdLayout.
        Activity[] screens = {startGrid(),
                Robolectric.buildActivity(Photogallery_1615506455_2db04741ce_Content.class).setup().get()};
        for (Activity screen : screens) {
            LinearLayout layout = screen.findViewById(R.id.contentAdLayout);
            assertEquals(1, layout.getChildCount());
            assertTrue(layout.getChildAt(0) instanceof AppLovinAdView);
        }
    }

    @Test
    public void consentAnswerIsAppliedOnce() {
        startGrid();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the two stores are read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences sdkPrivacy = app.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("applovin_consent", false));
        assertTrue(sdkPrivacy.getBoolean("has_user_consent", false));

        // After the SDK store is cleared, applyConsent(true) must leave has_user_consent unset,
        // while applyConsent(false) must write it as false.
        sdkPrivacy.edit().clear().commit();
        AppLovinInterstitialHelper.applyConsent(app, true);
        assertFalse(sdkPrivacy.contains("has_user_consent"));
        AppLovinInterstitialHelper.applyConsent(app, false);
        assertFalse(sdkPrivacy.getBoolean("has_user_consent", true));

        // With the answer stored and the ad setup reset, a new grid must not ask again.
        ShadowDialog.reset();
        resetAds();
        startGrid();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialShowsBeforeTheViewerWhichStartsWhenItCloses() {
        Activity grid = startGrid();
        ShadowDialog.reset();
        tapThumbnail(grid, 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Nothing has started yet, because the viewer waits for the ad to close.
        assertNull(shadowOf(grid).getNextStartedActivity());

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the ad starts the viewer at the tapped position, and by then the next ad is
        // loaded.
        assertEquals(1, shadowOf(grid).getNextStartedActivity().getIntExtra("index_position", -1));
        assertTrue(AdLoader.interstitial.isAdLoaded(grid));
    }

    @Test
    public void failedAdLoadStartsTheViewerAtOnce() {
        Activity grid = startGrid();
        ((AppLovinInterstitialHelper) AdLoader.interstitial).failedToReceiveAd(204);
        ShadowDialog.reset();
        tapThumbnail(grid, 3);
        // No dialog appears, and the viewer intent is recorded straight away.
        assertNull(ShadowDialog.getLatestDialog());
        Intent viewer = shadowOf(grid).getNextStartedActivity();
        assertEquals(3, viewer.getIntExtra("index_position", -1));
    }
}
