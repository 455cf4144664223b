/*
 * Adapter that turns a list of Rest into shop rows for a ListView. getView inflates a fresh row on
 * each call, fills the name, category, budget, access and coupon texts through RestUtility, and
 * colours the coupon text green when the coupon flag is "1". When thumbnails are enabled, it
 * starts an asynchronous image load for the first available shop image URL or shows a placeholder.
 * When they are disabled, it hides the thumbnail area. getItem returns the Rest itself, which the
 * list and detail screens use directly.
 */
package jp.co.evvaza.android.comocomo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

// BaseAdapterを継承したお店一覧のAdapterクラス
public class ShopListAdapter extends BaseAdapter {

	private Context context;
	private List<Rest> listRest;
	private RestUtility restUtil;
	private boolean thumbnail; // 画像の表示有無
	private LayoutInflater layoutInflater;

	// コンストラクタ
	public ShopListAdapter(Context context, List<Rest> listRest, boolean thumbnail) {
		this.context = context;
		// The list is kept by reference and indexed directly by position in getView, getCount and
		// getItem.
		this.listRest = listRest;
		this.restUtil = new RestUtility(context);
		this.thumbnail = thumbnail;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder
		ViewHolder holder;

		// 行のViewを毎回inflaterで新しく作る
		View view = layoutInflater.inflate(R.layout.shoplist_parts, null);

		// 画面部品をセットする
		holder = new ViewHolder();
		// A new holder is filled on each call and is not stored on the view, so it only groups the
		// lookups for this row.
		holder.shopname = (TextView)view.findViewById(R.id.TextViewShopListShopName);
		holder.category = (TextView)view.findViewById(R.id.TextViewShopListCategory);
		holder.budget = (TextView)view.findViewById(R.id.TextViewShopListBudget);
		holder.coupon = (TextView)view.findViewById(R.id.TextViewShopListCoupon);
		holder.access = (TextView)view.findViewById(R.id.TextViewShopListAccess);
		holder.shopimage = (ImageView)view.findViewById(R.id.ImageViewShopListShopImage);
		holder.progress = (ProgressBar)view.findViewById(R.id.ProgressBar01);
		holder.thumbnail = (LinearLayout)view.findViewById(R.id.LinearLayout01);

		// お店部品に情報をセットする
		holder.shopname.setText(listRest.get(position).getName());
		holder.category.setText(listRest.get(position).getCategory());
		holder.budget.setText(restUtil.getBudgetString(listRest.get(position)));
		holder.access.setText(restUtil.getAccessString(listRest.get(position)));
		holder.coupon.setText(restUtil.getCouponStatus(listRest.get(position)));
		// The row is freshly inflated, so only the green case has to be set; other rows keep the
		// layout's default colour.
		if (listRest.get(position).getFlags_mobile_coupon() != null && listRest.get(position).getFlags_mobile_coupon().equals("1")) {
			holder.coupon.setTextColor(context.getResources().getColor(R.color.text_green));
		}

		// サムネイルを非同期でセットする
		if (this.thumbnail == true) {
			// The first image URL is preferred and the second is used only when the first is null.
			String imgUrl = listRest.get(position).getImage_url_shop_image1();
			if (imgUrl == null) {
				imgUrl = listRest.get(position).getImage_url_shop_image2();
			}
			if (imgUrl  != null) {
				// The task receives this row's image view and progress bar to update once the
				// image arrives.
				GetImageTask task = new GetImageTask(context, holder.shopimage, holder.progress, true);
				task.execute(imgUrl);
			} else {
				// With no URL, the placeholder is shown and the progress bar is removed because
				// nothing is loading.
				holder.shopimage.setImageResource(R.drawable.icon_noimg_64);
				holder.progress.setVisibility(View.GONE);
			}
		} else {
			// サムネイルを表示しない場合は領域を無効化する
			holder.thumbnail.setVisibility(View.GONE);
		}

		// Viewを返す
		return view;
	}

	@Override
	public int getCount() {
		// ListViewの要素数を返す
		return listRest.size();
	 }

	@Override
	public Object getItem(int position) {
		// Returns the Rest, which ShopListActivity casts back in onItemClick.
		return listRest.get(position);
	}

	/**
	 * The position doubles as the id, so ids change if the list order changes.
	 */
	@Override
	public long getItemId(int position) {
		// positionをそのまま返す
		return position;
	}

	//ViewHolder
	static class ViewHolder {
		TextView shopname;
		TextView category;
		TextView budget;
		TextView coupon;
		TextView access;
		ImageView shopimage;
		ProgressBar progress;
		LinearLayout thumbnail;
	}

}
