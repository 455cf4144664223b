/*
 * Loads one image URL into an ImageView off the UI thread, trying an in-memory ImageCache first,
 * then for thumbnails a file from ImageCacheUtil, and finally an HTTP download. Thumbnails are
 * scaled so the shorter side becomes 100 px and, when the "imagecache" preference is on (default
 * true), saved as JPEG; full images are kept only in memory. doInBackground returns the cache key,
 * and onPostExecute shows the cached bitmap for that key or a placeholder and hides the progress
 * bar.
 */
package jp.co.evvaza.android.comocomo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GetImageTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private ImageView imageView;
	private ProgressBar progress;
	private boolean thumbnail = false;
	
	public GetImageTask(Context context, ImageView imageView, ProgressBar progress, boolean thumbnail) {
		this.context = context;
		this.imageView = imageView;
		this.progress = progress;
		this.thumbnail = thumbnail;
	}
	
    @Override
	protected String doInBackground(String... imgUrlList) {
    	// Locking on the context makes tasks that share a Context load one at a time.
    	synchronized (context) {
    		String cachefile_name = null;
    		
    		// More than one URL returns a null key without loading anything, which leads to the
    		// placeholder.
    		if (imgUrlList.length > 1) {
    			return cachefile_name;
    		}
    		
        	String imgUrl = imgUrlList[0];
    		
			if (imgUrl != null && !imgUrl.equals("")) {
				// The key is the URL-encoded URL, with "_thumbnail" appended for thumbnails so the
				// two sizes are cached apart.
				cachefile_name = urlenc(imgUrl);
				
				if (thumbnail) {
					cachefile_name += "_thumbnail";
				}
				
				Bitmap bitmap = ImageCache.getImage(cachefile_name);
				
				if (bitmap == null) {
					try {
						// The file name encodes the key a second time, so for example a "%" from
						// the first encoding becomes "%25".
						File file = ImageCacheUtil.getFile(urlenc(cachefile_name));

						// Only thumbnails are ever written to files, so a full image missing from
						// memory is always downloaded.
						if (thumbnail  && file.isFile()) {
							bitmap = BitmapFactory.decodeFile(file.getPath());
						} else {
							URL url = new URL(imgUrl);
							HttpURLConnection http = (HttpURLConnection)url.openConnection();
							http.setRequestMethod("GET");
							http.connect();
					
							Bitmap original = BitmapFactory.decodeStream(http.getInputStream());
							http.disconnect();
												
							if (thumbnail) {
								int dwidth = original.getWidth();
								int dheight = original.getHeight();
								float scale;
	
								int vwidth = 100;
								int vheight = 100;
	
								/* 指定されたサイズを覆うように拡大率を決定する */
								if ( (dwidth * vheight) > (vwidth * dheight) ){
									scale = (float)vheight/(float)dheight ;
								} else {
									scale = (float)vwidth/(float)dwidth ;
								}
								
								Matrix matrix = new Matrix();
								matrix.setScale(scale, scale);
								
							    bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
							    
							    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
								if(settings.getBoolean("imagecache", true)) {
									try {
										OutputStream os = ImageCacheUtil.getFOS(urlenc(cachefile_name));
									    // Saved as JPEG at quality 80.
									    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
									    os.close();
							    	} catch (Exception e) {
							    		e.printStackTrace();
							    	}
								}
							} else {
								bitmap = original;
							}
		
							
						}
					
						ImageCache.setImage(cachefile_name, bitmap);
					} catch (Exception e) {
						// A network or decode failure skips setImage, so onPostExecute falls back
						// to the placeholder.
						e.printStackTrace();
					}
				}
			} else {
				// A null or empty URL yields a null key and so the placeholder.
				cachefile_name = null;
			}
			
			return cachefile_name;
	    }
    }
    
    /**
     * Returns the empty string for null input or when encoding throws.
     */
    private String urlenc(String param) {
    	String res = "";

		if (param != null) {
			try {
				res = URLEncoder.encode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return res;
    }

    @Override
    protected void onPostExecute(String result) {
		if (ImageCache.containsKey(result)) {
			imageView.setImageBitmap(ImageCache.getImage(result));
		} else {
			imageView.setImageResource(R.drawable.icon_noimg_64);
		}
		// The progress bar is optional and only hidden when one was given.
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
    }
}
