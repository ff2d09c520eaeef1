/*
 * Gives fixed answers about the system wallpaper picker and starts it with a plain
 * ACTION_SET_WALLPAPER intent. The picker counts as available only on API 19 and above.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The system wallpaper picker, used when no app takes the "set as" chooser.
 */
final class WallpaperFallback {

    /**
     * Only asked below API 9, where the "set as" chooser is not used.
     */
    static boolean isChooserSupported() {
        return false;
    }

    static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
