/*
 * Drives the launcher activity through Robolectric with native graphics, so the window really
 * renders. It resolves the launch intent from the package manager, builds that activity, and waits
 * for the grid's thumbnails. It then draws the decor view into a bitmap and writes it out as a
 * PNG. It relies on GalleryTest.awaitLoads and on the launcher screen having a recycler whose
 * children each hold a thumbnail view.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, run by the README's start command and left out of the test run: starts the
 * activity that the manifest declares as the launcher, lets it settle, writes a picture of its
 * window to target/start.png and prints the screen's title and how many thumbnails it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static int thumbnailsShown(ViewGroup grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // A child counts once its thumbnail has a drawable; a thumbnail still loading adds
            // nothing.
            shown += thumbnail.getDrawable() != null ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named in the launch intent is loaded by reflection, and asSubclass throws if
        // it is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup grid = activity.findViewById(R.id.recycler);
        // This waits until every child has a drawable, or gives up after about 5 s and draws
        // whatever has loaded.
        GalleryTest.awaitLoads(() -> thumbnailsShown(grid) == grid.getChildCount());

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup; createBitmap throws if either side
        // is zero.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target folder must already exist relative to the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started \"" + activity.getTitle() + "\": " + thumbnailsShown(grid)
                + " thumbnails shown; picture in target/start.png");
    }
}
