package com.SellaRix.Purple.PurpleWallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An image loader implementation that loads images asynchronously and caches them
 */
public class ImageLoader
{
	private static final String		TAG		= "ImageLoader";
	
	private final Handler				handler	= new Handler();
	private final LoaderTask			worker	= new LoaderTask();
	/**
	 * Requests are appended by load and taken from the head by the worker thread, in arrival
	 * order.
	 */
	private final ArrayList<LoadRequest>	pending;
	private final BitmapCache			cache;
	private WeakReference<Context>	contextRef	= null;
	/**
	 * One worker thread at a time runs the same LoaderTask; load starts a new one after the
	 * previous thread has emptied the queue and put it here.
	 */
	private Thread						thread	= new Thread(worker);
	
	
	/**
	 * A callback interface to receive the loaded image result
	 */
	public interface LoadCallback
	{
		void onLoaded(BitmapDrawable image);
		
	}
	
	
	/**
	 * A bitmap cache designed to store 'loaded' bitmap instances
	 */
	protected static interface BitmapCache
	{
		/**
		 * Lookup a bitmap for the key provided
		 * 
		 * @param key
		 *            text key associated with the bitmap
		 * @return the bitmap instance corresponding to key otherwise null if none
		 */
		Bitmap get(String key);
		
		
		/**
		 * Store a bitmap in the cache uniquely identified by a key
		 * 
		 * @param key
		 *            text key associated with the bitmap to store
		 * @param bitmap
		 *            a Bitmap instance to be stored
		 */
		void put(String key, Bitmap bitmap);
		
		
		/**
		 * Determine if an bitmap key is currently stored in this cache
		 * 
		 * @param key
		 *            text key associated with the bitmap to lookup
		 * 
		 * @return true if the cache contains a bitmap associated with key otherwise false
		 */
		boolean contains(String key);
		
	}
	
	
	/**
	 * LoadRequest encapsulates a single image loading request
	 */
	final class LoadRequest
	{
		final String			url;
		final LoadCallback	callback;
		
		
		/**
		 * Create a LoadRequest instance
		 * 
		 * @param url
		 *            the asset path of the bitmap to load
		 * @param callback
		 *            callback instance to receive the loaded result
		 */
		public LoadRequest(String url, LoadCallback callback) {
			this.url = url;
			this.callback = callback;
		}
	}
	
	
	/**
	 * Implements an in-memory cache based on {@link HashMap} with soft references to the {@link Bitmap}s in order for
	 * them to be garbage collected on low memory conditions. <br/>
	 * Used as the default bitmap cache for {@link ImageLoader}
	 */
	protected static final class MemoryBitmapCache implements BitmapCache
	{
		private final HashMap<String, SoftReference<Bitmap>>	entries;
		
		
		/**
		 * @see ImageLoader.BitmapCache#get(java.lang.String)
		 */
		@Override
		public final synchronized Bitmap get(String filename) {
			final SoftReference<Bitmap> ref = this.entries.get(filename);
			return ref.get();
		}
		
		
		@Override
		public final synchronized void put(String key, Bitmap bitmap) {
			// Soft references let the collector drop bitmaps under memory pressure; the key stays,
			// but its reference then yields null.
			this.entries.put(key, new SoftReference<Bitmap>(bitmap));
		}
		
		
		/**
		 * @see ImageLoader.BitmapCache#contains(java.lang.String)
		 * @return true if an entry exists in the cache associated with the key
		 */
		@Override
		public final synchronized boolean contains(String key) {
			// Still true after the bitmap was collected, so callers check the result of get for
			// null.
			return this.entries.containsKey(key);
		}
		
		
		/**
		 * Creates a memory bitmap cache instance
		 */
		public MemoryBitmapCache() {
			entries = new HashMap<String, SoftReference<Bitmap>>();
		}
		
	}
	
