/*
 * Robolectric tests of the settings screen and top menu. Each opens SettingsActivity from the top
 * menu's settings item, taps preference rows as a user would, and checks stored values and
 * summaries. They cover the search radius choice, deleting the image cache folder, and reloading
 * master data with and without a reachable server. They also check the version shown on the top
 * menu and the about page.
 */
package jp.co.evvaza.android.comocomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private TopmenuActivity top() {
		return Robolectric.buildActivity(TopmenuActivity.class).setup().get();
	}

	private SettingsActivity settings() {
		TopmenuActivity top = top();
		shadowOf(top).clickMenuItem(R.id.settings);
		return TestSupport.follow(top, SettingsActivity.class);
	}

	private SharedPreferences prefs(android.content.Context s) {
		return PreferenceManager.getDefaultSharedPreferences(s);
	}

	private String summary(SettingsActivity s, String key) {
		return s.findPreference(key).getSummary().toString();
	}

	/** Taps the preference's row in the settings list, as the user does. */
	private void click(SettingsActivity s, String key) {
		// Rows are matched by identity with this Preference object. Idling the main looper lets
		// any dialog or posted work run before the caller checks.
		Preference pref = s.findPreference(key);
		ListView lv = s.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) == pref) {
				lv.performItemClick(null, i, lv.getItemIdAtPosition(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row for " + key);
	}

	@Test
	public void searchRadiusSummaryFollowsTheChosenEntry() throws Exception {
		// A stored radius of "3" must show as the "1km" entry in the summary.
		prefs(top()).edit().putString("searchradius", "3").commit();
		SettingsActivity s = settings();
		String[] entries = s.getResources().getStringArray(R.array.searchradius_entries);
		assertEquals(s.getString(R.string.newconfig) + "1km", summary(s, "searchradius"));
		click(s, "searchradius");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the first entry in the radius dialog, which must store "1".
		dialog.getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", prefs(s).getString("searchradius", null));
		assertEquals(s.getString(R.string.newconfig) + entries[0], summary(s, "searchradius"));
	}

	@Test
	public void deleteImageCacheEmptiesFolderAndSummary() throws Exception {
		FileOutputStream out = ImageCacheUtil.getFOS("shop1.jpg");
		// Exactly 1 MB, so the summary reads 1.00 MB; String.format uses the default locale on
		// both sides, so the decimal sign matches.
		out.write(new byte[1024 * 1024]);
		out.close();
		SettingsActivity s = settings();
		String nowsize = s.getString(R.string.imagecache_nowsize);
		assertEquals(nowsize + String.format("%.2f", 1.0) + " MB", summary(s, "imagecache_delete"));
		click(s, "imagecache_delete");
		assertFalse(ImageCacheUtil.getFile("shop1.jpg").exists());
		assertEquals(0, ImageCacheUtil.getFile("").listFiles().length);
		assertEquals(nowsize + String.format("%.2f", 0.0) + " MB", summary(s, "imagecache_delete"));
	}

	@Test
	public void reloadMasterDataStoresTimeOrShowsNetworkError() throws Exception {
		SettingsActivity s = settings();
		// An old, small time, so a successful reload must store a later one.
		prefs(s).edit().putLong("masterdata_lastupdate", 1000L).commit();
		click(s, "masterdata_reload");
		TestSupport.waitForLoading();
		long last = prefs(s).getLong("masterdata_lastupdate", 0);
		assertTrue(last > 1000L);
		String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(last));
		assertEquals(s.getString(R.string.lastupdate) + time, summary(s, "masterdata_reload"));
		TestSupport.server.stop();
		TestSupport.server = null;
		// Even with the server stopped, three areas come back, proving the reload filled the
		// cache.
		assertEquals(3, new GnaviAPI(s).getArea().size());

		TestSupport.reset();
		// A fresh state with an address expected to refuse connections: the reload must show the
		// network error dialog and store no time.
		System.setProperty("gnavi.api.url", "http://127.0.0.1:1/ver1/");
		s = settings();
		click(s, "masterdata_reload");
		TestSupport.waitForLoading();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s.getString(R.string.networkerror), shadowOf(dialog).getMessage().toString());
		assertEquals(0, prefs(s).getLong("masterdata_lastupdate", 0));
	}

	@Test
	public void topMenuShowsVersionAndAboutFillsItIn() throws Exception {
		TopmenuActivity top = top();
		assertEquals("1.0.0", ((TextView) top.findViewById(R.id.TextView03)).getText().toString());
		shadowOf(top).clickMenuItem(R.id.information);
		AboutActivity about = TestSupport.follow(top, AboutActivity.class);
		ShadowWebView.LoadDataWithBaseURL page =
				shadowOf((WebView) about.findViewById(R.id.wv1)).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/about/", page.baseUrl);
		assertTrue(page.data, page.data.contains("1.0.0") && page.data.contains("</html>"));
		// The about page must have its version placeholder replaced.
		assertFalse(page.data.contains("%VERSION%"));
	}
}
