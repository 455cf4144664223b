/*
 * Lists the large categories from GnaviAPI and lets the user either pick one, which records its
 * key in the RestDaoRequest and moves on to CategorySmallActivity, or search at once with the
 * request as it stands in ShopListActivity. The request arrives as a serializable intent extra
 * under "RestDaoRequest" and is passed on under the same key, so each later screen sees choices
 * made earlier. The back button and the revert menu item only finish this activity.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class CategoryLargeActivity extends Activity implements OnItemClickListener {
	private ListView listView = null;
	/**
	 * Taken from the launching intent in onCreate; every path forward passes it on.
	 */
	RestDaoRequest request;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		request = (RestDaoRequest)getIntent().getSerializableExtra("RestDaoRequest");

		Button bu_back = (Button) findViewById(R.id.ButtonBack);
		bu_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		
		Button bu_doSearch = (Button) findViewById(R.id.Button);
		// The category layout is shared with CategorySmallActivity, so the search button's label
		// is set in code.
		bu_doSearch.setText(R.string.do_search);
		bu_doSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ClickDoSearch();
			}
		});

		// The category fetch runs here on the UI thread; any exception shows NetworkErrorDialog
		// and leaves the list with no adapter or click listener.
		try{
			GnaviAPI api = new GnaviAPI(this);
			ArrayList<Pair<String, String>> category_lData = api.getCategoryLarge();

			listView = (ListView)findViewById(R.id.ListView01);
			// simple_list_item_1 shows each pair through its toString.
			ArrayAdapter<Pair<String, String>> arrayAdapter = new ArrayAdapter<Pair<String, String>>(this, android.R.layout.simple_list_item_1, category_lData);
			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(this);
		} catch (Exception e) {
			new NetworkErrorDialog(this);
			e.printStackTrace();
		}
	}

    public void onItemClick(AdapterView<?> parent,View view,int position,long id) { 
    	// The item is the pair the adapter was built from; its key becomes the large category.
    	Pair<String, String> categorylarge = (Pair<String, String>)parent.getItemAtPosition(position);
    	// Overwrites any earlier choice, so going back and picking again replaces it rather than
    	// adding to it.
    	request.setCategory_l(categorylarge.getKey());
		Intent intent = new Intent(this, CategorySmallActivity.class);
		intent.putExtra("RestDaoRequest", request);
		startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.category_menu, menu);
        // Returning true lets the menu be shown.
        return true;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.revert:
            finish();
            break;
        case R.id.do_search:
            ClickDoSearch();
            break;
        }
        // Reports every item as handled, including ones neither case matches.
        return true;
    }

	/**
	 * Starts the shop list without finishing this activity, so Back returns here.
	 */
	private void ClickDoSearch() {
		Intent intent_search  = new Intent(this, ShopListActivity.class);
		intent_search.putExtra("RestDaoRequest", request);
		startActivity(intent_search);
	}
}
