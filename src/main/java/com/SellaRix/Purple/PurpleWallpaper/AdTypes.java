/*
 * Holds integer ids for ad networks; only one is defined.
 */
package com.SellaRix.Purple.PurpleWallpaper;

final class AdTypes {
    static final int APPLOVIN = 1;
}
