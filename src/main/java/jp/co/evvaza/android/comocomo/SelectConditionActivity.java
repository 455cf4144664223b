/*
 * Lets the user choose restaurant conditions and a free word, writes them into the RestDaoRequest
 * it was started with, and returns that request to the caller. onCreate reads the request from the
 * "RestDaoRequest" extra. It builds one checkable row per fixed condition, ticks the rows already
 * stored in the request, and fills the search box. doSearch collects the ticked rows and the
 * search text, resets the page offset and finishes with RESULT_OK. The voice button starts speech
 * recognition, and onActivityResult puts the top candidate into the search box.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

//メニュー ＞ 条件を絞り込む

public class SelectConditionActivity extends Activity {
	// 音声認識の処理をする場合のrequest code
	private static final int REQUEST_CODE = 54540242;
	// 条件
	private ArrayAdapter<Condition> adapter;
	// Listリスト
	private ListView listView;
	// マップデータ
	private LinkedHashMap<String, String> data;
	// リクエスト
	private RestDaoRequest request;

	/** 起動時 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.narrow);

		//前画面からの値を取得する
		request = (RestDaoRequest)getIntent().getSerializableExtra("RestDaoRequest");
		// The request must be non-null here, or this call throws. Its equipments map can be null
		// when nothing was chosen yet, so an empty TreeMap stands in and the containsKey check
		// below still works.
		TreeMap<String, String> selected = request.getEquipments();
		if(selected == null) {
			selected = new TreeMap<String, String>();
		}

		// Listリスト
		listView = (ListView)findViewById(R.id.ListView01);
		// Multiple-choice mode makes the ListView keep a checked flag per row, which doSearch
		// reads back with isItemChecked.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// マップデータ
		data = new LinkedHashMap<String, String>();
		// A LinkedHashMap keeps insertion order, so the rows appear in this order. Each key is the
		// condition string stored in the request, and each value is the label shown on screen.
		data.put("食べ放題", getString(R.string.condition_01));
		data.put("飲み放題", getString(R.string.condition_02));
		data.put("禁煙", getString(R.string.condition_03));
		data.put("個室", getString(R.string.condition_04));
		data.put("座敷", getString(R.string.condition_05));
		data.put("貸切", getString(R.string.condition_06));
		data.put("誕生日特典", getString(R.string.condition_07));
		data.put("朝までオープン", getString(R.string.condition_08));
		data.put("車椅子", getString(R.string.condition_09));
		data.put("テイクアウト", getString(R.string.condition_10));

		// リスト作成
		adapter = new ArrayAdapter<Condition>(this, android.R.layout.simple_list_item_multiple_choice);
		// Each entry becomes a Condition whose toString returns the label, which is what
		// ArrayAdapter renders in the row.
		for ( Map.Entry<String, String> item : data.entrySet() ) {
			adapter.add(new Condition(item.getKey(), item.getValue()));
		}
		listView.setAdapter(adapter);

		//フリーワード指定を表示する
		EditText search = (EditText)findViewById(R.id.EditText_Search);
		search.setText(request.getFreeword());

		//指定された条件にチェックをいれる
		for ( int i = 0; i < adapter.getCount(); i++ ) {
			Condition cond = adapter.getItem(i);
			// Rows are matched by key. A stored key that is not one of the ten above is never
			// ticked, and it is dropped by the next doSearch because doSearch rebuilds the map
			// from ticked rows only.
			if (selected.containsKey(cond.getKey())) {
				listView.setItemChecked(i, true);
			}
		}

		//「絞り込み」ボタンを設定する
		Button bu_doSearch = (Button)findViewById(R.id.Button_donarrow);
		bu_doSearch.setText(R.string.do_search);
		bu_doSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doSearch();
			}
		});

		// 音声入力ボタンを設定する
		ImageButton btn_speak = (ImageButton) findViewById(R.id.ImageButton_Speak);
		btn_speak.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				try{
					Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getText(R.string.freeword));
					// The recognizer's answer comes back through onActivityResult under
					// REQUEST_CODE.
					startActivityForResult(intent, REQUEST_CODE);
				}catch(ActivityNotFoundException e){
		    		 // Thrown when no installed activity handles ACTION_RECOGNIZE_SPEECH, so the
		    		 // user gets a toast instead of a crash.
		    		 Toast.makeText(SelectConditionActivity.this,getText(R.string.voicesearch_no_support), Toast.LENGTH_LONG).show();
		    	}
			}
		});
	}

	/**
	 * Turns the screen state into the returned request; both the search button and the search menu
	 * item end here.
	 */
	private void doSearch() {
		// A fresh TreeMap replaces the old selection, so unticked conditions are removed and the
		// keys come out sorted.
		TreeMap<String, String> equipments = new TreeMap<String, String>();
		for ( int i = 0; i < adapter.getCount(); i++ ) {
			if (listView.isItemChecked(i)) {
				Condition cond = adapter.getItem(i);
				equipments.put(cond.getKey(), cond.getValue());
			}
		}
		EditText search = (EditText)findViewById(R.id.EditText_Search);
		// An empty field gives an empty string, not null.
		String freeword = search.getText().toString();

		// The same request object is edited and sent back under the key the caller reads, so any
		// other fields it carries pass through unchanged.
		request.setEquipments(equipments);
		request.setFreeword(freeword);
		// ページ位置を先頭に戻す
		request.setPageOffset(1);
		Intent intent = new Intent();
		intent.putExtra("RestDaoRequest", request);

		// The caller acts on the new request only when it gets RESULT_OK.
		setResult(RESULT_OK, intent);
		finish();
	}

	  @Override
      public boolean onCreateOptionsMenu(Menu menu) {
		  //検索ボタン・戻るボタンを表示する
		  MenuInflater inflater = getMenuInflater();
		  inflater.inflate(R.menu.category_menu, menu);
		  return true;
	  }

	  /*---------------------------------------------------
		  メニューが選択された時
	  ----------------------------------------------------*/
      @Override
      public boolean onOptionsItemSelected(MenuItem item) {

         // メニューの項目IDで分岐する
         switch(item.getItemId()) {
         case R.id.do_search: //「検索」ボタンの場合には
        	 doSearch();
             break;

         // RESULT_CANCELED with no data leaves the caller's current search as it was.
         case R.id.revert: //メニューの「戻る」ボタンの場合には初期設定に戻す
        	setResult(RESULT_CANCELED);
 			finish();
            break;

         default:
        	 break;
         }
         // Returns true for every item, including ids that match no case.
         return true;

      }

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // どのインテントか特定する
            if (resultCode == RESULT_OK) {
            	// The empty default means that an empty candidate list clears the search box. For
            	// example, results ["ramen", "lemon"] put "ramen" in the box.
            	String resultsString = "";
            	ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            	// The best candidate (the first) replaces the field.
            	if (!results.isEmpty()) {
            		resultsString = results.get(0);
            	}
            	// 検索欄に文字を設定する
            	EditText search = (EditText)findViewById(R.id.EditText_Search);
        		search.setText(resultsString);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
	}

	// リストの条件
	class Condition {
		public String key;
		public String value;
		Condition( String k, String v ) {
			key   = k;
			value = v;
		}
		/**
		 * ArrayAdapter shows toString, so the row displays the label, while getKey gives the value
		 * stored in the request.
		 */
		@Override
		public String toString() {
			return value;
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
}
