/*
 * Decodes an image in two passes over one buffered stream: a bounds-only pass reads the size, the
 * stream is rewound, and a second pass decodes with a power-of-two sample size. maxWidth and
 * maxHeight are set elsewhere, and both must be above zero to count as configured.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images subsampled to fit within the configured bounds.
 */
final class BitmapDecoder {

    static int maxWidth = 0;
    static int maxHeight = 0;

    static boolean isSizeConfigured() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth() {
        return maxWidth;
    }

    static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Decodes the stream, halving the size until the image fits within width and height; bounds
     * of 0 or less decode it whole.
     */
    static Bitmap decode(InputStream in, int width, int height) throws IOException {
        InputStream stream = new BufferedInputStream(in);
        // The mark limit is the largest int, so reset still works however many bytes the bounds
        // pass read.
        stream.mark(Integer.MAX_VALUE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        stream.reset();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while either side is still too large. Example: 480 x 800 into
        // 100 x 100 goes 1, 2, 4, 8, because 800/4 = 200 is too tall and 800/8 = 100 fits.
        while (width > 0 && height > 0 && (options.outWidth / options.inSampleSize > width
                || options.outHeight / options.inSampleSize > height)) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
