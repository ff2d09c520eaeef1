/*
 * Robolectric tests of the gallery: the grid's thumbnails, opening the viewer at a tapped photo,
 * the viewer's menus, caption state across recreation, the ImageLoader cache and BitmapDecoder
 * sampling. The assets come from the GALLERY folder. Images load on a background thread, so the
 * tests poll with awaitLoads, which alternates short sleeps with draining the main looper.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static final String GALLERY = "Photogallery_1615506455_2db04741ce/gallery_0/";

    @Before
    public void resetAds() {
        AdLoader.interstitial = null;
    }

    /** Runs the main looper until the loader's background thread has answered, or 5 s pass. */
    static void awaitLoads(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms cap the wait at about 5 s. On time-out the method returns quietly
        // and leaves the caller's asserts to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridShowsOneThumbnailPerPhotoAndLoadsEach() throws Exception {
        Activity grid = Robolectric.buildActivity(Photogallery_1615506455_2db04741ce.class).setup().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // The grid is expected to lay out all five photos as direct children.
        assertEquals(5, recycler.getChildCount());
        List<ImageView> thumbnails = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            thumbnails.add((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail));
        }
        awaitLoads(() -> thumbnails.stream().allMatch(t -> t.getDrawable() != null));
        for (ImageView thumbnail : thumbnails) {
            assertNotNull(thumbnail.getDrawable());
            // Each thumbnail must be laid out square.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        Activity grid = Robolectric.buildActivity(Photogallery_1615506455_2db04741ce.class).setup().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        recycler.getChildAt(2).performClick();
        // An interstitial may come up before the viewer; dismissing it and idling lets the held
        // intent start.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1615506455_2db04741ce_Content.class.getName(), intent.getComponent().getClassName());

        Photogallery_1615506455_2db04741ce_Content viewer =
                Robolectric.buildActivity(Photogallery_1615506455_2db04741ce_Content.class, intent).setup().get();
        // The viewer opens at position 2 of 5 photos.
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(5, viewer.pagerAdapter.getCount());
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // Share and wallpaper entries are in the options menu built here, but no captions entry
        // is.
        assertNull(menu.findItem(R.id.captions));
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Photogallery_1615506455_2db04741ce_Content> controller =
                Robolectric.buildActivity(Photogallery_1615506455_2db04741ce_Content.class).setup();
        assertFalse(captionShown(controller.get()));
        // Each round toggles the caption and recreates the screen, expecting it shown after the
        // first round and hidden again after the second.
        for (boolean shown : new boolean[] {true, false}) {
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            controller.recreate();
            assertEquals(shown, captionShown(controller.get()));
        }
    }

    private static boolean captionShown(Photogallery_1615506455_2db04741ce_Content viewer) {
        // instantiateItem returns the fragment of the current page, so its view can be checked.
        Fragment page = (Fragment) viewer.pagerAdapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem());
        return page.getView().findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void imageLoaderAnswersFromCacheAtOnceAndSkipsMissingAssets() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        List<BitmapDrawable> loaded = new ArrayList<>();
        ImageLoader.LoadCallback collect = loaded::add;
        // Both queued at once, so the one worker takes the missing asset after the photo.
        assertNull(loader.load(GALLERY + "purple.jpg", collect));
        assertNull(loader.load(GALLERY + "missing.jpg", collect));
        awaitLoads(() -> !loaded.isEmpty());
        // The extra wait gives the missing asset's load time to finish, which must not add a
        // callback.
        Thread.sleep(200);
        BitmapDrawable cached = loader.load(GALLERY + "purple.jpg", collect);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the existing photo called back. The third load answered from cache at once, with
        // the same bitmap and no further callback.
        assertEquals(1, loaded.size());
        assertSame(loaded.get(0).getBitmap(), cached.getBitmap());
    }

    @Test
    public void bitmapDecoderHalvesALargeImageUntilItFits() throws Exception {
        // The photos are 480 x 800: an eighth of that fits 100 x 100, a quarter does not.
        Bitmap bitmap = BitmapDecoder.decode(
                RuntimeEnvironment.getApplication().getAssets().open(GALLERY + "purple.jpg"), 100, 100);
        assertEquals(60, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        // Bounds of 0, as the loader passes before the display size is known, decode it whole.
        bitmap = BitmapDecoder.decode(
                RuntimeEnvironment.getApplication().getAssets().open(GALLERY + "purple.jpg"), 0, 0);
        assertEquals(480, bitmap.getWidth());
    }
}
