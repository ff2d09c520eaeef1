/*
 * Stand-in for the AppLovin SDK, which is not rebuilt here: just what the app calls, serving
 * plain local ads so that the app's ad code runs. See README.md.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    /**
     * Keeps the user's consent in the SDK's own preferences file.
     */
    public static void setHasUserConsent(boolean consent, Context context) {
        context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE).edit()
                .putBoolean("has_user_consent", consent).apply();
    }
}
