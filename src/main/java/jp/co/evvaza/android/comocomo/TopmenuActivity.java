/*
 * Shows the top menu and sends the user on to area and food search, location search, bookmarks,
 * settings or the about screen. The request field is built once in onCreate and handed unchanged
 * to the area and location screens. A free-word search starts from the Enter key or from a voice
 * result, and both paths run doSearch, which reads the search box and opens the shop list with its
 * own new request holding only the word.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * トップメニュー
 */
public class TopmenuActivity extends Activity implements OnClickListener {
    /**
     * Marks the voice recognizer's result in onActivityResult; the value only has to match between
     * the launch and the check.
     */
    private static final int REQUEST_CODE = 54540241;
    /**
     * Made once in onCreate; the area and location buttons both pass this same object, while
     * free-word search builds its own.
     */
    RestDaoRequest request;
    TextView tv_area_and_food;
    TextView tv_bookmark;
    TextView tv_gps;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.topmenu);

        // ボタン設置
        Button area_and_food = (Button) findViewById(R.id.button_topmenu_area_and_food);
        Button gps = (Button) findViewById(R.id.button_topmenu_gps);
        Button bookmark = (Button) findViewById(R.id.button_topmenu_bookmark);
        area_and_food.setOnClickListener(this);
        gps.setOnClickListener(this);
        bookmark.setOnClickListener(this);

        // バージョン設置
        String version = "-";
        try {
            // If the lookup fails, the label keeps showing "-".
            PackageInfo info = getPackageManager().getPackageInfo("jp.co.evvaza.android.comocomo", 0);
            version = info.versionName;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        TextView tv_version = (TextView)findViewById(R.id.TextView03);
        tv_version.setText(version);
        
        // フリーワード検索キーリスナー
        EditText search = (EditText) findViewById(R.id.EditText_Search);
        search.setOnKeyListener(new View.OnKeyListener() {
        	public boolean onKey(View v, int keyCode, KeyEvent event) {
        		// Only the key-up is handled, so one Enter press starts one search, not two. The
        		// result of doSearch is returned, so when the box is empty the event is not
        		// consumed and the EditText handles Enter as usual.
        		if ((event.getAction() == KeyEvent.ACTION_UP)) {
        			switch (keyCode) {
        			case KeyEvent.KEYCODE_ENTER:
        				return doSearch();
        			}
        		}
        		return false;
        	}
        });
        
        request = new RestDaoRequest();
        
        // 音声検索
        ImageButton btn_speak = (ImageButton)findViewById(R.id.ImageButton_Speak);
        btn_speak.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		try {
        			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getText(R.string.freeword));
        			// With no speech recognizer installed this throws ActivityNotFoundException,
        			// and a toast is shown instead.
        			startActivityForResult(intent, REQUEST_CODE);
        		} catch (ActivityNotFoundException e) {
        			CharSequence message = getText(R.string.voicesearch_no_support);
					Toast toast = Toast.makeText(TopmenuActivity.this,message, Toast.LENGTH_LONG);
					toast.show();
        		}
        	}
        });
    }


    public void onClick(View v) {
        if(v.getId() == R.id.button_topmenu_area_and_food){
            // 検索条件選択(市区町村、業態)のアクティビティへ
            Intent intent = new Intent(this, AreaActivity.class);
            // putExtra accepts RestDaoRequest only because it is Serializable or Parcelable.
            intent.putExtra("RestDaoRequest", request);
            startActivity(intent);
        } else if(v.getId() == R.id.button_topmenu_gps){
            // 位置情報取得(緯度、経度)のアクティビティへ
            Intent intent = new Intent(this, GetLocationActivity.class);
            intent.putExtra("RestDaoRequest", request);
            startActivity(intent);
        } else if(v.getId() == R.id.button_topmenu_bookmark){
            // ブックマークのアクティビティへ
            Intent intent = new Intent(this, BookmarkActivity.class);
            // Bookmarks need no search conditions, so no request is passed.
            startActivity(intent);
        }
    }
    
    /**
     * Returns true only when a search was started. Text of only spaces, such as " ", is not empty
     * and still starts a search.
     */
    private boolean doSearch(){
        boolean ret = false;
        EditText search = (EditText) findViewById(R.id.EditText_Search);
		String freeword = search.getText().toString();
		if(freeword != null && !freeword.equals("")){
			// フリーワード入力あり
            RestDaoRequest requestSearch = new RestDaoRequest();
			requestSearch.setFreeword(freeword);
            Intent intent = new Intent(this, ShopListActivity.class);
            intent.putExtra("RestDaoRequest", requestSearch);
            startActivity(intent);
            ret = true;
		}
		return ret;
    }
    
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.topmenu_menu, menu);
	    // Returning true makes the inflated menu appear.
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch( item.getItemId() )
		{
			case R.id.settings:
				Intent intent_settings = new Intent(this, SettingsActivity.class);
				startActivity(intent_settings);
				break;
			case R.id.information:
				Intent intent_about = new Intent(this, AboutActivity.class);
				startActivity(intent_about);
				break;
		}

		// Returns true even for an item that matches no case.
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 音声検索
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			String resultsString = "";
			// The results array holds the recognizer's candidate phrases.
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The recognizer lists its candidates best first; the first one is used.
			if (!results.isEmpty()) {
				resultsString = results.get(0);
			}
			EditText search = (EditText) findViewById(R.id.EditText_Search);
			search.setText(resultsString);
			// If the result list was empty, the box is cleared and doSearch finds no word, so no
			// search starts.
			doSearch();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