	/**
	 * LoaderTask runs in its own thread, loads the pending images from the assets, caches them and passes a
	 * BitmapDrawable to each request's callback
	 */
	final class LoaderTask implements Runnable
	{
		
		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public final void run() {
			synchronized (this) {
				// Runs until the queue is empty and then lets the thread end; a null request ends
				// it early. The queue is checked under the loader's lock, as load adds to it, and an
				// empty queue leaves a new thread for the next load to start.
				while (true) {
					final LoadRequest request;
					synchronized (ImageLoader.this) {
						if (pending.isEmpty()) {
							thread = new Thread(worker);
							return;
						}
						request = pending.remove(0);
					}
					if (request == null) {
						return;
					}
					if (cache.contains(request.url)) {
						final Bitmap found = cache.get(request.url);
						// A cached bitmap skips the asset read; a collected one falls through and
						// is decoded again.
						if (found != null) {
							handler.post(new Runnable() {
								
								@Override
								public final void run() {
									if (request.callback != null) {
										// Looked up again on the handler thread, so nothing is
										// delivered if the bitmap was collected in between.
										Bitmap bitmap = cache.get(request.url);
										if (bitmap != null) {
											request.callback.onLoaded(new BitmapDrawable(bitmap));
										}
									}
								}
							});
							continue;
						}
						
					}
					// The context is held weakly; once it is gone, remaining requests are dropped
					// without a callback.
					final Context context = (contextRef != null) ? contextRef.get() : null;
					if (context != null) {
						try {
							// If the asset cannot be opened or read, the IOException is caught and
							// that request gets no callback.
							final InputStream in = context.getResources().getAssets().open(request.url);
							try {
								
								// Decode bounds are set once from the display size, both sides
								// equal; a size of 0 or less leaves them as they are.
								if (!BitmapDecoder.isSizeConfigured()) {
									int size = ScreenUtils.getDisplaySize();
									if (size > 0) {
										BitmapDecoder.maxWidth = size;
										BitmapDecoder.maxHeight = size;
									}
								}
								
								final Bitmap bitmap =
											BitmapDecoder.decode(in, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
								if (bitmap != null) {
									cache.put(request.url, bitmap);
									final BitmapDrawable drawable =
												new BitmapDrawable(context.getResources(), bitmap);
									// Callbacks go through the handler, so they run on the thread
									// that created this loader, not on the worker.
									handler.post(new Runnable() {
										@Override
										public final void run() {
											if (request.callback != null) {
												request.callback.onLoaded(drawable);
											}
										}
									});
								}
							} finally {
								// Closed in finally so the stream is released even if decoding
								// throws.
								in.close();
							}
						} catch (IOException e) {

						}
					}
				}
			}
		}
		
		
		private LoaderTask() {
		}
		
	}
	
	
	private ImageLoader(BitmapCache cache, Context context) {
		this.cache = cache;
		this.pending = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}
	
	
	/**
	 * Creates an instance of an ImageLoader with a default in-memory cache storage
	 * 
	 * @return an ImageLoader with the default in-memory storage
	 */
	public static ImageLoader create(Context context) {
		return new ImageLoader(new MemoryBitmapCache(), context);
	}
	
	
	/**
	 * Attempt to load an image asynchronously or directly from cache if previously loaded<br/>
	 * An image filename is first searched for in the cache and if found the bitmap is returned immediately
	 * 
	 * @param resourcePath
	 *            the asset resource path
	 * @param callback
	 *            the LoadCallback that will receive the bitmap result
	 * @return the {@link BitmapDrawable} if found in the cache else null
	 */
	public final synchronized BitmapDrawable load(String resourcePath, LoadCallback callback) {
		// Lookup or calculate asynch
		final Bitmap bitmap = this.cache.contains(resourcePath) ? cache.get(resourcePath) : null;
		// A cache hit returns at once, and the callback is not called for it.
		if (bitmap != null) {
			return new BitmapDrawable(bitmap);
		}
		pending.add(new LoadRequest(resourcePath, callback));
		// A thread can be started only once, so a NEW thread is started and a TERMINATED one is
		// replaced; a running worker picks up the added request from the queue.
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		} else if (thread.getState() == Thread.State.TERMINATED) {
			thread = new Thread(worker);
			thread.start();
		}
		return null;
	}
}
