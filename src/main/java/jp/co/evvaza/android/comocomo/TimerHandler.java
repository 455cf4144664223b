/*
 * Handler that runs a master data refresh once after a delay. start posts message 0 after the
 * given number of milliseconds. handleMessage then reads the last update time, clears the data
 * cache when that time is seven or more days old, and always starts GetDataCacheTask. It does not
 * reschedule itself, so each refresh needs its own start call.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.Date;

/*
 * マスター更新をするタイマーハンドラ

 */
class TimerHandler extends Handler {
	Activity activity = null;

	// コンストラクタ
	public TimerHandler(Activity a) {
		activity = a;
	}

	// 起動
	public void start(long interval) {
		// The interval is in milliseconds, and one call posts one message.
		this.sendMessageDelayed(this.obtainMessage(0),interval);
	}

	// ハンドルメッセージ
	@Override
	public void handleMessage(Message msg) {

		// プレファレンス
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		// 最終更新日を取得する
		Date lastupdate = new Date(settings.getLong("masterdata_lastupdate", new Date().getTime()));
		// 最終更新日から7日以上経ってたらキャッシュを消去する
		long days = ((new Date().getTime()-lastupdate.getTime() )/1000/60/60/24);
		// Integer division rounds down, so 6.9 days counts as 6 and does not clear the cache. When
		// no time is stored, the default of now gives 0 days.
		if (days>=7) {
			DataCache cache = new DataCache(activity);
			cache.clear();
			cache.deleteAllCache();
		}
		// The reload task starts whether or not the cache was cleared.
		GetDataCacheTask task = new GetDataCacheTask(activity,true);
		task.execute(new Boolean[0]);
	}

};
