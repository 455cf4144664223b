/*
 * Finds the device's current position and turns it into a shop search near that point. onCreate
 * picks a location provider and waits behind a progress dialog. The first fix, in
 * onLocationChanged, fills the passed-in request with coordinates, search range, provider name,
 * accuracy and, when available, a street address. It then opens ShopListActivity and finishes.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

//現在地を取得してお店一覧へ
public class GetLocationActivity extends Activity implements LocationListener {
	private RestDaoRequest request;
	private LocationManager locationManager;
	private ProgressDialog progressDialog;
	/**
	 * Readable label of the chosen provider, copied into the request for display later.
	 */
	private String providerName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request = (RestDaoRequest)getIntent().getSerializableExtra("RestDaoRequest");
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

		// GPSを優先し、なければネットワーク
		String provider = null;
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
			providerName = getString(R.string.provider_gps);
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
			providerName = getString(R.string.provider_network);
		}
		// Neither GPS nor network location is enabled, so no fix can arrive; the screen closes
		// with a message instead of waiting.
		if (provider == null) {
			Toast.makeText(this, R.string.nolocationservice, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.nowloadinglocation));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Zero time and zero distance ask for updates as often as the provider gives them. The
		// dialog cannot be cancelled, so the screen stays until a fix comes.
		locationManager.requestLocationUpdates(provider, 0, 0, this);
	}

	public void onLocationChanged(Location location) {
		// Updates are removed first so that this fix alone drives the search.
		locationManager.removeUpdates(this);
		progressDialog.dismiss();

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		request.setLatitude(location.getLatitude());
		request.setLongitude(location.getLongitude());
		// The saved radius is a string preference, default "5", parsed to an int here.
		request.setRange(Integer.parseInt(settings.getString("searchradius", "5")));
		request.setLocationProvider(providerName);
		request.setAccuracy(location.getAccuracy());
		// 住所がわかれば表示用にセットする
		try {
			List<Address> list = new Geocoder(this, Locale.JAPAN).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && list.size() > 0) {
				request.setLocationAddress(list.get(0).getAddressLine(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, ShopListActivity.class);
		intent.putExtra("RestDaoRequest", request);
		startActivity(intent);
		// Finishing keeps this screen out of the back stack.
		finish();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
