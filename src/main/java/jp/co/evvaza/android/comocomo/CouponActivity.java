/*
 * Shows a shop's coupon page in a WebView under the title "coupon - shop name", and closes at once
 * when the intent lacks a Rest extra or that Rest has no coupon URL.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CouponActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.coupon);
	    
		Rest rest = (Rest)getIntent().getSerializableExtra("Rest");

		if (rest != null && rest.getCouponUrl() != null) {
			String title = getText(R.string.coupon) + " - " + rest.getName();
			setTitle(title);
	
			WebView wv = (WebView)findViewById(R.id.wv1);
			wv.loadUrl(rest.getCouponUrl());
		} else {
			finish();
		}
	}
}
