/*
 * Shows a shop's photos as a gallery of thumbnails and a large ImageSwitcher. Up to two image URLs
 * are taken from the Rest passed in. Selecting a thumbnail loads that URL into the switcher's
 * hidden view through GetImageTask, then flips to it.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

//お店の写真
public class PictureActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	private ImageSwitcher switcher;
	/**
	 * Indexes match gallery positions, so ImageAdapter and onItemSelected read the same list.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);

		Rest rest = (Rest)getIntent().getSerializableExtra("Rest");
		setTitle(rest.getName());
		if (rest.getImage_url_shop_image1() != null) {
			imageUrls.add(rest.getImage_url_shop_image1());
		}
		if (rest.getImage_url_shop_image2() != null) {
			imageUrls.add(rest.getImage_url_shop_image2());
		}

		switcher = (ImageSwitcher)findViewById(R.id.ImageSwitcher01);
		switcher.setFactory(this);
		// With no URLs the gallery is empty, so onItemSelected never fires and this icon stays.
		if (imageUrls.size() == 0) {
			switcher.setImageResource(R.drawable.icon_noimg_64);
		}

		Gallery gallery = (Gallery)findViewById(R.id.Gallery01);
		gallery.setAdapter(new ImageAdapter());
		gallery.setOnItemSelectedListener(this);
	}

	// 選んだ写真を大きく表示する
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The hidden view gets the load before showNext, so the flip reveals the view receiving
		// the image.
		GetImageTask task = new GetImageTask(this, (ImageView)switcher.getNextView(), null, false);
		task.execute(imageUrls.get(position));
		switcher.showNext();
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * ImageSwitcher calls this through setFactory to build its two views, each filling the area
	 * and scaled to fit.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ImageSwitcher.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return imageView;
	}

	// ギャラリーのサムネイル
	private class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return imageUrls.size();
		}

		public Object getItem(int position) {
			return imageUrls.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call makes a new 100 by 100 view and starts its own load task.
			ImageView imageView = new ImageView(PictureActivity.this);
			imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
			GetImageTask task = new GetImageTask(PictureActivity.this, imageView, null, true);
			task.execute(imageUrls.get(position));
			return imageView;
		}
	}
}
