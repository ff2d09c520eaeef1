/*
 * Sends every screen start through the shared interstitial; when no ad is shown, the intent is
 * started directly.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen, showing the loaded interstitial first when there is one.
 */
final class ActivityLauncher {

    static void start(Activity activity, Intent intent) {
        if (AdLoader.interstitial == null || !AdLoader.interstitial.show(activity, intent)) {
            activity.startActivity(intent);
        }
    }
}
