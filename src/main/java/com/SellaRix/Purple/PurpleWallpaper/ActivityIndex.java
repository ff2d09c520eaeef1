/*
 * Looks up the current screen's class name in the list of names that the screen itself supplies,
 * so that screens can be told apart by their position.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import java.util.Arrays;

/**
 * Finds a screen's position among the app's activity classes.
 */
final class ActivityIndex {

    /**
     * @return the position of the activity's class in getActivityClassNames(), or -1
     */
    static int get(AndromoActivity activity) {
        return Arrays.asList(activity.getActivityClassNames()).indexOf(activity.getClass().getName());
    }
}
