/*
 * Shows the startup layout, starts a TimerHandler with 1000L, and writes default settings for any
 * keys not yet stored.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

public class ToppageActivity extends Activity {
	
 	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

	    setContentView(R.layout.toppage);
	    
	    // タイマー開始
	    TimerHandler handler = new TimerHandler(this);
	    handler.start(1000L);
	    
	    // 設定値の初期化
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = settings.edit();
		// Only missing keys get a default, so values the user already changed are kept.
		// searchradius is stored as the string "5", not a number.
		if( !settings.contains( "searchradius" ) ){
			editor.putString( "searchradius", "5" );
		}
		if( !settings.contains( "thumbnail" ) ){
			editor.putBoolean( "thumbnail", true );
		}
		if( !settings.contains( "imagecache" ) ){
			editor.putBoolean( "imagecache", true );
		}
		// commit writes the defaults at once and returns after saving.
		editor.commit();
	    
	}
}
