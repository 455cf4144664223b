/*
 * Shows an about page in a WebView: first a bundled asset page with the installed version name put
 * in place of %VERSION%, then, when that page's script calls onLoad on the bridge object, the same
 * WebView is reloaded with HTML downloaded from onlineUrl. The local page uses the asset folder as
 * its base URL so its relative links resolve there, while the downloaded page uses onlineUrl.
 */
package jp.co.evvaza.android.comocomo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutActivity extends Activity {
	WebView wv;
	/**
	 * Used both as the download address in JSAction.onLoad and as the base URL for the downloaded
	 * page, so its relative references resolve against it.
	 */
	private final String onlineUrl = "https://www.maker.example/comocomo/about_a/";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.coupon);

		wv = (WebView) findViewById(R.id.wv1);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setJavaScriptEnabled(true);
		// JavaScript must be on for the page to reach the bridge, which is exposed to scripts
		// under the name JSAction.
		wv.addJavascriptInterface(new JSAction(), "JSAction");

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					"jp.co.evvaza.android.comocomo", 0);
			String version = pi.versionName;

			BufferedReader in = new BufferedReader(new InputStreamReader(
					getAssets().open("about/index.html"), "UTF-8"));
			String localAbout = "";
			while (in.ready()) {
				// Lines are joined with no separator, so line breaks in the asset are dropped.
				localAbout += in.readLine();
			}
			in.close();
			wv.loadDataWithBaseURL("file:///android_asset/about/", localAbout
					.replaceAll("%VERSION%", version), "text/html", "utf-8",
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class JSAction {
		/**
		 * Called from page JavaScript; Android runs bridge calls off the UI thread, which is why
		 * the network read can happen here and the WebView update is posted back.
		 */
		public void onLoad() {
			try {
				URL url = new URL(onlineUrl);
				HttpURLConnection http = (HttpURLConnection) url
						.openConnection();
				http.setRequestMethod("GET");
				http.connect();

				BufferedReader in = new BufferedReader(new InputStreamReader(
						http.getInputStream(), "UTF-8"));
				String onlineAbout = "";
				String line;
				while ((line = in.readLine()) != null) {
					onlineAbout += line;
				}
				in.close();
				// Copied to a final local so the anonymous Runnable can capture it.
				final String page = onlineAbout;
				// WebView methods must be called on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						wv.loadDataWithBaseURL(onlineUrl, page, "text/html",
								"utf-8", null);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
