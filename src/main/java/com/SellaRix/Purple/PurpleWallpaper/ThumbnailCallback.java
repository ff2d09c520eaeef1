/*
 * Ties an asynchronous image result to the view that asked for it by comparing the stored name
 * with the view's current tag. A view that has been given another tag meanwhile ignores the old
 * result.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo into its view, unless the view has been handed another photo meanwhile.
 */
final class ThumbnailCallback implements ImageLoader.LoadCallback {

    private final ImageView view;
    private final String photoName;

    ThumbnailCallback(ImageView view, String photoName) {
        this.view = view;
        this.photoName = photoName;
    }

    @Override
    public void onLoaded(BitmapDrawable image) {
        // equals is called on the name, so a null tag simply fails the match.
        if (photoName.equals(view.getTag())) {
            view.setImageDrawable(image);
        }
    }
}
