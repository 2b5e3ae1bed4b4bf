package com.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from their URLs on a few background threads, keeps them in a memory cache and sets
 * them on their ImageViews on the main thread. It may be made and called from any thread.
 */
public class ImageLoader {

	// Shared by every loader: the cache, the URL each view last asked for, and the threads.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Size is counted in bytes, so the limit is an eighth of the heap's maximum: 256 MB gives
		// 32 MB.
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	/**
	 * Weak keys let views that are gone be collected. Synchronized because the pool threads and
	 * the main thread both use it.
	 */
	private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			// Daemon threads do not keep the process's JVM alive.
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * Shows the cached image at once, or else the loader drawable while the image downloads. Every
	 * caller passes 1 as loader, which is no resource id, so the view is cleared instead.
	 */
	public void DisplayImage(final String url, final int loader, final ImageView imageView) {
		// Recorded first so that earlier loads still pending for this view see they are stale.
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		display(url, imageView, bitmap, loader);
		if (url == null || bitmap != null)
			return;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// The download is skipped if the view was given another URL before the task ran.
				if (!TextUtils.equals(url, imageViews.get(imageView)))
					return;
				Bitmap bitmap = getBitmap(url);
				if (bitmap != null) {
					// The image is cached even if the view has moved on, for the next request of
					// that URL.
					memoryCache.put(url, bitmap);
					display(url, imageView, bitmap, loader);
				}
			}
		});
	}

	private void display(final String url, final ImageView imageView, final Bitmap bitmap, final int loader) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// A view that has since been given another URL keeps that one's image.
				if (!TextUtils.equals(url, imageViews.get(imageView)))
					return;
				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
				else if ((loader >>> 24) != 0)
					imageView.setImageResource(loader);
				else
					imageView.setImageDrawable(null);
			}
		};
		// Runs at once on the main thread, so a cached image is set during the DisplayImage call.
		if (Looper.myLooper() == Looper.getMainLooper())
			show.run();
		else
			handler.post(show);
	}

	private Bitmap getBitmap(String url) {
		try {
			// Only spaces are encoded; the rest of the URL is used as given.
			HttpURLConnection conn = (HttpURLConnection) new URL(url.trim().replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Throwable ex) {
			Log.e("ImageLoader", "" + url + " " + ex);
			return null;
		}
	}
}
