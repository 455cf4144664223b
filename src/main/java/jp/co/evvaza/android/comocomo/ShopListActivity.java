/*
 * Shows one page of search results for the RestDaoRequest in its "RestDaoRequest" extra and hands
 * that request to GetShopListTask to load. Tapping a control row jumps to another page by starting
 * a new instance with a changed offset and finishing this one. Tapping a shop row opens the detail
 * screen. Narrowing opens SelectConditionActivity for a result. On OK it starts a new list for a
 * result, and this instance finishes when that list returns OK. The image cache is cleared on
 * create, resume and destroy.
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
import android.widget.Button;
import android.widget.ListView;

public class ShopListActivity extends Activity implements AdapterView.OnItemClickListener  {
	
	// クエリ
	RestDaoRequest request;
	// Listオブジェクト
	private ListView listView = null;
	// リクエストコード
	private final int GET_CONDITION = 1;
	/**
	 * Request code for a results list started from this one after narrowing.
	 */
	private final int GET_SHOPLIST = 2;
	
	// 起動時
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shoplist);
		
		System.gc();
		
		//「条件で絞る」ボタン
		Button bu_narrow = (Button)findViewById(R.id.Button_narrow);
		bu_narrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickNarrow();
			}
		});
		
		// 画像キャッシュ
		ImageCache.clearCache();
		
		// クエリを受け取る
		request = (RestDaoRequest)getIntent().getSerializableExtra("RestDaoRequest");
		// 一覧
		listView = (ListView)findViewById(R.id.ListView01);
		// Row taps go to onItemClick below.
		listView.setOnItemClickListener(this);
		// データ取得処理を実行する
		GetShopListTask task = new GetShopListTask(this);
		// The task receives this activity and the current request, including its page offset.
		task.execute(request);
		
		
		System.gc();

	}

	@Override
	public void onPause() {
		super.onPause();
		// GC
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 画像キャッシュ
		ImageCache.clearCache();
		// GC
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 画像キャッシュ
		ImageCache.clearCache();
		// GC
		System.gc();
	}



	//各お店一覧からお店詳細へ行くためのリスナ
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are Rest objects; a control row stands for a page-jump entry rather than a shop.
		Rest rest = (Rest)parent.getItemAtPosition(position);
		if (rest.isControl()) {
			// 次ページ情報のボタンがクリックされた時
			int pageoffset = rest.getNextPageOffset();
			movePage(pageoffset);
		} else {
			// お店詳細画面に移動する
			Intent intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("Rest", rest);
			startActivity(intent);
		}
	}
	
	//指定したページの検索結果を表示する
	public void movePage(int pageoffset){
		//リクエストのoffsetをセットしなおす
		request.setPageOffset(pageoffset);
		// The request is changed in place and passed to a new instance. Finishing this one keeps
		// the back stack from growing with each page.
		Intent intent = new Intent(this, ShopListActivity.class);
		intent.putExtra("RestDaoRequest",request);
		startActivity(intent);
		this.finish();
	}

	//メニュー
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// メニューのXMLを読み込む
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.shoplist_menu, menu);
		return true;
	}
	
	//メニューが選択された時
	@Override 
    public boolean onOptionsItemSelected(MenuItem item) {
       // メニューの項目IDで分岐する
       switch(item.getItemId()) {
           case R.id.narrow://「条件を絞る」
        	   ClickNarrow();
        	   break;
           // Finishing without setResult returns RESULT_CANCELED to any caller, so a parent list
           // does not finish as well.
           case R.id.revert:
        	   finish();
         	   break;
       }
       return true;
    }
	
	//条件を絞るリスナ
	private void ClickNarrow (){
		// 現在の検索条件を渡して、インテントを使って検索する条件画面を待機する
		Intent intent_narrow = new Intent(this, SelectConditionActivity.class);
		intent_narrow.putExtra("RestDaoRequest", request);
		// The current request goes along, so the condition screen starts with the existing
		// selections and free word.
		startActivityForResult(intent_narrow, GET_CONDITION);
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 呼び出し元を判定する
		if(requestCode == GET_CONDITION) {
			// 正常に検索できたら
			if(resultCode == RESULT_OK) {
				// 検索条件画面からの戻り値を取得する
				RestDaoRequest cond_request = (RestDaoRequest)intent.getSerializableExtra("RestDaoRequest");
				// さっき取得した新しい条件を使って、ショップリストを展開することをセットして、自分を起動する メニューから条件で絞るのフロー通り
				Intent intent_shoplist = new Intent(this, ShopListActivity.class);
				// This is the request edited by the condition screen, with its page offset reset
				// to 1.
				intent_shoplist.putExtra("RestDaoRequest", cond_request);
				// Started for a result rather than replacing this instance, so this list stays
				// underneath until the child returns.
				startActivityForResult(intent_shoplist, GET_SHOPLIST);
			}
		} else if (requestCode ==GET_SHOPLIST) {
			// 取得できたら下を実行する
			if(resultCode == RESULT_OK) {
				// When the child list returns RESULT_OK, this list closes as well.
				finish();
			}
		} 
	}
	
}
