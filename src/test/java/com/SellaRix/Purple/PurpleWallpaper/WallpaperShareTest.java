/*
 * Robolectric tests of setting photos as wallpaper and of sharing them, from the grid's long-press
 * menu and from the viewer's menus. Each test registers a fresh LegacyMediaStore, so saved copies
 * get ids counting from 1, and clears the interstitial so the ad setup runs again. Helper methods
 * read the started chooser and its wrapped intent, and read the bytes behind a content URI to
 * compare with the asset.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    private static final String PHOTO = GalleryTest.GALLERY + "purple.jpg";

    private final Application app = RuntimeEnvironment.getApplication();
    private LegacyMediaStore mediaStore;

    @Before
    public void setUp() {
        AdLoader.interstitial = null;
        mediaStore = LegacyMediaStore.register();
    }

    private Photogallery_1615506455_2db04741ce startGrid() {
        return Robolectric.buildActivity(Photogallery_1615506455_2db04741ce.class).setup().get();
    }

    private Photogallery_1615506455_2db04741ce_Content startViewer() {
        return Robolectric.buildActivity(Photogallery_1615506455_2db04741ce_Content.class).setup().get();
    }

    /** Long-presses the view and picks the entry of the given group, as the user would. */
    private static boolean longPressAndPick(Activity activity, View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        // The first item in the wanted group is picked. Entries are matched by group id, not by
        // item id.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                return activity.onContextItemSelected(item);
            }
        }
        throw new AssertionError("no menu entry of group " + group);
    }

    private static View firstThumbnail(Activity grid) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0);
    }

    private Intent nextChosen(Activity activity, String action) {
        // Every share and wallpaper action must go through ACTION_CHOOSER, with the real intent
        // carried in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, target.getAction());
        return target;
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private byte[] photoBytes() throws Exception {
        try (InputStream in = app.getAssets().open(PHOTO)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void gridSetsWallpaperThroughTheSetAsChooser() throws Exception {
        // Granting storage permission up front skips the rationale and the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1615506455_2db04741ce grid = startGrid();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Purple Wallpaper");
        // Saving the same photo twice keeps both files: the second copy gets a 1 after the name
        // instead of overwriting the first.
        String[] names = {"wallpaper.jpg", "wallpaper1.jpg"};
        for (int i = 0; i < names.length; i++) {
            assertTrue(longPressAndPick(grid, firstThumbnail(grid), 1));
            File copy = new File(folder, names[i]);
            assertArrayEquals(photoBytes(), Files.readAllBytes(copy.toPath()));
            Intent attach = nextChosen(grid, Intent.ACTION_ATTACH_DATA);
            // The nth copy is the nth media-store insert, so its URI ends in i + 1, and the store
            // recorded the copy's absolute path.
            assertEquals(Uri.parse("content://media/external/images/media/" + (i + 1)), attach.getData());
            assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(i));
        }
    }

    @Test
    public void gridAsksForStoragePermissionAndActsOnTheAnswer() {
        // With a rationale wanted, the grid shows its dialog before requesting the permission.
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Photogallery_1615506455_2db04741ce grid = startGrid();
        longPressAndPick(grid, firstThumbnail(grid), 1);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request must carry code 2, which the result calls below reuse.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        shadowOf(grid).getNextStartedActivity();  // the system's permission request

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial must start nothing; the grant that follows carries on to the set-as chooser.
        grid.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        nextChosen(grid, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void gridSharesThePhotoThroughFileAssetProvider() throws Exception {
        Photogallery_1615506455_2db04741ce grid = startGrid();
        // The grid's share entry points straight at the asset, with the asset path following the
        // provider's authority.
        longPressAndPick(grid, firstThumbnail(grid), 3);
        Intent send = nextChosen(grid, Intent.ACTION_SEND);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.SellaRix.Purple.PurpleWallpaper.provider.FileAssetProvider/" + PHOTO,
                stream.toString());
        // Reading through the resolver goes through FileAssetProvider.openAssetFile, so the bytes
        // must equal the asset's own.
        assertArrayEquals(photoBytes(), read(stream));
    }

    @Test
    public void viewerSharesACopyThroughFileProvider() throws Exception {
        Photogallery_1615506455_2db04741ce_Content viewer = startViewer();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Uri stream = nextChosen(viewer, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The viewer instead shares a copy under the app's provider authority, whose bytes must
        // still match the asset.
        assertEquals("com.SellaRix.Purple.PurpleWallpaper.provider", stream.getAuthority());
        assertArrayEquals(photoBytes(), read(stream));
    }

    @Test
    public void viewerShareStartsNothingWhenTheCopyFails() throws Exception {
        Photogallery_1615506455_2db04741ce_Content viewer = startViewer();
        File files = viewer.getFilesDir();
        assertTrue(files.delete() && files.createNewFile());  // no folder to copy into
        shadowOf(viewer).clickMenuItem(R.id.share);
        // When the copy fails, no chooser or other activity may start.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void viewerSetsWallpaperFromTheOptionsMenu() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1615506455_2db04741ce_Content viewer = startViewer();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Only one insert has happened, so the wallpaper URI ends in 1.
        assertEquals(Uri.parse("content://media/external/images/media/1"),
                nextChosen(viewer, Intent.ACTION_ATTACH_DATA).getData());
    }

    @Test
    public void viewerFallsBackToTheWallpaperPickerWhenNoAppTakesTheChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes a start fail unless an activity resolves for it. Only the
        // wallpaper picker is registered, so nothing can take the chooser.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Photogallery_1615506455_2db04741ce_Content viewer = startViewer();
        // The long press targets the page's photo, which the fragment registered for the context
        // menu.
        View photo = viewer.pager.getChildAt(0).findViewById(R.id.photo);
        longPressAndPick(viewer, photo, 1);
        // The next recorded start must be the system picker's ACTION_SET_WALLPAPER.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
