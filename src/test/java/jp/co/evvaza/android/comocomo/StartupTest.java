/*
 * Starts the splash screen against the local API server and checks that it stores default settings
 * and master data, then opens the top menu, or that it shows a network error and stops there.
 */
package jp.co.evvaza.android.comocomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private ToppageActivity start() throws Exception {
		ToppageActivity top = Robolectric.buildActivity(ToppageActivity.class).setup().get();
		// Advancing the clock by a second lets delayed startup work run before the loading dialog
		// is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.waitForLoading();
		return top;
	}

	@Test
	public void startFetchesMasterDataAndOpensTopMenu() throws Exception {
		ToppageActivity top = start();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(top);
		assertEquals("5", settings.getString("searchradius", null));
		assertTrue(settings.getBoolean("thumbnail", false) && settings.getBoolean("imagecache", false));
		// A nonzero last-update time shows that the master data was fetched and stored.
		assertTrue(settings.getLong("masterdata_lastupdate", 0) > 0);
		assertTrue(top.isFinishing());
		TopmenuActivity menu = TestSupport.follow(top, TopmenuActivity.class);
		assertEquals("1.0.0", ((android.widget.TextView) menu.findViewById(R.id.TextView03)).getText().toString());
		// the cache now answers without the server
		TestSupport.server.stop();
		TestSupport.server = null;
		assertEquals(3, new GnaviAPI(top).getArea().size());
	}

	@Test
	public void serverDownShowsNetworkErrorAndOkCloses() throws Exception {
		// A refused port makes the master-data fetch fail, so no menu may be started after OK
		// closes the dialog.
		System.setProperty("gnavi.api.url", "http://127.0.0.1:1/ver1/");
		ToppageActivity top = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(top.getString(R.string.networkerror), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(top.isFinishing());
		assertEquals(null, shadowOf(top).getNextStartedActivity());
	}
}
