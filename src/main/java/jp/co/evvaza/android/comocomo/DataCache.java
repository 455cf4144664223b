/*
 * Caches objects by key in one static map shared by every instance and mirrors them to private
 * files named key plus ".cache". set writes through to the file at once, while get reads the file
 * only when the key is missing from memory, so a value loaded once stays in memory until clear or
 * deleteAllCache runs. saveFile writes with Java serialization, so it can succeed only for
 * serializable values.
 */
package jp.co.evvaza.android.comocomo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class DataCache {
	/**
	 * Static, so entries persist across instances and activities for the life of the process.
	 */
	private static HashMap<String, Object> cache = new HashMap<String,Object>();
	private Context context;
	private final String suffix = ".cache";
	
	public DataCache(Context context) {
		this.context = context;
	}
	
	public void set(String key, Object data) {
		cache.put(key, data);
		this.saveFile(key);
	}
	
	public Object get(String key) {
		if (!cache.containsKey(key)) {
			// On a missing or unreadable file loadFile returns false and get then returns null.
			this.loadFile(key);
		}
		
		return cache.get(key);
	}
	
	/**
	 * Returns false when the key is not in memory or when opening or writing the file throws.
	 */
	public boolean saveFile(String cacheName) {
		boolean res = false;

		if (cache.containsKey(cacheName)) {	
			try {
				FileOutputStream fos = context.openFileOutput(cacheName + suffix, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(cache.get(cacheName));
			    fos.close();
	
			    res = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	/**
	 * Any failure, including a missing file, is swallowed and reported only through the false
	 * return value.
	 */
	public boolean loadFile(String cacheName) {
		boolean res = false;

		try {
			FileInputStream fis = context.openFileInput(cacheName + suffix);
			ObjectInputStream ois = new ObjectInputStream(fis);
			cache.put(cacheName, ois.readObject());
			fis.close();
			res = true;
		} catch (Exception e) {
		}
		
		return res;
	}

	public boolean deleteAllCache() {
		boolean res = true;
		
		File dir = context.getFilesDir();

		
		// Deletes every file whose name contains ".cache" anywhere, for example "area.cache" but
		// also "x.cache.bak".
		for (File tmp: dir.listFiles() ) {
			if ( tmp.getName().indexOf(suffix) != -1 ) {
				tmp.delete();
			}
		}
		
		this.clear();

		// Always returns true whatever the deletes did.
		return res;
	}
	
	public void clear() {
		cache.clear();
	}

}
