/*
 * Groups the ad placement values; CONTENT is the only one defined.
 */
package com.SellaRix.Purple.PurpleWallpaper;

final class AdOptions {

    /**
     * Where on a screen an ad goes.
     */
    enum Placement {
        CONTENT
    }
}
