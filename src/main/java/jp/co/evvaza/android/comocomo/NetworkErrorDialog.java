/*
 * Builds and shows an alert as soon as it is constructed, with a network error message and a
 * single OK button.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * ネットワークエラー時のダイアログ<br>
 * <ol>
 * <li> OKの場合、setResult(0)を設定してActivityを閉じる
 * </ol>
 */
public class NetworkErrorDialog {

	/**
	 * コンストラクタ
	 * @param activity ダイアログを展開させるアクティビティ
	 */
	public NetworkErrorDialog(final Activity activity)
	{
		AlertDialog.Builder ad;
		//アラートダイアログ生成
		this.activity = activity; 
		ad = new AlertDialog.Builder(activity);

		//アラートダイアログ本文表示
		ad.setMessage(activity.getText(R.string.networkerror));

		//OK
		ad.setPositiveButton(activity.getText(R.string.ok), new DialogInterface.OnClickListener() {
			// OK sets RESULT_CANCELED, which is 0, and closes the owning activity, so its caller
			// sees a cancelled result.
			public void onClick(DialogInterface dialog, int whichButton){
				activity.setResult(Activity.RESULT_CANCELED);		
				activity.finish();
			}
		});

		//アラートダイアログ表示
		ad.create();
		ad.show();
	}

   Activity activity;
}
