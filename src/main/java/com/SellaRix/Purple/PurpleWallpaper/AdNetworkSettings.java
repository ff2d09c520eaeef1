/*
 * Keeps one shared, fixed list of enabled ad network names. isEnabled is an exact, case-sensitive
 * match against that list, so only "applovin" returns true.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import java.util.Arrays;
import java.util.List;

/**
 * The ad networks this app uses.
 */
final class AdNetworkSettings {

    private static final AdNetworkSettings instance = new AdNetworkSettings();

    private final List<String> networks = Arrays.asList("applovin");

    static AdNetworkSettings getInstance() {
        return instance;
    }

    boolean isEnabled(String network) {
        return networks.contains(network);
    }
}
