/*
 * Prefetches master data in the background: shows a progress dialog that cannot be cancelled,
 * calls getArea, getPref, getCategoryLarge and getCategorySmall on GnaviAPI off the UI thread, and
 * on success stores the API's master-data update time in the default preferences. When mode is
 * true it then opens TopmenuActivity and finishes the launching activity. Any exception makes the
 * whole task report failure and show NetworkErrorDialog.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

public class GetDataCacheTask extends AsyncTask<Boolean, Integer, Boolean> {
	
	private GnaviAPI api;
	private ProgressDialog progressDialog;
	private Activity activity;
    private DataCache cache;
    private Boolean mode;
	
	GetDataCacheTask(Activity activity, Boolean mode) {
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.nowloading));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		 
		cache = new DataCache(activity);
		// Created in onPreExecute on the UI thread, which always runs before doInBackground uses
		// it.
		api = new GnaviAPI(activity);
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		try {
			api.getArea();
			api.getPref("");
			api.getCategoryLarge();
			api.getCategorySmall("");
		} catch (Exception e) {
			e.printStackTrace();
			// The first exception stops the remaining calls.
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();
		 
		if (!result) {
			new NetworkErrorDialog(activity);
		} else {
			long masterdataLastUpdate = api.getMasterDataLastUpdate();
			
			// A time of zero or less is not saved, so an earlier stored value stays.
			if (masterdataLastUpdate > 0) {
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
				SharedPreferences.Editor editor = settings.edit();
				editor.putLong("masterdata_lastupdate", masterdataLastUpdate);
	            editor.commit();
			}
			
			if (mode) {
				Intent intent = new Intent(activity, TopmenuActivity.class);
				activity.startActivity(intent);
				
				// Finishing removes the launching screen so Back does not return to it.
				activity.finish();
			}
		}
	}
}
