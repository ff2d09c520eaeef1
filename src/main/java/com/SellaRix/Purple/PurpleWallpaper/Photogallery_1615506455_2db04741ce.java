/*
 * Shows the images bundled in the app's assets as a grid of square thumbnails, and lets the user
 * open an image, set it as wallpaper or share it. PhotoAdapter reads the thumbnail file names from
 * a string array resource. Each PhotoViewHolder reports taps to onPhotoSelected and builds a
 * context menu whose item id carries the grid position. For wallpaper, onContextItemSelected
 * obtains the storage-write permission first, then setWallpaper either streams the asset straight
 * into WallpaperManager or copies it to the public Pictures folder and offers a "set as" chooser.
 * The wallpaperPending flag is shared between those paths and WallpaperChangeReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1615506455_2db04741ce extends AndromoActivity implements PhotoClickListener {

    /**
     * Only isPreferenceNone reads this; it is static, so every instance of this activity shares
     * it.
     */
    private static AndromoActivity.ActivityPrefs adsHelper = new AndromoActivity.ActivityPrefs();

    /**
     * Read once when the class loads; it gates the wallpaper context menu entry, setWallpaper and
     * openSetAsChooser.
     */
    private static boolean wallpaperEnabled = !AdConfig.isWallpaperDisabled();
    /**
     * Not reassigned anywhere in this class; it controls whether the Share entry and the context
     * menu listener are added.
     */
    private static boolean shareEnabled = true;

    /**
     * The value -1 means not looked up yet; onCreate then fills it from ActivityIndex.
     */
    int galleryIndex = -1;

    private int selectedIndex = -1;
    /**
     * Set true just before a direct setStream call and cleared on failure or by
     * WallpaperChangeReceiver, so the success toast follows only wallpaper changes this activity
     * made directly.
     */
    private boolean wallpaperPending = false;
    /**
     * Final so that onDestroy unregisters the same object that onCreate registered.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    
    protected RecyclerView recyclerView;  // Use the RecyclerView 
    protected RecyclerView.LayoutManager layoutManager;  // don't let the Layout name confuse you, it doesn't have anything to do with the layout resource, it just handles positioning of the view elements

    PhotoAdapter adapter;

    /**
     * Keeps the chosen grid position while the permission request is in flight, so
     * onRequestPermissionsResult can still apply it.
     */
    private int wallpaper_item;
    /**
     * Computed in onCreate from the display size and handed to the adapter as the side length of
     * each square cell.
     */
    private int thumbSize = 0;
    private int columnCount = 0;  //num columns
    private int layoutType = 1;  // layoutType: 0 = list, 1 = grid

    /**
     * Set to 2 before each wallpaper permission request; onRequestPermissionsResult acts on that
     * code only.
     */
    int permissionRequestCode;

    
    /**
     * Static, so it holds no hidden reference to the activity; taps reach the activity only
     * through the listener passed to the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

	// Members
	private ImageLoader imageLoader = null;
	/**
	 * Thumbnail file names, relative to the gallery folder in the assets; getPhotoPath indexes a
	 * different array with the same positions.
	 */
	int arrayResId = R.array.Photogallery_1615506455_2db04741ce_photo_index_files;
	Resources resources;
	String[] photoNames;		

	private final LayoutInflater inflater;
	private int thumbSize;  // size of the thumbnail icons
	private PhotoClickListener clickListener;

	
	
	// Constructor
	public PhotoAdapter(Context context, int iW, PhotoClickListener listener) {
	    inflater = LayoutInflater.from(context);
	    imageLoader = ImageLoader.create(context);
	    resources = context.getResources();
	    // Read once; getItemCount returns its length, so the grid has one cell per entry.
	    photoNames = resources.getStringArray(arrayResId);		
	    thumbSize = iW;
	    clickListener = listener;
	}
	    
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    View photoItem = LayoutInflater.from(parent.getContext())
		    .inflate(R.layout.index_grid_entry, parent, false);  // does not attach it to the parent -- the RecyclerView takes care of that
	    return new PhotoViewHolder(photoItem, thumbSize, clickListener);   // photoItem is the custom row layout, it must already be inflated
	}


	    
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    // The holder comes from onCreateViewHolder, which only creates PhotoViewHolder, so the
	    // cast holds.
	    PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
	    if (photoViewHolder != null && photoViewHolder.thumbnail != null) {				
		String photoName = "Photogallery_1615506455_2db04741ce/gallery_0/" + photoNames[position];
		ThumbnailCallback photoCallback = new ThumbnailCallback(photoViewHolder.thumbnail, photoName);
		// The view is tagged with its asset path before loading. If load returns a drawable at
		// once, it is shown and the tag cleared; otherwise the view keeps the tag and
		// photoCallback gets both the view and the path.
		photoViewHolder.thumbnail.setTag(photoName);
		BitmapDrawable bd = imageLoader.load(photoName, photoCallback);
		if (bd != null) {
		    photoViewHolder.thumbnail.setImageDrawable(bd);
		    photoViewHolder.thumbnail.setTag(null);
		}				
	    }			
	}

	@Override
	public final int getItemCount() {
	    return photoNames.length;
	}


	/**
	 * Each grid cell forwards taps to the PhotoClickListener and builds the long-press menu
	 * itself.
	 */
	public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	    
	    ImageView thumbnail = null;	   
	    private PhotoClickListener listener;

	    /**
	     * Constructor 
	     * @param v   view of a thumbnail icon
	     * @param iW  size of the thumbnail view
	     */
	    public PhotoViewHolder(View v, int iW, PhotoClickListener listener) {  
		super(v);
		this.listener = listener;
		v.setOnClickListener(this);
		// The long-press menu is only hooked up if at least one of its two entries would appear.
		if (wallpaperEnabled || shareEnabled) {
		    v.setOnCreateContextMenuListener(this);
		}
		thumbnail = v.findViewById(R.id.thumbnail);
		if (thumbnail != null) {
		    // Forces the thumbnail into an iW by iW square, so the grid columns fill the width
		    // computed in onCreate.
		    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(iW, iW));
		}
	    }

	    
	    @Override 
	    public final void onClick(View v) {
		if (listener != null) {
		    // The current adapter position is passed on unchanged, even when RecyclerView reports
		    // no position (-1).
		    final int position = getAdapterPosition();
		    listener.onPhotoSelected(position);
		}
	    }

	    @Override
	    public final void onCreateContextMenu(ContextMenu contextMenu, View view,
	                                          ContextMenu.ContextMenuInfo contextMenuInfo) {
	        // The position is stored as the menu item id and the action as the group id (1
	        // wallpaper, 3 share); onContextItemSelected decodes both.
	        int position = getAdapterPosition();
	        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
	        if (wallpaperEnabled) {
	            contextMenu.add(1, position, Menu.NONE,
	                    R.string.photo_context_menu_wallpaper);
	        }
	        if (shareEnabled) {
	            contextMenu.add(3, position, Menu.NONE,
	                    R.string.photo_context_menu_share);
	        }
	    }

	}

    }// end static PhotoAdapter

    
    /**
     * An inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
	    // Wallpaper changes made elsewhere also broadcast this action; the flag keeps them from
	    // producing the toast.
	    if (wallpaperPending) {
		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
			.show();
		wallpaperPending = false;
	    }
	}
    }


    
    /**
     * Looks up a file in the shared media storage, inserting it if it is not
     * there yet, and returns its content URI.
     */
    private static Uri findOrInsertMediaUri(Context context, File filePath) {
	String dataPath = filePath.getAbsolutePath();
	// Only the _ID column is needed; it is appended to EXTERNAL_CONTENT_URI, so a row with id 42
	// yields EXTERNAL_CONTENT_URI/42.
	String[] projection = {MediaStore.Images.Media._ID};
	String selection = MediaStore.Images.Media.DATA + "=? ";
	String[] selectionArgs = new String[] { dataPath };
	Cursor cursor = context.getContentResolver().query(
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
	if (cursor != null && cursor.moveToFirst()) {
	    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	    cursor.close();
	    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	}
	// Closes a cursor that matched no row; the match branch closes its own before returning.
	if (cursor != null) {
	    cursor.close();
	}
	// A new media row is only inserted for a file that exists; a missing file yields null, and
	// openSetAsChooser then shows no chooser.
	if (filePath.exists()) {
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.DATA, dataPath);
	    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	} else {
	    return null;
	}
    }

    /**
     * Returns a unique name and path in the specified dir, with the specified
     * name prefix and extension, by appending a count number to the file name.
     * This is helpful for saving out duplicate files.
     */
    private static String uniqueFilePath(String dataPath, String filenamePrefix, String extension) {
	// Example: with prefix "wallpaper" and extension ".jpg", if wallpaper.jpg and wallpaper1.jpg
	// exist, the loop stops at wallpaper2.jpg.
	String filename = filenamePrefix + extension;
	File file = new File(dataPath, filename);
	int count = 0;
	while (file.exists()) {
	    count++;
	    filename = filenamePrefix + count + extension;
	    file = new File(dataPath, filename);
	}
	return "file://" + dataPath + File.separator + filename;
    }

    /**
     * Copy an asset to a file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outFile) throws IOException {
	InputStream inputStream = null;
	OutputStream outputStream = null;
	try {
	    // Copies in 8 KB chunks until read returns -1 at end of stream.
	    byte[] buf = new byte[8192];
	    inputStream = new BufferedInputStream(assetFd.createInputStream());
	    outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
	    int len;
	    while ((len = inputStream.read(buf)) != -1) {
		outputStream.write(buf, 0, len);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	    // The error is logged and rethrown, so saveWallpaperFile's catch still runs and deletes
	    // the partial file.
	    throw e;
	} finally {
	    // Both streams are closed even after a failed copy; a failing close is rethrown as well.
	    try {
		if (inputStream != null) {
		    inputStream.close();
		}
		if (outputStream != null) {
		    outputStream.close();
		}
	    } catch (IOException e) {
		e.printStackTrace();
		throw e;
	    }
	}
    }

 
    @Override
    protected final boolean isContentActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1615506455_2db04741ce_activity_title);
    }

    @Override
    protected final boolean isPreferenceNone() {
        return adsHelper.matches(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initializeActivity() {
        super.initializeActivity();
        // Loads the content-placement ad; onCreate issues the same load again at its end.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdOptions.Placement.CONTENT);
    }
    
    
    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onPause() {
	super.onPause();
    }

    
    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
	super.onResume();
    }

    @Override
    public void onStart() {
	super.onStart();
    }

    @Override
    public void onStop() {
	super.onStop();
    }


    @Override
    public void onBackPressed() {
	    super.onBackPressed();  
    }


    @Override
    public void onDestroy() {
	super.onDestroy();
	// Pairs with the registration in onCreate.
	unregisterReceiver(wallpaperChangeReceiver);
    }
    

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
 
    // Registered first, so a wallpaper change made from this screen is seen for as long as the
    // activity lives.
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperChangeReceiver, intentFilter);
    
	if (galleryIndex == -1) {
	    galleryIndex = ActivityIndex.get(this);
	}

	
	setTitle(R.string.Photogallery_1615506455_2db04741ce_activity_title);
	
	// initialize RecyclerView
	recyclerView = findViewById(R.id.recycler);
	if (recyclerView != null) {
	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();

	    int thumb = 3;   // number of thumbnails along the shorter side

	    // Sizes cells so three fit along the shorter screen side. Example: on a 1000x1920 display,
	    // min(333, 640) = 333.
	    thumbSize = Math.min(display.getWidth()/thumb, display.getHeight()/thumb);

	    columnCount = display.getWidth() / thumbSize;  // number of columns

	    // Rounds the column count up when the width doesn't divide evenly: 1000/333 = 3, but
	    // 1000/333.0 is about 3.003, so 4 columns are used.
	    if (columnCount < ((double)display.getWidth())/thumbSize) {
		columnCount++;
	    }

	    // spread the thumbnails over the full width
	    thumbSize = display.getWidth() / columnCount;


	    recyclerView.setHasFixedSize(true);

	    // Create a LayoutManager (layout manager fills the RecyclerView with subviews based on a layout) 
	    switch (layoutType) {
	    case 0:
		layoutManager = new LinearLayoutManager(this);
		break;
	    case 1:
		layoutManager = new GridLayoutManager(this, columnCount);
		break;
	    default:
		layoutManager = new LinearLayoutManager(this);
		break;
	    }

	    recyclerView.setLayoutManager(layoutManager);  // bind the LayoutManager to the RecyclerView

	    // The activity is passed as the listener, so thumbnail taps arrive at onPhotoSelected.
	    adapter = new PhotoAdapter(this, thumbSize, this);  // passes thumbnail size to adapter

	    if (layoutType == 1) {
		// Spacing is added only in grid mode (layoutType 1).
		recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
	    }	

	    // Bind the adapter to the RecyclerView
	    recyclerView.setAdapter(adapter);
	}
	
	AdLoader.load(this, findViewById(R.id.contentAdLayout), AdOptions.Placement.CONTENT);
    }

    
    /**
     * Builds the asset path from the photo_files array at this position; an empty entry gives "",
     * which the callers test before use.
     */
    private String getPhotoPath(int position) {
	String photoPath = "";	
	Resources resources = getResources();
	String[] photo_files = resources.getStringArray(R.array.Photogallery_1615506455_2db04741ce_photo_files);
	if (photo_files[position] != "") {
	    photoPath = "Photogallery_1615506455_2db04741ce/gallery_0/" + photo_files[position];
	}
	return photoPath;	       
    }


    /**
     * Sets the image at position in the gallery as the wallpaper.
     */
    private void setWallpaper(int position) {
	if (wallpaperEnabled) {
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserSupported()) {
		String photoPath = getPhotoPath(position);	    		
		if (photoPath != "") {
		    try {
			// The flag is raised before setStream, so it is already set when the resulting
			// broadcast reaches the receiver.
			this.wallpaperPending = true;
			InputStream inputStream = getResources().getAssets().open(photoPath);
			try {
			    WallpaperManager.getInstance(this).setStream(inputStream);
			} finally {
			    inputStream.close();
			}
		    } catch (IOException e) {
			wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
			.show();
		    }	    			
		}
	    	
	    } 
	    else {
		openSetAsChooser(position);
	    }
	}
    }

    /**
     * Copies the asset into public storage, registers it in the media store and offers an
     * ACTION_ATTACH_DATA chooser. If no app handles it, it tries WallpaperFallback and finally a
     * direct setStream.
     */
    private void openSetAsChooser(int position) {	      
	if (wallpaperEnabled) {
	    String photoPath = getPhotoPath(position);
	    if (photoPath != "") {  // valid URI
		Uri uriPath = saveWallpaperFile(position, wallpaperEnabled);
		File file = new File(uriPath.getPath());
		//Save the wallpaper in the Media file storage so it can be shown in a gallery app for example.
		Uri contentUri = findOrInsertMediaUri(this, file);
		if (contentUri != null) {			
		    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		    intent.setDataAndType(contentUri, "image/*");
		    intent.putExtra("mimeType", "image/*");
		    // Lets the chosen app read and write the media-store entry without holding storage
		    // permissions itself.
		    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		    String chooserTitle = getString(R.string.set_as_chooser_title);
		    Intent chooser = Intent.createChooser(intent, chooserTitle);
		    // The chooser needs NEW_TASK to start as its own task.
		    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    try {
			startActivity(chooser);
		    } catch (ActivityNotFoundException ex) {
			if (WallpaperFallback.isAvailable()) {
			    WallpaperFallback.launch(this);
			} 
			else {
			    // as last resort, set the wallpaper directly
			    try {
				if (photoPath != "") {
				    try {
					this.wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(photoPath);
					try {
					    WallpaperManager.getInstance(this).setStream(inputStream);
					} finally {
					    inputStream.close();
					}
				    } catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
					.show();
				    }
				}
			    } catch (NullPointerException e) {
				// do nothing
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Saves the wallpaper image to the file system, and return the URI to its
     * location.
     */
    private Uri saveWallpaperFile(int position, boolean isWallpaperFile) {
	String photoPath = getPhotoPath(position);
	if (photoPath != "") {  // valid URI
	    Uri uriPath = Uri.parse(photoPath);
	    if (uriPath != null) {
		String filenamePrefix = uriPath.getLastPathSegment();
		String extension = filenamePrefix.substring(filenamePrefix.lastIndexOf("."));

		if (isWallpaperFile) {
		    if (filenamePrefix != null && !"".equals(filenamePrefix)) {
			extension = filenamePrefix.substring(filenamePrefix.lastIndexOf("."));
			filenamePrefix = "wallpaper";
		    }
		    else {
			filenamePrefix = "wallpaper";
			extension = ".jpg";
		    }
		}
		else if (filenamePrefix == null || "".equals(filenamePrefix)) {
		    filenamePrefix = "image";
		    extension = ".jpg";
		}
		File folder = null;
		// From Froyo onward it uses the public Pictures directory; older devices get an equivalent
		// path built on the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Purple Wallpaper");
		}
		else {
		    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Purple Wallpaper");
		}
		if (!folder.exists()) {
		    // Creates the folder and any missing parents before the file is written.
		    folder.mkdirs();
		}
		String folderPath = folder.getAbsolutePath();
		if (folderPath != null) {
		    String bURI = uniqueFilePath(folderPath, filenamePrefix, extension);
		    Uri finalUriPath = null;
		    File file = null;
		    if (bURI != null) {
			finalUriPath = Uri.parse(bURI);
			if (finalUriPath != null) {
			    file = new File(finalUriPath.getPath());
			}
		    }

		    if (file != null) {
			try {
			    copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
			    // Asks the media scanner to index the new file so gallery apps can see it.
			    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUriPath);
			    sendBroadcast(intent);
			} catch (IOException e) {
			    e.printStackTrace();
			    file.delete();
			}
		    }
		    // Returned whether or not the copy succeeded; a failed copy is deleted, so
		    // findOrInsertMediaUri then finds no file.
		    return finalUriPath;
		}
	    }    				
	}
	return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // opens the full view of the selected photo
    @Override
    public final void onPhotoSelected(int position) {
	// The detail activity is resolved by name at run time; if the class is missing, the exception
	// is swallowed and the tap does nothing.
	Class c = null;
	try {
	    c = Class.forName("com.SellaRix.Purple.PurpleWallpaper.Photogallery_1615506455_2db04741ce_Content");
	    Intent newActivity = new Intent(this, c);
	    // CLEAR_TOP returns to an existing detail activity in the back stack instead of stacking
	    // another one.
	    newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    // The detail screen reads the tapped position from this extra.
	    newActivity.putExtra("index_position", position);
	    ActivityLauncher.start(this, newActivity);
	} catch (ClassNotFoundException e) {
	}	
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {  // handles the thumbnail context menu
	// both Wallpaper and Share use this same function!
	int index = item.getItemId();  // photo position set when the context menu was built
	// -1 means the holder had no adapter position when the menu was built, so the item is left to
	// the superclass.
	if (index == -1) {
	    return super.onContextItemSelected(item);
	} 
	else {
	    switch (item.getGroupId()) {
	    case 1: //setWallpaper
		if (wallpaperEnabled) {
		    permissionRequestCode = 2;
		    wallpaper_item = index;
		    // The wallpaper flow writes a copy of the image to external storage, so it waits for
		    // this permission; onRequestPermissionsResult resumes it.
		    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			    String message = getString(R.string.file_save_permission_request);
			    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {	    	
				@Override
				public void onClick(DialogInterface d, int which) {
				    // Only the OK button requests the permission; Cancel just dismisses the dialog
				    // and the wallpaper is not set.
				    if (which == DialogInterface.BUTTON_POSITIVE) {
					ActivityCompat.requestPermissions(Photogallery_1615506455_2db04741ce.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
				    }           	
				}	           
			    };
			    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			    dialog.setMessage(message)
				    .setPositiveButton(android.R.string.ok, listener)
				    .setNegativeButton(android.R.string.cancel, listener)
				    .create().show();
			} else {
			    // No explanation needed, we can request the permission.
			    ActivityCompat.requestPermissions(Photogallery_1615506455_2db04741ce.this,	new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		    } else {
			// Permission has already been granted
			setWallpaper(wallpaper_item);	    
		    }
		}
		break;

	case 2: // setGallery  
	    break;	
	case 3:	//shareActivity
	    if (shareEnabled) {
		Intent share;
		if (shareEnabled) {
		    share = new Intent(Intent.ACTION_SEND);
		    // The MIME type is fixed to JPEG, whatever the asset's extension.
		    share.setType("image/jpeg");
		    String photoPath = getPhotoPath(index);				
		    if (photoPath != "") {  // valid URI
			// Points the share target at the FileAssetProvider authority with the asset path
			// appended, so the receiving app reads the bundled file through that provider.
			Uri uriPath = Uri.parse("content://com.SellaRix.Purple.PurpleWallpaper.provider.FileAssetProvider/" + photoPath);
			share.putExtra(Intent.EXTRA_STREAM, uriPath);					
			share = Intent.createChooser(share, getString(R.string.share_using));
		    }
		    else {
			share = null;
		    }
		} else {
		    share = null;
		}

		if(share != null) {  //avoid crash
		    startActivity(share);
		}
	    }
	    break;
	default:
	    return super.onContextItemSelected(item);
	}
	return true;
    }
}

/**
 * Completes the wallpaper request begun in onContextItemSelected, using the position saved in
 * wallpaper_item.
 */
@Override 
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
	// If request is cancelled, the result arrays are empty.
    case 2: {
	// Proceeds only if the first result is a grant; a denial leaves the wallpaper unchanged, with
	// no message.
	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    setWallpaper(wallpaper_item);
	}
	break;
    }
    default:
        // Other request codes go to the superclass untouched.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}

}
