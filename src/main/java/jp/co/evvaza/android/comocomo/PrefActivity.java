/*
 * Lets the user pick a prefecture for the search request received as a RestDaoRequest extra.
 * onCreate loads the prefectures of the request's area through GnaviAPI and lists them. Picking
 * one, or finding only one, stores its key in the request and opens CategoryLargeActivity. The
 * search button and the menu send the request as it stands to ShopListActivity.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class PrefActivity  extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * The same instance is updated and forwarded on each pick, so a later pick overwrites the
	 * earlier pref.
	 */
	RestDaoRequest request;
	private ListView listView = null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		this.request = (RestDaoRequest)getIntent().getSerializableExtra("RestDaoRequest");

		Button bu_back = (Button) findViewById(R.id.ButtonBack);
		bu_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button bu_doSearch = (Button) findViewById(R.id.Button); 
		bu_doSearch.setText(R.string.do_search);
		bu_doSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickDoSearch();
			}
		});
		try {
			GnaviAPI api = new GnaviAPI(this);
			ArrayList<Pair<String,String>> prefData = api.getPref(this.request.getArea());
			listView = (ListView)findViewById(R.id.ListView01);
			ArrayAdapter<Pair<String,String>> arrayAdapter =
				new ArrayAdapter<Pair<String,String>>(this, android.R.layout.simple_list_item_1, prefData);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(this);	
			// 都道府県が1件の場合、直接次へ
			if (prefData.size()==1) {
				this.request.setPref(prefData.get(0).getKey());
				Intent intent = new Intent(this,CategoryLargeActivity.class);
				intent.putExtra("RestDaoRequest", this.request);
				startActivity(intent);
				finish();
			}
		}catch (Exception e) {
			// ネットワークエラーだろう
			new NetworkErrorDialog(this);
			e.printStackTrace();
		}
	}
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    	// Unlike the single-entry case, this activity stays open, so Back returns to the list.
    	Pair<String,String> pref = (Pair<String,String>)parent.getItemAtPosition(position);
		Intent intent = new Intent(this,CategoryLargeActivity.class);
		this.request.setPref(pref.getKey());
		intent.putExtra("RestDaoRequest", this.request);
		startActivity(intent);
    }    

	//メニュー
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.category_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
        case R.id.do_search:ClickDoSearch();break;
        // revert closes this screen, as the back button does.
        case R.id.revert:finish();break;
		}
		return true;
	}
	private void ClickDoSearch() {
		Intent intent_search = new Intent(this,ShopListActivity.class);
		intent_search.putExtra("RestDaoRequest",request);
		startActivity(intent_search);
	}
   
}
