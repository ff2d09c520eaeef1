/*
 * Fixes the start-up order that every screen goes through. Each subclass supplies its own facts:
 * its class-name list, type and title, whether it shows content, and whether ads are off.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's screens: applies the theme overlay, sets the content view and then
 * lets the screen initialize itself.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Reads the app's ad setting, shared by all screens.
     */
    static class ActivityPrefs {

        /**
         * @return true when the app's ad setting equals value ("none" means no banner)
         */
        boolean matches(Context context, String value) {
            // The resource string must match exactly, so a value that differs in case or spacing
            // does not count.
            return context.getString(R.string.ad_network).equals(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate and before setupContentView, so every view
        // inflated afterwards picks it up. Subclasses change the style by overriding
        // getThemeStyle.
        getTheme().applyStyle(getThemeStyle(), true);
        super.onCreate(savedInstanceState);
        setupContentView();
        initializeActivity();
    }

    protected abstract boolean isContentActivity();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isPreferenceNone();

    protected abstract void setupContentView();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called once the content view is set; screens override it to fill their content area.
     */
    public void initializeActivity() {
    }
}
