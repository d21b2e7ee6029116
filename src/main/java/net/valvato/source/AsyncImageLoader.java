/*
 * Loads images by URL through one shared instance with an in-memory cache. A cache hit reports
 * through imageCacheLoaded at once, on the caller's thread. A miss downloads and decodes on a new
 * thread, caches the result and reports through imageLoaded, or through imageError on failure,
 * from that same thread.
 */
package net.valvato.source;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {

	private static AsyncImageLoader asyncImageLoader;
	private ConcurrentHashMap<String, Drawable> imageCache = new ConcurrentHashMap<String, Drawable>();

	public interface ImageCallback {
		void imageCacheLoaded(Drawable imageDrawable, String imageUrl);

		void imageLoaded(Drawable imageDrawable, String imageUrl);

		void imageError(String imageUrl);
	}

	public static synchronized AsyncImageLoader getAsyncImageLoader(){
		if(asyncImageLoader == null)
			asyncImageLoader = new AsyncImageLoader();
		return asyncImageLoader;
	}

	public void loadDrawable(String siteAppId, final String imageUrl, final ImageCallback callback){
		Drawable drawable = imageCache.get(imageUrl);
		if(drawable != null){
			callback.imageCacheLoaded(drawable, imageUrl);
			return;
		}
		// Two misses for the same URL at the same time each download it, and the later put
		// replaces the earlier drawable.
		new Thread(){
			@Override
			public void run() {
				try{
					InputStream in = new URL(imageUrl).openStream();
					// createFromStream returns null for data it cannot decode; that case becomes
					// an IOException so it gets the same error callback as a network failure.
					Drawable drawable = Drawable.createFromStream(in, imageUrl);
					in.close();
					if(drawable == null)
						throw new IOException("not an image: " + imageUrl);
					imageCache.put(imageUrl, drawable);
					// This runs on the download thread, so callbacks that touch views have to post
					// to the main thread.
					callback.imageLoaded(drawable, imageUrl);
				}catch(IOException e){
					callback.imageError(imageUrl);
				}
			}
		}.start();
	}
}
