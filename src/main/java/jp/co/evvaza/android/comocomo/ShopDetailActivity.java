/*
 * Detail screen for the single Rest passed in the "Rest" extra. It reuses ShopListAdapter with a
 * one-item list to draw the same header row as the list, with a thumbnail, and it fills the detail
 * text views. Buttons and menu items open the dialer, the map screen, the photo screen or the
 * coupon screen, each given the same Rest. The menu can also share a text, add or remove a
 * bookmark through BookmarkDao, and open route guidance. Bookmark menu visibility is recomputed
 * from the DAO when the menu is created and again when it closes.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

//お店詳細画面
public class ShopDetailActivity extends Activity implements AdapterView.OnItemClickListener {
	//お店データ
	private Rest rest;
	/**
	 * Created at the end of onCreate and used only by the menu callbacks, which run after it.
	 */
	private BookmarkDao dao;
	@Override
	/** 初回起動時 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopdetail);

		// お店のデータを渡す
		rest = (Rest)getIntent().getSerializableExtra("Rest");
		// Wrapping the one shop in a list lets the list adapter render the same row layout used on
		// the search results.
		ArrayList<Rest> list_rest = new ArrayList<Rest>();
		list_rest.add(rest);

		// お店データ
		ListView listview = (ListView)findViewById(R.id.ListViewShopDetail);
		ShopListAdapter adapter = new ShopListAdapter(ShopDetailActivity.this, list_rest, true);
		listview.setAdapter(adapter);
		listview.setClickable(false);

		// お店情報
		RestUtility restUtil = new RestUtility(this);
		TextView tv_pr = (TextView)findViewById(R.id.TextView_detail_pr);
		TextView tv_tel = (TextView)findViewById(R.id.TextView_detail_tel);
		TextView tv_address = (TextView)findViewById(R.id.TextView_detail_address);
		TextView tv_access = (TextView)findViewById(R.id.TextView_detail_access);
		TextView tv_opentime = (TextView)findViewById(R.id.TextView_detail_opentime);
		TextView tv_holiday = (TextView)findViewById(R.id.TextView_detail_holiday);
		TextView tv_bodget = (TextView)findViewById(R.id.TextView_detail_bodget);
		tv_pr.setText(rest.getPr_pr_short());
		tv_tel.setText(rest.getTel());
		tv_address.setText(rest.getAddress());
		tv_access.setText(restUtil.getAccessString(rest));
		tv_opentime.setText(rest.getOpentime());
		tv_holiday.setText(rest.getHoliday());
		tv_bodget.setText(restUtil.getBudgetString(rest));

		// ボタン
		Button bu_tel = (Button)findViewById(R.id.Button_detail_tel);
		bu_tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickTel();
			}
		});
		Button bu_map = (Button)findViewById(R.id.Button_detail_map);
		bu_map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickMap();
			}
		});
		Button bu_coupon = (Button)findViewById(R.id.Button_detail_coupon);
		bu_coupon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickCoupon();
			}
		});
		// The coupon button stays enabled only when the flag is exactly "1"; null or any other
		// value disables it.
		if (rest.getFlags_mobile_coupon() == null || !rest.getFlags_mobile_coupon().equals("1")) {
			bu_coupon.setEnabled(false);
		}


		dao = new BookmarkDao(this);

	}

	//メニュータイトル
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// メニューのXMLを読み込む
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.shopdetail_menu, menu);

		// Same rule as the coupon button: the coupon item is hidden unless the flag equals "1".
		if (rest.getFlags_mobile_coupon() == null || rest.getFlags_mobile_coupon().equals("1") == false) {
			menu.findItem(R.id.coupon).setVisible(false);
		}

		// Exactly one of add and delete is visible, depending on whether a bookmark exists for
		// this shop id.
		if(dao.existBookmarkByShopid(rest.getId())){
			menu.findItem(R.id.bookmark_add).setVisible(false);
			menu.findItem(R.id.bookmark_del).setVisible(true);
		} else {
			menu.findItem(R.id.bookmark_add).setVisible(true);
			menu.findItem(R.id.bookmark_del).setVisible(false);
		}
		return true;
	}



	//メニューが閉じられた時
	@Override
	public void onOptionsMenuClosed(Menu menu ) {
			//お気に入り登録してあればお気に入り削除を表示する
			if(dao.existBookmarkByShopid(rest.getId())){
				// Recomputed after the menu closes so that a bookmark added or deleted through the
				// menu shows the other item the next time it opens.
				menu.findItem(R.id.bookmark_add).setVisible(false);
				menu.findItem(R.id.bookmark_del).setVisible(true);
			//お気に入り登録していなければお気に入り登録を表示する
			} else  {
				menu.findItem(R.id.bookmark_add).setVisible(true);
				menu.findItem(R.id.bookmark_del).setVisible(false);
			}
	}

	/*---------------------------------------------------
		メニューが選択された時
	----------------------------------------------------*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

        // メニューの項目IDで分岐する
        switch(item.getItemId()) {

        case R.id.photo://フォトを表示する
       	 	ClickPhoto();
            break;

        case R.id.map://地図を表示する
        	 ClickMap();
             break;

        case R.id.tel://電話をかける
           	ClickTel();
            break;

        case R.id.send://メールなどに送信する
        	// Builds a plain-text ACTION_SEND intent and lets the user pick the receiving app
        	// through a chooser.
        	Intent it = new Intent();
        	it.setAction(Intent.ACTION_SEND);
        	it.setType("text/plain");
        	// 送信する文字列
        	String sendText = getSendText();
        	it.putExtra(Intent.EXTRA_TEXT, sendText);
        	// 出力
        	startActivity(Intent.createChooser(it, getResources().getText(R.string.select_application)));
        	break;

        case R.id.coupon:
        	ClickCoupon();
            break;

        case R.id.bookmark_add://お気に入りに登録する
        	// Stores the shop id and name; the closing menu callback then swaps which bookmark
        	// item is visible.
        	dao.insertBookmark(rest.getId(), rest.getName());
        	break;

        case R.id.bookmark_del://お気に入りから削除する
        	dao.deleteBookmark(rest.getId());
        	break;

        case R.id.route://ルート案内をする
        	// Both coordinates must be non-null. For example, latitude "35.6" and longitude
        	// "139.7" give "35.6+139.7".
        	String daddr="";
        	if(rest.getLongitude() != null && rest.getLatitude() != null) {
        		daddr = rest.getLatitude()+"+"+rest.getLongitude();
                // The joined string always contains "+", so this check fails only when both
                // coordinates are empty strings.
                if(daddr.length() > 1)
                {
                	//google mapsアプリがない場合は失敗する
                	Intent intent_route = new Intent();
                	intent_route.setAction(Intent.ACTION_VIEW);
                	intent_route.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                	intent_route.setData(Uri.parse("http://maps.google.com/maps?myl=saddr&daddr=" + daddr + "&dirflg=r"));
                	startActivity(intent_route);
                }
        	}
        	break;

        }
        return true;

     }



	//電話をかける
	private void ClickTel (){
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent_tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + rest.getTel()));
        startActivity(intent_tel);
	}

	//詳細地図に移動する
	private void ClickMap (){
        // The map, photo and coupon screens all receive the whole Rest under the "Rest" key.
        Intent intent_map = new Intent(this, MapActivity.class);
        intent_map.putExtra("Rest", rest);
    	startActivity(intent_map);
	}

	//フォトブックに移動する
	private void ClickPhoto (){
        Intent intent_photo = new Intent(this, PictureActivity.class);
        intent_photo.putExtra("Rest", rest);
        startActivity(intent_photo);
    }

	//クーポンを表示する
	private void ClickCoupon (){
    	Intent intent_coupon = new Intent(this, CouponActivity.class);
    	intent_coupon.putExtra("Rest", rest);
        startActivity(intent_coupon);
	}

	// 送信するメッセージ本文を取得する
	private String getSendText () {
		// Builds two lines: the shop name, then a URL formed from the shop id and ending in "/".
		// For example, id "a123" gives a URL ending in "/a123/".
		String text = "";

		// お店名
		text += rest.getName() + "\n";

		// URL
		text += "http://r.gnavi.co.jp/" + rest.getId() + "/\n";

		return text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}


}
