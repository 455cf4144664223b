/*
 * Bounded map for bitmaps. LinkedHashMap calls removeEldestEntry after each put, so an eleventh
 * entry drops the oldest inserted one.
 */
package jp.co.evvaza.android.comocomo;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapCacheLinkedHashMap extends LinkedHashMap<String, Bitmap> {
	private static final long serialVersionUID = -3998259758628504648L;

	private static int MAX_ENTRIES = 10;

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) { // super メソッドのオーバーライド
		return size() > MAX_ENTRIES;
	}
}
