/*
 * Process-wide memory cache of bitmaps by key, capped at ten entries. Every method synchronizes on
 * the class, so threads never touch the map at once.
 */
package jp.co.evvaza.android.comocomo;

import android.graphics.Bitmap;

/**
 * 画像のメモリキャッシュ(古いものから消える)
 */
public class ImageCache {
	private static BitmapCacheLinkedHashMap cache = new BitmapCacheLinkedHashMap();

	public static synchronized Bitmap getImage(String key) {
		return cache.get(key);
	}

	public static synchronized void setImage(String key, Bitmap image) {
		cache.put(key, image);
	}

	public static synchronized boolean containsKey(String key) {
		return cache.containsKey(key);
	}

	public static synchronized void clearCache() {
		cache.clear();
	}
}
