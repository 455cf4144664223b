/*
 * Settings screen built from R.xml.pref that keeps three summaries current: image cache usage, the
 * chosen search radius label and the last master data update time. onResume computes the
 * summaries. Preference clicks and any shared preference change call onResume again so the text
 * follows the new state. The change listener is registered in onCreate and removed in onDestroy.
 * Clicking the reload item clears the data cache and starts a reload task, and clicking the delete
 * item removes cached image files.
 */
package jp.co.evvaza.android.comocomo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	private PreferenceScreen imagecacheDelete;
	//レンジの項目
	private ListPreference searchradius;
	//データ更新の項目
	private PreferenceScreen masterdataUpdate;

	private SharedPreferences settings;
	private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //設定画面（PreferenceScreen画面）のセットアップ
        addPreferencesFromResource(R.xml.pref);

        //設定変更を受け取る準備
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // This registration is paired with the unregister in onDestroy, so changes stop calling
        // onResume once the screen is gone.
        settings.registerOnSharedPreferenceChangeListener(this);
        editor = settings.edit();

        //検索範囲の項目
        searchradius = (ListPreference)findPreference("searchradius");

        //データ更新できるようにする
        masterdataUpdate = (PreferenceScreen)findPreference("masterdata_reload");
        masterdataUpdate.setOnPreferenceClickListener(this);

        //画像キャッシュ消去ボタンが押せるようにする
        imagecacheDelete = (PreferenceScreen)findPreference("imagecache_delete");
        imagecacheDelete.setOnPreferenceClickListener(this);

    }

    @Override
    public void onResume() {
    	super.onResume();

    	//画像キャッシュの使用量を表示する
		imagecacheDelete.setSummary(getText(R.string.imagecache_nowsize) + ImageCacheUtil.getTotalCacheFileSize());

        //現在の検索範囲を表示する
        String[] searchradiusArray = getResources().getStringArray(R.array.searchradius_entries);
        // The radius is stored as a string holding a 1-based index into searchradius_entries, with
        // "5" as the default. For example, "3" shows searchradiusArray[2]. A value above the array
        // length or below 1 throws here.
        int searchradiusIndex = Integer.parseInt(settings.getString("searchradius", "5"));
        searchradius.setSummary(getText(R.string.newconfig) + searchradiusArray[searchradiusIndex-1]);

        //最終更新日時を表示する
        Date date = new Date(settings.getLong("masterdata_lastupdate", 0));
        // With no stored update time the default 0 is formatted, which gives the epoch instant in
        // the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		masterdataUpdate.setSummary(getText(R.string.lastupdate)+sdf.format(date));
    }

    @Override
    protected void onDestroy() {
    	settings.unregisterOnSharedPreferenceChangeListener(this);
    	super.onDestroy();
    }

    //リスナ
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		//データキャッシュを更新する
		if(key.equals("masterdata_reload")) {
			// The data cache is emptied before the reload task starts, so the task begins with no
			// cached data.
			DataCache cache = new DataCache(this);
			cache.clear();
			cache.deleteAllCache();
			GetDataCacheTask task = new GetDataCacheTaskForSettings(this,false);
			// Execute is called with an empty Boolean array; the task's behaviour depends only on
			// the constructor arguments.
			task.execute(new Boolean[0]);
		//画像キャッシュを更新する
		} else if(key.equals("imagecache_delete")) {
			ImageCacheUtil.deleteAllCacheFiles();
		}
		// Called directly so the summaries, such as the image cache size after deletion, update at
		// once.
		onResume();
		// Returning false marks the click as not handled, so the framework's default handling of
		// the preference still runs.
		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any key change recomputes all three summaries, not only the one for that key.
		onResume();
	}
}
