/*
 * Shows one restaurant on a map, passed in the launching intent as a Rest extra. onCreate leaves
 * at once unless the extra and both coordinates are present. Otherwise it sets the title, wires
 * the MapView and its controller, and passes the parsed coordinates to setDist inside an Address.
 * setDist centres and zooms the map and places a single marker overlay, creating it on the first
 * call and moving it on later calls.
 */
package jp.co.evvaza.android.comocomo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

public class MapActivity extends com.google.android.maps.MapActivity {
	private MapView map;
	private MapController mc;

	/**
	 * Overlay that draws one bitmap at a geo point; setGeoPoint must run before the first draw.
	 */
	public class DestinationOverlay extends Overlay {
		private Bitmap bmp;
		private GeoPoint geoPoint;

		public DestinationOverlay(Bitmap bmp) {
			super();
			this.bmp = bmp;
		}

		public GeoPoint getGeoPoint() {
			return geoPoint;
		}

		public void setGeoPoint(GeoPoint geoPoint) {
			this.geoPoint = geoPoint;
		}

		public void draw(Canvas canvas, MapView mapView, boolean shadow) {

			if (shadow==false) { // シャドウは描画しない
				Projection pro = mapView.getProjection();
				// The offset puts the bitmap's bottom centre on the point; a 32 by 32 bitmap is
				// drawn from x−16, y−32.
				Point p = pro.toPixels(geoPoint, null);
				// Bitmap の場合は、画像の左上を起点に描画されるので、位置をずらす
				canvas.drawBitmap(bmp, p.x - bmp.getWidth() / 2, p.y
						- bmp.getHeight(), null);
			}
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	protected DestinationOverlay distLocationOverlay;

	protected void setDist(Address address) {
		// GeoPoint takes microdegrees, so 35.681236 becomes 35681236 after truncation.
		int lat = (int)(address.getLatitude()*1E6);
		int lon = (int)(address.getLongitude()*1E6);
		GeoPoint distPoint =
			new GeoPoint(lat,lon);
		mc.animateTo(distPoint);
		mc.setZoom(17);
		// Later calls only move the existing marker and invalidate the map to redraw it.
		if (distLocationOverlay == null) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
			distLocationOverlay =
				new DestinationOverlay(bmp);
			distLocationOverlay.setGeoPoint(distPoint);
			map.getOverlays().add(distLocationOverlay);
		} else {
			distLocationOverlay.setGeoPoint(distPoint);
			map.invalidate();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		Rest rest = (Rest) getIntent().getSerializableExtra("Rest");
		// 不正な呼び出しの場合は終わる
		if (rest==null) {
			finish();
		}else if(rest.getLongitude()==null || rest.getLatitude()==null){
			finish();
		}else {
			// タイトル設定
			String title = rest.getName();
			this.setTitle(title);
			map = (MapView) findViewById(R.id.map);
			map.setClickable(true);
			map.setBuiltInZoomControls(true);

			mc = map.getController();

			Address address = new Address(null);
			address.setLatitude(Double.parseDouble(rest.getLatitude()));
			address.setLongitude(Double.parseDouble(rest.getLongitude()));
			setDist(address);
		}
	}
}
