/*
 * Fetches one page of shop search results off the UI thread and puts them into ShopListActivity's
 * list. onPreExecute shows a progress dialog and creates the RestDao, and doInBackground runs the
 * search. onPostExecute reports errors or an empty result, sets the title to the hit count and
 * page, and adds header and footer rows before setting the adapter. The back and next rows carry a
 * control Rest whose nextPageOffset is the target page, returned by the list for that row.
 */
package jp.co.evvaza.android.comocomo;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * お店一覧を取得して表示する<br>
 * 前後のページへは制御用のRest(isControl)をヘッダ・フッタに置く
 */
public class GetShopListTask extends AsyncTask<RestDaoRequest, Integer, Boolean> {

	private ShopListActivity activity;
	private ProgressDialog progressDialog;
	private RestDao dao;
	private RestDaoRequest request;

	GetShopListTask(ShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.nowloading));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		dao = new RestDao(activity);
	}

	@Override
	protected Boolean doInBackground(RestDaoRequest... params) {
		request = params[0];
		try {
			// Any exception, such as a network failure or a thrown API error, becomes false so
			// onPostExecute shows the network error dialog.
			return dao.getRestData(request);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progressDialog.dismiss();

		if (!result) {
			new NetworkErrorDialog(activity);
			return;
		}
		if (dao.getRestList().size() == 0) {
			Toast.makeText(activity, R.string.noshop, Toast.LENGTH_LONG).show();
			return;
		}

		// 件数とページ
		int page = request.getPageOffset();
		// Rounds up: 23 hits with 10 per page gives (23 + 9) / 10 = 3 pages.
		int pages = (Integer.parseInt(dao.getTotal_hit_count()) + request.getMaxElementsCount() - 1) / request.getMaxElementsCount();
		activity.setTitle(activity.getString(R.string.count, dao.getTotal_hit_count()) + " " + activity.getString(R.string.paeg, page, pages));

		ListView listView = (ListView)activity.findViewById(R.id.ListView01);

		// 現在地検索の場合は検索した場所を表示する
		if (request.getLocationProvider() != null) {
			// Accuracy is cast to int, so 35.8 shows as 35.
			String message = activity.getString(R.string.accuracy, (int)request.getAccuracy());
			if (request.getLocationAddress() != null) {
				message = activity.getString(R.string.around, request.getLocationAddress()) + " " + message;
			}
			// Null data and false make this information row unselectable.
			listView.addHeaderView(makeRow(activity.getString(R.string.locationinfo, request.getLocationProvider()), message), null, false);
		}
		// The back row appears only from page 2 on, and the next row only before the last page, so
		// a single page has neither.
		if (page > 1) {
			Rest back = getControl(page - 1, pages);
			listView.addHeaderView(makeRow(activity.getString(R.string.backpage), back.getControlMessage()), back, true);
		}
		if (page < pages) {
			Rest next = getControl(page + 1, pages);
			listView.addFooterView(makeRow(activity.getString(R.string.nextpage), next.getControlMessage()), next, true);
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		listView.setAdapter(new ShopListAdapter(activity, dao.getRestList(), settings.getBoolean("thumbnail", true)));
	}

	// ページ移動用の制御データ
	private Rest getControl(int page, int pages) {
		Rest control = new Rest();
		control.setControl(true);
		control.setControlMessage(activity.getString(R.string.paeg, page, pages));
		control.setNextPageOffset(page);
		return control;
	}

	private View makeRow(String control, String message) {
		View view = activity.getLayoutInflater().inflate(R.layout.shoplist_parts2, null);
		((TextView)view.findViewById(R.id.TextViewShopListControl)).setText(control);
		((TextView)view.findViewById(R.id.TextViewShopListControlMessage)).setText(message);
		return view;
	}
}
