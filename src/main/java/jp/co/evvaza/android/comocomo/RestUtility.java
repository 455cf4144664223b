/*
 * Formats fields of a Rest into display text using string resources from the Context passed at
 * construction. Each method reads only the record it is given.
 */
package jp.co.evvaza.android.comocomo;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestUtility {

	Context context;
	
	public RestUtility(Context context){
		this.context = context;
	}
	
	/**
	 * アクセス文字列を取得
	 * 
	 * @param rest
	 * @return
	 */
	public String getAccessString(Rest rest) {
		
		// When access_walk is empty, the result is just the station name or "". Otherwise the
		// first run of digits becomes the time, for example "5" from a value like "…5分". The
		// prefix of access_walk picks the car, bus or walk template, and line, station and time
		// are passed as its three arguments.
		String strAccess = "";
		String line = "";
		String station = "";

		// 路線
		if (rest.getAccess_line() != null &&
				!rest.getAccess_line().equals("")) {
			line = rest.getAccess_line();
		}

		// 駅
		if (rest.getAccess_station() != null &&
				!rest.getAccess_station().equals("")) {
			strAccess += rest.getAccess_station();
			station = strAccess;
		}

		// 駅からの時間
		if (rest.getAccess_walk() != null &&
				!rest.getAccess_walk().equals( "")) {
			
			String time = "";

			Pattern pattern = Pattern.compile("([0-9]+)");
			Matcher matcher = pattern.matcher(rest.getAccess_walk());
			if ( matcher.find() ) {
				time = matcher.group(1);
			}

			if (rest.getAccess_walk().matches("車.*")) {
				// 車の場合
				strAccess = String.format(context.getText(R.string.car).toString(),line,station,time);
			} else if (rest.getAccess_walk().matches("バス.*")) {
				// バスの場合
				strAccess = String.format(context.getText(R.string.bus).toString(),line,station,time);
			} else {
				// 徒歩の場合
				strAccess = String.format(context.getText(R.string.walk).toString(),line,station,time);
			}
		}

		return strAccess;
	}

	/**
	 * 予算文字列を取得
	 * 
	 * @param rest
	 * @return
	 */
	public String getBudgetString(Rest rest) {
		
		String budgetcoupon = "";
		
		if (rest.getBudget() != null &&
				!rest.getBudget().equals( "")) {
			// Formats the budget with the yen template and appends "～ "; an empty or null budget
			// returns "".
			budgetcoupon += String.format(context.getText(R.string.yen).toString(),rest.getBudget()) + "～ ";}
		return budgetcoupon;
		}

	/**
	 * クーポンステータステキストを取得
	 * 
	 * @param rest
	 * @return
	 */
	public String getCouponStatus(Rest rest) {
		// Starts from the no-coupon text and switches to the yes text only when the flag is
		// exactly "1".
		String str = context.getText(R.string.coupon_no).toString();

		if (rest.getFlags_mobile_coupon() != null &&
				rest.getFlags_mobile_coupon().equals( "1")) {
			str = context.getText(R.string.coupon_yes).toString();
		}
		return str;
	}
}
