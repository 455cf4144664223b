/*
 * Maps cache file names to files in a fixed comocomo/imgcache folder under external storage and
 * opens streams on them. Readers and writers both resolve paths through getImgCacheDir, but only
 * the writer creates the folder. Size reporting and clearing look only at plain files directly
 * inside that folder.
 */
package jp.co.evvaza.android.comocomo;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * イメージキャッシュユーティリティ
 */
public class ImageCacheUtil {

	/**
	 * イメージキャッシュ用ファイルからInputStreamを取得
	 * 
	 * @param fname ファイル名
	 * @return FileInputStream or null
	 */
	public static FileInputStream getFIS(String fname) {
		File file = getFile(fname);

		// Any failure, such as a missing file, prints the trace and returns null, so callers must
		// check for null.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return fis;
	}
	
	/**
	 * イメージキャッシュ用ディレクトリを取得
	 * 
	 * @return File
	 */
	private static File getImgCacheDir() {
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getPath() + "/comocomo/imgcache/");
		
		return dir;
	}

	/**
	 * イメージキャッシュ用ファイルを取得
	 * 
	 * @param fname
	 * @return File
	 */
	public static File getFile(String fname) {
		return new File(getImgCacheDir() + "/" + fname);
	}

	/**
	 * イメージキャッシュ用ファイルからOutputStreamを取得
	 * 
	 * @param fname
	 * @return FileOutputStream or null
	 */
	public static FileOutputStream getFOS(String fname) {
		File dir = getImgCacheDir();
		// FileOutputStream does not create parent folders, so the folder is made first.
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		
		File file = getFile(fname);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fos;
	}
	
	public static String getTotalCacheFileSize() {
		String totalStr = "";
		int totalSize = 0;
		File dir = getImgCacheDir();
		if (dir.isDirectory()) {
			File[] cache = dir.listFiles();
			
			for (File tmp : cache) {
				if (tmp.isFile()) {
					totalSize += tmp.length();
				}
			}
		}
		
		// For example, 1572864 bytes gives "1.50 MB"; an absent folder gives "0.00 MB".
		totalStr = String.format("%.2f", totalSize / 1024.0 / 1024.0) + " MB";
		
		return totalStr;
	}
	
	public static boolean deleteAllCacheFiles() {
		boolean r = false;
		File dir = getImgCacheDir();
		if (dir.isDirectory()) {
			for (File file : getImgCacheDir().listFiles()) {
				if (file.isFile()) {
					file.delete();
				}
			}
			// Both branches return true, whatever each delete reports.
			r = true;
		} else {
			r = true;
		}
		return r;
	}
}
