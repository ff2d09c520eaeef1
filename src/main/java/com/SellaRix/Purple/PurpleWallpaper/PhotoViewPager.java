/*
 * A ViewPager for the photo viewer; it adds only a package-visible view field and passes
 * construction straight to ViewPager.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager, one page a photo.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    /**
     * This two-argument form is the constructor Android's layout inflater calls to build the pager
     * from XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
