/*
 * Reports the display's longer side in pixels from the system resources, so orientation makes no
 * difference: 480 x 800 and 800 x 480 both give 800.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

final class ScreenUtils {

    /**
     * @return the longer side of the display in pixels
     */
    static int getDisplaySize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
