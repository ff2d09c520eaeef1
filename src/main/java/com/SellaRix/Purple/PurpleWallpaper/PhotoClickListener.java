package com.SellaRix.Purple.PurpleWallpaper;

/**
 * Receives the position of the photo that was tapped in the grid.
 */
public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
