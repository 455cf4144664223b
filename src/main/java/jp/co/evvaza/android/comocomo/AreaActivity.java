/*
 * Shows the area list as the first step of a search by place, filled from the API's cached master
 * data. The RestDaoRequest passed in by the previous screen is kept in a field. Choosing an area
 * writes the area code into it and hands it to PrefActivity. The search button or the search menu
 * item sends it to ShopListActivity unchanged, and the back button or the revert menu item just
 * finish.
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

public class AreaActivity extends Activity implements AdapterView.OnItemClickListener
{
	/**
	 * Search conditions collected so far, read from the "RestDaoRequest" extra of the starting
	 * intent.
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
		// On any failure, including an API error code thrown by getArea, the list gets no adapter
		// or click listener and only the network error dialog appears.
		try {
			GnaviAPI api = new GnaviAPI(this);
			ArrayList<Pair<String,String>> areaData = api.getArea();
			listView = (ListView)findViewById(R.id.ListView01);
			ArrayAdapter<Pair<String,String>> arrayAdapter =
				new ArrayAdapter<Pair<String,String>>(this, android.R.layout.simple_list_item_1, areaData);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(this);
		}catch (Exception e) {
			// ネットワークエラーだろう
			new NetworkErrorDialog(this);
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// Rows are the Pair objects from getArea, so the key is the area code and the value is the
		// name shown.
		Pair<String,String> area = (Pair<String,String>)parent.getItemAtPosition(position);
		Intent intent = new Intent(this,PrefActivity.class);
		this.request.setArea(area.getKey());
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
