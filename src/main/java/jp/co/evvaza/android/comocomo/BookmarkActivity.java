/*
 * Lists bookmarked shops from the local database and starts a shop search by their ids. It reuses
 * the category layout: the back button finishes, the search button searches all bookmarks at once,
 * and tapping a row searches only that shop. The list is read again in onResume, so bookmarkData
 * is set before any tap can reach the click handlers.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

//ブックマーク一覧
public class BookmarkActivity extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView = null;
	/**
	 * Pairs of shop id and shop name, replaced rather than updated on every resume.
	 */
	private ArrayList<Pair<String, String>> bookmarkData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);

		Button bu_back = (Button) findViewById(R.id.ButtonBack);
		bu_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// ブックマークした全店舗を検索する
		Button bu_doSearch = (Button) findViewById(R.id.Button);
		bu_doSearch.setText(R.string.do_search);
		bu_doSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> shopids = new ArrayList<String>();
				for (Pair<String, String> bookmark : bookmarkData) {
					shopids.add(bookmark.getKey());
				}
				doSearch(shopids);
			}
		});

		listView = (ListView) findViewById(R.id.ListView01);
		listView.setOnItemClickListener(this);
	}

	// 詳細画面で削除された場合に備えて毎回読み直す
	@Override
	public void onResume() {
		super.onResume();
		bookmarkData = new BookmarkDao(this).getBookmarkList();
		listView.setAdapter(new ArrayAdapter<Pair<String, String>>(this, android.R.layout.simple_list_item_1, bookmarkData));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Pair<String, String> bookmark = (Pair<String, String>) parent.getItemAtPosition(position);
		ArrayList<String> shopids = new ArrayList<String>();
		shopids.add(bookmark.getKey());
		doSearch(shopids);
	}

	/**
	 * With no bookmarks the button does nothing, because an empty id list starts no activity.
	 * Otherwise a fresh request holding only the ids goes to ShopListActivity.
	 */
	private void doSearch(ArrayList<String> shopids) {
		if (shopids.size() > 0) {
			RestDaoRequest request = new RestDaoRequest();
			request.setShopids(shopids);
			Intent intent = new Intent(this, ShopListActivity.class);
			intent.putExtra("RestDaoRequest", request);
			startActivity(intent);
		}
	}
}
