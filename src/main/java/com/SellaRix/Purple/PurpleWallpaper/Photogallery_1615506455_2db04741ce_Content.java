/*
 * Shows a swipeable gallery of photos bundled as assets, one fragment per page, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. The pager adapter builds each
 * page from three parallel string arrays (files, titles, captions) and keeps weak references to
 * created pages so that a caption toggle reaches pages that already exist. Setting a wallpaper
 * runs checkStoragePermission, then applyWallpaper. That either exports the asset to the public
 * pictures folder, registers it with the media store and opens an attach-data chooser, or streams
 * the asset straight into WallpaperManager. The direct path sets wallpaperPending, which
 * WallpaperSetReceiver reads to show a success toast when the system reports the change.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the page-change callbacks itself and registers itself on the pager in onCreate, so
 * caption state is reapplied as pages settle or scroll into view.
 */
public class Photogallery_1615506455_2db04741ce_Content
        extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    // this is where all photos are stored
    final private String FILE_PATH = "Photogallery_1615506455_2db04741ce/gallery_0/";

    // whether the photo can be set as wallpaper
    private boolean canSetWallpaper = !AdConfig.isWallpaperDisabled();
    // whether the photo can be shared
    private boolean canShare = true;
    // default caption visibility
    private boolean captionsByDefault = false;

    // scroll to the position passed in the intent extras
    private boolean scrollToExtraIndex = true;
    /**
     * Holds the request code of the last permission request; checkStoragePermission sets it to 2
     * and onRequestPermissionsResult only proceeds on that value.
     */
    private int permissionRequestCode;

    int selectedPosition = -1;

    // image loader passed to the photo fragments
    private ImageLoader imageLoader = null;

    // queries the user for storage permissions;
    private void checkStoragePermission() {
        // The code must match case 2 in onRequestPermissionsResult, which is the only code that
        // leads on to applyWallpaper.
        permissionRequestCode = 2;
        // With the permission already held, no prompt is shown and the wallpaper is applied
        // straight away.
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // granted previously; go ahead
            applyWallpaper(pager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
            // The user has declined before, so an explanation is shown first; the system prompt
            // follows only if they press OK.
            showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both dialog buttons share this listener, so the button id decides; Cancel
                    // simply dismisses without requesting.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Photogallery_1615506455_2db04741ce_Content.this,
                            new String[]{permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                }
            });
        } else {
            // No rationale is due, either because this is the first request or because the user
            // chose not to be asked again, in which case the system reports the result without
            // showing a prompt.
            ActivityCompat.requestPermissions(this,
                new String[]{permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    // shows an alert dialog which asks for confirmation; the listener
    // receives the button that was clicked
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // The same listener serves the OK and Cancel buttons, so callers tell them apart by the
        // which argument.
        AlertDialog confirmDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();

        confirmDialog.show();
    }

    // applies the wallpaper
    private void applyWallpaper(int index) {
        // Guard kept so the menu paths cannot set a wallpaper when wallpapers are disabled in the
        // ad configuration.
        if (!canSetWallpaper) {
            return;
        }

        // The chooser path runs on GINGERBREAD and later, or on older builds when the fallback
        // reports chooser support; otherwise the asset is streamed straight into the wallpaper
        // manager below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserSupported()) {
            attachWallpaperIntent(index);
        } else {
            // An empty path means the index is outside the photo array or its entry is blank, so
            // there is nothing to set.
            String wallpaperPath = getPhotoPath(index);
            if (wallpaperPath == "") {
                return;
            }
            try {
                // Set before setStream so that WallpaperSetReceiver, on the following
                // wallpaper-changed broadcast, shows the success toast.
                wallpaperPending = true;
                // transform photo to input stream
                InputStream photoStream = getResources().getAssets().open(wallpaperPath);
                WallpaperManager wm = WallpaperManager.getInstance(this);
                try {
                    // setStream decodes the image from the stream; the finally block closes the
                    // asset stream whether or not it succeeds.
                    wm.setStream(photoStream);
                } finally {
                    photoStream.close();
                }
            } catch (IOException dummy) {
                // Cleared on failure so a later wallpaper change made elsewhere does not trigger
                // the success toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    // internal method; exports the photo and opens a chooser to set it as wallpaper
    private void attachWallpaperIntent(int index) {
        if (!canSetWallpaper) {
            return;
        }

        // The asset path is kept because the last fallback below streams the asset directly if no
        // app can handle the chooser.
        String wallpaperPath = getPhotoPath(index);
        if (wallpaperPath == "") {
            return;
        }

        // canSetWallpaper is true past the guard above, so the export takes the full-resolution
        // branch and names the copy "wallpaper" plus the asset's extension.
        Uri wallpaperUri = exportWallpaperImage(index, canSetWallpaper);
        // Converts the exported file into a media store content URI, inserting a row if the
        // scanner has not indexed it yet, so the attach intent carries a content URI.
        Uri wallpaperMediaUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
        if (wallpaperMediaUri == null) {
            // file not present
            return;
        }

        // ACTION_ATTACH_DATA with an image type lets receiving apps such as launchers or the
        // gallery offer to use the image as a wallpaper.
        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        wallpaperIntent.setDataAndType(wallpaperMediaUri, "image/*");
        wallpaperIntent.putExtra("mimeType", "image/*");
        // The grant flags let whichever app the user picks open the media store URI.
        wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chooser's chosen activity start in its own task.
        wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // start the chooser dialog; if it fails, use a fallback method
        // Thrown when nothing can handle the chooser. Then the fallback is tried, and after that a
        // direct setStream from the asset.
        try {
            // Throws ActivityNotFoundException when nothing can handle the chooser, which leads to
            // the fallbacks in the catch.
            startActivity(wallpaperChooser);
        } catch (ActivityNotFoundException dummy) {
            // set wallpaper using a specialized fallback method
            if (WallpaperFallback.isAvailable()) {
                // The specialised fallback handles the rest itself, so the direct setStream below
                // is skipped.
                WallpaperFallback.launch(this);
                return;
            }
            // otherwise set the wallpaper directly from the asset
            try {
                // Marked pending so the receiver toasts on success, the same as in
                // applyWallpaper's direct path.
                wallpaperPending = true;
                InputStream photoStream = getResources().getAssets().open(wallpaperPath);
                try {
                    WallpaperManager.getInstance(this).setStream(photoStream);
                } finally {
                    photoStream.close();
                }
            } catch (IOException e) {
                // Reset so a later unrelated wallpaper change does not show the success toast.
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            } catch (NullPointerException e) {
                // ignored
            }
        }
    }

    // copies the photo asset into the public pictures folder and returns its file uri
    private Uri exportWallpaperImage(int index, boolean fullResolution) {
        Uri wallpaperUri;
        File wallpaperFile = null;
        // Returns null for an index outside the photo array or a blank entry.
        String wallpaperPath = getPhotoPath(index);
        if (wallpaperPath == "") {
            return null;
        }
        wallpaperUri = Uri.parse(wallpaperPath);
        if (wallpaperUri == null) {
            return null;
        }

        String prefix;
        String exportImagePath;
        // The last segment of the asset path is the file name, for example "a.jpg" from
        // ".../gallery_0/a.jpg".
        String exportPossibleFileName = wallpaperUri.getLastPathSegment();
        // The extension is taken from the last dot onward, so "a.jpg" gives ".jpg".
        String extension = exportPossibleFileName.substring(exportPossibleFileName.lastIndexOf("."));
        // With fullResolution the copy is named "wallpaper" plus the extension; otherwise the
        // whole asset file name becomes the prefix and the extension is appended after it.
        if (fullResolution) {
            if (exportPossibleFileName != null && !"".equals(exportPossibleFileName)) {
                extension = exportPossibleFileName.substring(exportPossibleFileName.lastIndexOf("."));
                prefix = "wallpaper";
            } else {
                prefix = "wallpaper";
                extension = ".jpg";
            }
        } else if (exportPossibleFileName == null || "".equals(exportPossibleFileName)) {
            prefix = "image";
            extension = ".jpg";
        } else {
            prefix = exportPossibleFileName;
        }

        File exportDir;
        // FROYO and later ask the platform for the public pictures directory; older builds
        // assemble the same "Pictures" path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            exportDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Purple Wallpaper"
            );
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator + "Purple Wallpaper");
        }
        // Creates the export folder the first time a photo is exported.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        exportImagePath = exportDir.getAbsolutePath();
        if (exportImagePath != null) {
            exportImagePath = uniqueFilePath(exportImagePath, prefix, extension);
        }
        if (exportImagePath != null) {
            wallpaperUri = Uri.parse(exportImagePath);
            if (wallpaperUri != null) {
                wallpaperFile = new File(wallpaperUri.getPath());
            }
        } else {
            wallpaperUri = null;
        }
        if (wallpaperFile != null) {
            try {
                // openFd only works for assets stored uncompressed in the package; for a
                // compressed asset it throws an IOException, which reaches the catch below.
                copyAssetToFile(getResources().getAssets().openFd(wallpaperPath), wallpaperFile);
                // Asks the media scanner to index the new file. The scan runs asynchronously,
                // which is why getMediaStoreUri may still need to insert the row itself.
                Intent syncIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                sendBroadcast(syncIntent);
            } catch (IOException e) {
                // A failed copy is logged and deleted, and the URI is still returned.
                // getMediaStoreUri then finds no file and returns null, which makes the caller stop.
                e.printStackTrace();
                wallpaperFile.delete();
            }
        }
        return wallpaperUri;
    }

    // finds the file in the media store, registering it when it is not there yet
    private static Uri getMediaStoreUri(Context context, File file) {
        // The absolute path is matched against the DATA column to find an existing media store row
        // for this file.
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path },
                null
        );
        // The first match's _ID is appended to the images content URI, so id 42 gives that URI
        // followed by "/42".
        if (cursor != null && cursor.moveToFirst()) {
            int wallpaperIDIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(wallpaperIDIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // No row yet, typically because the scan broadcast has not been processed; a row holding
        // only the path is inserted, and insert returns the new row's URI.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Null when the file is absent, for example after a failed copy deleted it;
        // attachWallpaperIntent then stops.
        return null;
    }

    private static String uniqueFilePath(String directory, String fileName, String extension) {
        int wallpaperID = 0;
        String file = fileName + extension;
        File f = new File(directory, file);
        while (f.exists()) {
            wallpaperID++;
            file = fileName + wallpaperID + extension;
            f = new File(directory, file);
        }
        return "file://" + directory + File.separator + file;
    }

    // copies the asset behind the descriptor into the given file
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        // Streams are declared outside the try so the finally block can close whichever ones were
        // opened.
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read in each pass.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so exportWallpaperImage's catch deletes the partial file.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream flushes its last buffered bytes to the
                    // file.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // returns the asset path of the photo at the given position
    private String getPhotoPath(int position) {
        // Reads the file-name array from resources on each call; the pager adapter reads the same
        // array for its count and pages.
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Photogallery_1615506455_2db04741ce_photo_files);
        // Rejects negative positions, positions past the end and blank entries, all reported as an
        // empty path.
        if (position < 0 || position >= files.length || files[position] == "") {
            return "";
        }
        // Asset paths are relative to the assets root, for example FILE_PATH followed by "a.jpg".
        return FILE_PATH + files[position];
    }

    // state variable used internally
    private boolean captionState = captionsByDefault;

    // notified when the wallpaper has changed
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True from just before a direct setStream until the wallpaper-changed broadcast arrives or
     * the set fails; the chooser path never sets it, so it shows no toast.
     */
    private boolean wallpaperPending      = false;

    /**
     * Static, so one preference helper is shared by every instance of this activity;
     * isPreferenceNone queries it.
     */
    private static AndromoActivity.ActivityPrefs sharedPrefs = new AndromoActivity.ActivityPrefs();

    /* ViewPager pager widget. */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    // On page selection, apply the caption state to the selected item
    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;

        // The newly selected page takes the current caption state without animation.
        applyCaptionState(position, captionState, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page being left and the page coming in from the right get the caption state, so
        // captions match while the swipe is in progress.
        applyCaptionState(position, captionState, false);
        // applyCaptionState ignores positions past the last page, so position + 1 needs no bounds
        // check here.
        applyCaptionState(position + 1, captionState, false);
    }

    /**
     * Scroll state changes need no handling here.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Adapter class for the view pager.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to the page fragment last instantiated there. The references are weak
         * so this map does not keep fragments alive after the state adapter releases them; the
         * caption toggle walks it.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /* Calculates the number of fragments for this adapter. */
        @Override
        public int getCount() {
            // The page count comes from the files array alone; getItem indexes titles and captions
            // by the same position, so those arrays need at least as many entries.
            Resources r = getResources();
            String[] photoFiles = r.getStringArray(R.array.Photogallery_1615506455_2db04741ce_photo_files);
            return photoFiles.length;
        }

        /* Constructs the fragment for a given position. */
        @Override
        public Fragment getItem(int position) {
            Resources r = getResources();
            if (r == null) {
                return null;
            }
            String[] photoFiles = r.getStringArray(R.array.Photogallery_1615506455_2db04741ce_photo_files);
            String[] photoTitles = r.getStringArray(R.array.Photogallery_1615506455_2db04741ce_photo_titles);
            String[] photoCaptions = r.getStringArray(R.array.Photogallery_1615506455_2db04741ce_photo_captions);

            if (null == photoFiles
            ||  null == photoTitles
            ||  null == photoCaptions) {
                return null;
            }

            // Each new page is created with the current captionState, so pages built after a
            // toggle already match it.
            return PhotoViewerFragment.newInstance(FILE_PATH + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, imageLoader);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment the manager still holds for this position, or
            // builds a new one through getItem.
            Object object = super.instantiateItem(container, position);

            if (null != object) {
                PhotoViewerFragment wrapper = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    // The old reference for this position is cleared before it is replaced by the
                    // current fragment.
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(wrapper));
            }

            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The map entry stays but its referent is cleared; the caption loop treats a null
            // referent as no page.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    /**
     * Returns the class names listed in the activity_000_classes array.
     */
    @Override
    public final String[] getActivityClassNames() {
        Resources r = getResources();
        return r.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1615506455_2db04741ce_activity_title);
    }

    @Override
    protected final boolean isPreferenceNone() {
        return sharedPrefs.matches(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Replaces the unpinned detail styles with their pinned counterparts.
     */
    @Override
    protected final int getThemeStyle() {
        // An unpinned detail style is swapped for its pinned twin, with and without a background
        // image; any other style passes through unchanged.
        int themeOverrides = super.getThemeStyle();
        if (themeOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeOverrides == R.style.DetailOverrides_UnpinnedNoImage) {
            themeOverrides = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeOverrides;
    }

    @Override
    public final void initializeActivity() {
        super.initializeActivity();

        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdOptions.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /* Overridden android lifecycle callback methods. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Set the activity title. */
        setTitle(R.string.Photogallery_1615506455_2db04741ce_activity_title);

        /* Reload caption state from the bundle. */
        if (null != savedInstanceState) {
            // A missing key restores captions as shown, since the default here is true.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else { // on first run
            captionState = captionsByDefault;
        }

        /* Create the ImageLoader instance used by the photo fragments. */
        imageLoader = ImageLoader.create(this);

        // Registered here and unregistered in onDestroy; unregisterReceiver throws if the receiver
        // was never registered, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        /* Create and bind the pager adapter. */
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp between pages into pixels for this screen, for example 32 px at a density
        // of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (scrollToExtraIndex) {
            int index = -1;
            Bundle parameters = getIntent().getExtras();
            if (null != parameters) {
                // The caller may pass the photo to open as "index_position"; -1 means none was
                // given and the pager stays on page 0.
                index = parameters.getInt("index_position", -1);
            }
            if (index != -1) {
                // false jumps straight to the page without a smooth-scroll animation.
                pager.setCurrentItem(index, false);
            }
        }

        // content ad
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdOptions.Placement.CONTENT);
    }

    // creates the context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // add set-as-wallpaper option
        if (canSetWallpaper) {
            // Group ids select the action in onContextItemSelected: group 1 is wallpaper and group
            // 3 is share, so they must stay in step with that switch.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        // add the share option
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    // populates the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // hide unnecessary settings
        if (menu != null) {
            // With captionsByDefault false, the captions toggle is removed from the inflated menu.
            if (!captionsByDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // creates the share options menu item
        if (canShare) {
            // The share item is added in code with id R.id.share, which onOptionsItemSelected
            // handles.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so the state agrees whichever callback
            // restores it.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        /* Dump configuration variables to the bundle for restoration on next instantiation. */
        if (null != savedInstanceState) {
            // The key must match the one read in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /* Unregister the wallpaper broadcast receiver */
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // get the current item index
        int currentIndex = pager.getCurrentItem();
        // A current item of -1 is handed to the base class instead of being acted on.
        if (currentIndex == -1) {
            return super.onContextItemSelected(item);
        }

        // handle the selected context menu group
        switch (item.getGroupId()) {
            // No item in group 2 is added in onCreateContextMenu; such a selection is consumed
            // with no action.
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent shareIntent = createShareChooser(currentIndex);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            case 1:
                if (canSetWallpaper) {
                    // Wallpaper requests go through the permission check, which calls
                    // applyWallpaper once storage access is granted.
                    checkStoragePermission();
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check if the only required permission has been granted
        switch(requestCode) {
            case 2:
                // The results array is empty if the request was interrupted, so the wallpaper is
                // applied only for an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // applies the specified caption state to this fragment
    private void applyCaptionState(int position, boolean show, boolean animate) {
        // Positions below zero or past the last page are ignored, which covers position + 1 on the
        // last page during a scroll.
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }

        // apply caption state to the fragment
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
        if (null != fragment) {
            fragment.setCaptionVisible(show, animate);
        }
    }

    // shows or hides captions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.captions:
                // toggle the caption state variable
                captionState ^= true;
                int selectedItem = pager.getCurrentItem();
                // The visible page animates the change, while other pages switch instantly in the
                // loop below.
                applyCaptionState(selectedItem, captionState, true);

                /* Apply on all other items in the adapter. */
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    // Positions with no recorded or no longer live fragment are skipped; those
                    // pages get captionState from getItem when they are built.
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (ref != null) ? (PhotoViewerFragment) ref.get() : null;
                    if (i != selectedItem && null != fragment) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }

                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // creates the intent used to display the sharing options
    private Intent createShareIntent(int photoID) {
        if (canShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(photoID);
            if (photoPath == "") {
                return null;
            }

            FileOutputStream fos = null;
            // Takes the extension from the asset path, for example ".png" from ".../b.png".
            String fileExt = photoPath.substring(photoPath.lastIndexOf("."));
            // Names the copy by the current time in milliseconds plus the extension, so each share
            // writes a new file.
            String imageFileName = System.currentTimeMillis() + fileExt;
            // The copy goes into the app's private files directory, which other apps can only
            // reach through the content URI made below.
            File imageFile = new File(Photogallery_1615506455_2db04741ce_Content.this.getFilesDir(), imageFileName);

            try {
                InputStream is = getAssets().open(photoPath);
                int size;
                byte[] buf = new byte[1024];
                fos = new FileOutputStream(imageFile);
                // Copies in 1 KB chunks until read returns no more bytes.
                while ((size = is.read(buf, 0, buf.length)) > 0) {
                    fos.write(buf, 0, size);
                }
                fos.close();
                is.close();

                // The authority is the package name plus ".provider"; getUriForFile throws if no
                // provider with that authority covers the file, and the catch turns that into
                // null.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", imageFile);
                // Grants the receiving app read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                return shareIntent;
            } catch (Exception ex) {
                // Any failure while copying or building the URI yields null, which
                // createShareChooser passes on to its callers.
                return null;
            }
        } else {
            return null;
        }
    }

    // creates a chooser for the image sharing intent
    private Intent createShareChooser(int photoID) {
        if (canShare) {
            // A null from createShareIntent is passed on, and both callers check it before
            // starting the activity.
            Intent shareIntent = createShareIntent(photoID);
            if (shareIntent == null) {
                return null;
            }

            String chooserTitle = getString(R.string.share_using);

            return Intent.createChooser(shareIntent, chooserTitle);
        } else {
            return null;
        }
    }

    /**
     * Reads and clears the activity's wallpaperPending flag; it is registered in onCreate for
     * wallpaper-changed broadcasts.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only after a direct set started here; clearing the flag keeps later
            // broadcasts silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
