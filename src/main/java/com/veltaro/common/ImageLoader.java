/*
 * Loads a picture for an ImageView on a pool of five threads. It looks first in an in-memory map,
 * then in a cache-folder file named by the URL's hash, and only then on the network. imageViews
 * holds the last URL requested for each view, so a view reused for another URL ignores a late
 * result. Results are applied on the main thread through a handler.
 */
package com.veltaro.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the server off the main thread, kept in memory and in the cache folder
 */
public class ImageLoader {

	private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are gone drop out of the map without being removed by hand.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private File cacheDir;
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * Show the picture of url on imageView, at once when it is in memory, else once it is loaded
	 * @param url picture url
	 * @param imageView view to show it on
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap bmp = getBitmap(url);
				// A failed load caches nothing and leaves the view as it was, so the next call
				// tries again.
				if (bmp == null) return;
				memoryCache.put(url, bmp);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread, so only the URL most recently requested for
						// this view is shown.
						if (url.equals(imageViews.get(imageView))) imageView.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// decodeFile gives null when the file is missing or not an image, and the download then
		// follows.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
		if (bitmap != null) return bitmap;
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			is = conn.getInputStream();
			os = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			is.close();
			conn.disconnect();
			// Decoding from the saved file means later calls read the same copy from disk.
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Exception ex) {
			try {
				if (os != null) os.close();
				if (is != null) is.close();
			} catch (Exception e2) {
			}
			if (conn != null) conn.disconnect();
			// A partial download is deleted so that a later call cannot decode a truncated file.
			f.delete();
			return null;
		}
	}
}
