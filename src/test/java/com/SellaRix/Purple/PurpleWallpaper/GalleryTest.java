package com.SellaRix.Purple.PurpleWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void resetAds() {
        AdLoader.interstitial = null;
    }

    /** Runs the main looper until the loader's background thread has answered, or 5 s pass. */
    static void awaitLoads(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridShowsOneThumbnailPerPhotoAndLoadsEach() throws Exception {
        Activity grid = Robolectric.buildActivity(Photogallery_1615506455_2db04741ce.class).setup().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertEquals(5, recycler.getChildCount());
        List<ImageView> thumbnails = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            thumbnails.add((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail));
        }
        awaitLoads(() -> thumbnails.stream().allMatch(t -> t.getDrawable() != null));
        for (ImageView thumbnail : thumbnails) {
            assertNotNull(thumbnail.getDrawable());
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        Activity grid = Robolectric.buildActivity(Photogallery_1615506455_2db04741ce.class).setup().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        recycler.getChildAt(2).performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1615506455_2db04741ce_Content.class.getName(), intent.getComponent().getClassName());

        Photogallery_1615506455_2db04741ce_Content viewer =
                Robolectric.buildActivity(Photogallery_1615506455_2db04741ce_Content.class, intent).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(5, viewer.pagerAdapter.getCount());
        Menu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNull(menu.findItem(R.id.captions));
    }
}
