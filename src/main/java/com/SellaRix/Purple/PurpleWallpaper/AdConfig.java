/*
 * Holds a fixed app setting: the wallpaper action is never turned off.
 */
package com.SellaRix.Purple.PurpleWallpaper;

final class AdConfig {

    /**
     * @return whether setting photos as wallpaper is turned off for this app
     */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
