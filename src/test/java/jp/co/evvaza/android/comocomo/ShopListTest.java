/*
 * Tests for the search entry points and the shop list they open, run against the local API server
 * reset by TestSupport before each test. Free-word entry, voice search and GPS each start a
 * ShopListActivity whose RestDaoRequest is then checked, along with the shops it shows. Further
 * tests cover paging through control rows, narrowing through SelectConditionActivity and its
 * result, no-hit and network-error handling, the query string that RestDaoRequest builds, row
 * texts, and the on-disk image cache. Each flow follows started intents with TestSupport.follow
 * and waits for the loading dialog to close before reading rows.
 */
package jp.co.evvaza.android.comocomo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopListTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private static ListView lv(Activity a) {
		return (ListView) a.findViewById(R.id.ListView01);
	}

	private static RestDaoRequest req(Intent intent) {
		return (RestDaoRequest) intent.getSerializableExtra("RestDaoRequest");
	}

	private static Intent listIntent(RestDaoRequest r) {
		return new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class).putExtra("RestDaoRequest", r);
	}

	/**
	 * Sends the down and up events of one Enter key press, as a hardware keyboard would.
	 */
	private static void enter(EditText field) {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Builds a fresh row view for the position and joins all its texts, so rows outside the
	 * visible area can be read as well.
	 */
	private static String texts(ListView lv, int position) {
		return TestSupport.texts(lv.getAdapter().getView(position, null, lv));
	}

	@Test
	public void freeWordEnterOpensShopListForIt() throws Exception {
		TopmenuActivity menu = Robolectric.buildActivity(TopmenuActivity.class).setup().get();
		EditText field = (EditText) menu.findViewById(R.id.EditText_Search);
		enter(field);
		// Enter on an empty field must start no search.
		assertNull(shadowOf(menu).getNextStartedActivity());
		field.setText("うみかぜ");
		enter(field);
		ShopListActivity list = TestSupport.follow(menu, ShopListActivity.class);
		TestSupport.waitForLoading();
		assertEquals("うみかぜ", list.request.getFreeword());
		assertEquals(asList("1002", "1009"), TestSupport.shopIds(list));
		// The down and up pair must have started exactly one list, not one list per event.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void voiceSearchFillsFieldAndSearches() throws Exception {
		TopmenuActivity menu = Robolectric.buildActivity(TopmenuActivity.class).setup().get();
		menu.findViewById(R.id.ImageButton_Speak).performClick();
		// The speak button starts the recognizer for a result, so the test answers with
		// receiveResult instead of a started intent.
		Intent speech = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
		Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(asList("ホルモン", "ほるもん")));
		shadowOf(menu).receiveResult(speech, Activity.RESULT_OK, said);
		// Of the two recognizer results, only the first is put in the field and searched.
		assertEquals("ホルモン", ((EditText) menu.findViewById(R.id.EditText_Search)).getText().toString());
		ShopListActivity list = TestSupport.follow(menu, ShopListActivity.class);
		TestSupport.waitForLoading();
		assertEquals(asList("1005", "1013"), TestSupport.shopIds(list));

		// The narrowing screen has the same speak button, which fills its own field but starts no
		// list.
		SelectConditionActivity narrow = Robolectric.buildActivity(SelectConditionActivity.class,
				new Intent().putExtra("RestDaoRequest", new RestDaoRequest())).setup().get();
		narrow.findViewById(R.id.ImageButton_Speak).performClick();
		speech = shadowOf(narrow).getNextStartedActivityForResult().intent;
		shadowOf(narrow).receiveResult(speech, Activity.RESULT_OK, said);
		assertEquals("ホルモン", ((EditText) narrow.findViewById(R.id.EditText_Search)).getText().toString());

		// With activity checking on, the recognizer intent resolves to no activity, so both speak
		// buttons must fall back to the no-support toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Activity a : new Activity[] { menu, narrow }) {
			ShadowToast.reset();
			a.findViewById(R.id.ImageButton_Speak).performClick();
			assertEquals(a.getString(R.string.voicesearch_no_support), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void gpsSearchListsShopsAroundTheFix() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The radius preference is a string, and it reaches the request as range 2.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("searchradius", "2").commit();
		TopmenuActivity menu = Robolectric.buildActivity(TopmenuActivity.class).setup().get();
		menu.findViewById(R.id.button_topmenu_gps).performClick();
		GetLocationActivity gps = TestSupport.follow(menu, GetLocationActivity.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.681236);
		fix.setLongitude(139.767125);
		fix.setAccuracy(12);
		fix.setTime(System.currentTimeMillis());
		// The simulated fix is delivered to the listener only once the main looper runs, after
		// which GetLocationActivity finishes and starts the list.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gps.isFinishing());
		ShopListActivity list = TestSupport.follow(gps, ShopListActivity.class);
		TestSupport.waitForLoading();
		RestDaoRequest r = list.request;
		assertEquals(35.681236, r.getLatitude(), 0);
		assertEquals(139.767125, r.getLongitude(), 0);
		assertEquals(2, r.getRange());
		assertEquals(gps.getString(R.string.provider_gps), r.getLocationProvider());
		assertEquals(asList("1001", "1002"), TestSupport.shopIds(list));
		// The first row is a location info row with the provider name and the accuracy in metres,
		// not a shop; shopIds skips it because it is a control row.
		assertEquals(gps.getString(R.string.locationinfo, gps.getString(R.string.provider_gps)) + "\n"
				+ gps.getString(R.string.accuracy, 12) + "\n", texts(lv(list), 0));

		// With both GPS and network providers off, the location screen toasts, finishes and starts
		// nothing.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		menu.findViewById(R.id.button_topmenu_gps).performClick();
		gps = TestSupport.follow(menu, GetLocationActivity.class);
		assertEquals(gps.getString(R.string.nolocationservice), ShadowToast.getTextOfLatestToast());
		assertTrue(gps.isFinishing());
		assertNull(shadowOf(gps).getNextStartedActivity());
	}

	@Test
	public void shopListPagesThroughControlRows() throws Exception {
		RestDaoRequest r = new RestDaoRequest();
		r.setArea("AREA110");
		// Area AREA110 has 12 shops, so page 1 shows 10 shops and a next-page row at position 10.
		ShopListActivity page1 = TestSupport.shopList(listIntent(r));
		ListView lv = lv(page1);
		assertEquals(10, TestSupport.shopIds(page1).size());
		// The paging rows are adapter items, not header or footer views; the counts here stay 0.
		assertEquals(0, lv.getHeaderViewsCount());
		assertEquals(page1.getString(R.string.count, "12") + " " + page1.getString(R.string.paeg, 1, 2), page1.getTitle());
		assertEquals(page1.getString(R.string.nextpage) + "\n" + page1.getString(R.string.paeg, 2, 2) + "\n", texts(lv, 10));
		// Clicking the next-page row replaces this list: it finishes and starts a new list with
		// offset 2.
		lv.performItemClick(null, 10, 10);
		assertTrue(page1.isFinishing());
		ShopListActivity page2 = TestSupport.follow(page1, ShopListActivity.class);
		TestSupport.waitForLoading();
		assertEquals(2, page2.request.getPageOffset());
		assertEquals(asList("1011", "1012"), TestSupport.shopIds(page2));
		lv = lv(page2);
		assertEquals(0, lv.getFooterViewsCount());
		// Page 2 starts with a back row, and clicking it requests offset 1 and finishes this page
		// too.
		assertEquals(page2.getString(R.string.backpage) + "\n" + page2.getString(R.string.paeg, 1, 2) + "\n", texts(lv, 0));
		lv.performItemClick(null, 0, 0);
		assertEquals(1, req(shadowOf(page2).getNextStartedActivity()).getPageOffset());
		assertTrue(page2.isFinishing());
	}

	@Test
	public void narrowRerunsListFromPageOneAndRevertKeepsIt() throws Exception {
		RestDaoRequest r = new RestDaoRequest();
		// Page 2 of the unfiltered request holds five shops, 1011 to 1015.
		r.setPageOffset(2);
		ShopListActivity list = TestSupport.shopList(listIntent(r));
		assertEquals(asList("1011", "1012", "1013", "1014", "1015"), TestSupport.shopIds(list));

		list.findViewById(R.id.Button_narrow).performClick();
		Intent toNarrow = shadowOf(list).getNextStartedActivity();
		// The narrowing screen receives the current request, including its page offset.
		assertEquals(2, req(toNarrow).getPageOffset());
		SelectConditionActivity cond = Robolectric.buildActivity(SelectConditionActivity.class, toNarrow).setup().get();
		// Revert cancels, and a cancelled result must leave the list as it is, with no new list
		// started.
		shadowOf(cond).clickMenuItem(R.id.revert);
		assertTrue(cond.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cond).getResultCode());
		shadowOf(list).receiveResult(toNarrow, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(list).getNextStartedActivity());

		shadowOf(list).clickMenuItem(R.id.narrow);
		toNarrow = shadowOf(list).getNextStartedActivity();
		cond = Robolectric.buildActivity(SelectConditionActivity.class, toNarrow).setup().get();
		ListView rows = lv(cond);
		// Rows 2 and 3 of the condition list select the two equipment options asserted below, and
		// the free word is set as well.
		rows.performItemClick(null, 2, 2);
		rows.performItemClick(null, 3, 3);
		((EditText) cond.findViewById(R.id.EditText_Search)).setText("東京");
		cond.findViewById(R.id.Button_donarrow).performClick();
		assertTrue(cond.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cond).getResultCode());
		shadowOf(list).receiveResult(toNarrow, Activity.RESULT_OK, shadowOf(cond).getResultIntent());
		ShopListActivity narrowed = TestSupport.follow(list, ShopListActivity.class);
		TestSupport.waitForLoading();
		// A narrowed search restarts from page 1, even though the list it came from was on page 2.
		assertEquals(1, narrowed.request.getPageOffset());
		assertEquals("[個室, 禁煙]", narrowed.request.getEquipments().keySet().toString());
		assertEquals(asList("1001", "1003"), TestSupport.shopIds(narrowed));
	}

	@Test
	public void noHitToastsAndServerErrorShowsDialog() throws Exception {
		RestDaoRequest r = new RestDaoRequest();
		// This free word matches no shop on the server, which gives a toast and an empty list.
		r.setFreeword("該当なし");
		ShopListActivity list = TestSupport.shopList(listIntent(r));
		assertEquals(list.getString(R.string.noshop), ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.shopIds(list).isEmpty());

		// Nothing listens on port 1 of the loopback address, so the request fails; reset()
		// restores the server URL for the next test.
		System.setProperty("gnavi.api.url", "http://127.0.0.1:1/ver1/");
		list = TestSupport.shopList(listIntent(new RestDaoRequest()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.networkerror), shadowOf(dialog).getMessage().toString());
		// Confirming the network error dialog finishes the list once the main looper has run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void requestParameters() throws Exception {
		RestDaoRequest r = new RestDaoRequest();
		// An empty request still sends coordinates_mode=2.
		assertEquals("&coordinates_mode=2", r.getRequestParameter());
		r.setPageOffset(3);
		// Offsets count shops from 1 with ten per page: page 3 gives (3−1)×10+1 = 21.
		assertEquals("&coordinates_mode=2&offset=21", r.getRequestParameter());
		r = new RestDaoRequest();
		r.setLatitude(35.5);
		r.setLongitude(139.75);
		// Coordinates come before coordinates_mode and also add input_coordinates_mode=2; the
		// range follows them.
		String coords = "&latitude=35.5&longitude=139.75&input_coordinates_mode=2&coordinates_mode=2";
		assertEquals(coords, r.getRequestParameter());
		r.setRange(2);
		assertEquals(coords + "&range=2", r.getRequestParameter());
		r = new RestDaoRequest();
		TreeMap<String, String> eq = new TreeMap<String, String>();
		eq.put("禁煙", "");
		eq.put("個室", "");
		r.setEquipments(eq);
		r.setFreeword("うみかぜ 築地");
		r.setShopids(new ArrayList<String>(asList("1001", "1003")));
		// Equipment keys are sent in the map's sorted order, each followed by a space, and
		// URL-encoded together; the free word is encoded and the ids are comma-joined without
		// encoding.
		assertEquals("&coordinates_mode=2&equipment=" + URLEncoder.encode("個室 禁煙 ", "UTF-8") + "&freeword="
				+ URLEncoder.encode("うみかぜ 築地", "UTF-8") + "&id=1001,1003", r.getRequestParameter());
	}

	@Test
	public void rowsShowAccessBudgetAndCoupon() throws Exception {
		// Thumbnails are off, so rows are checked without waiting for image loads.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("thumbnail", false).commit();
		RestDaoRequest r = new RestDaoRequest();
		r.setShopids(new ArrayList<String>(asList("1001", "1005", "1011", "1012")));
		ShopListActivity list = TestSupport.shopList(listIntent(r));
		ListView lv = lv(list);
		// Each row gives budget, the coupon string name, the access string name, then line,
		// station and minutes; the access format depends on the travel mode.
		String[][] want = { { "3000", "coupon_yes", "walk", "JR山手線", "東京駅", "2" },
				{ "2500", "coupon_no", "walk", "JR山手線", "秋葉原駅", "8" },
				{ "2500", "coupon_no", "car", "JR東海道線", "川崎駅", "5" },
				{ "1500", "coupon_no", "bus", "JR横須賀線", "鎌倉駅", "8" } };
		for (int i = 0; i < 4; i++) {
			String[] w = want[i];
			Rest rest = (Rest) lv.getAdapter().getItem(i);
			assertFalse(texts(lv, i).contains("駅駅"));
			// A row reads name, category, budget with "～ ", the coupon text and the access text,
			// each on its own line.
			assertEquals(rest.getName() + "\n" + rest.getCategory() + "\n" + list.getString(R.string.yen, w[0]) + "～ \n"
					+ list.getString(str(w[1])) + "\n" + list.getString(str(w[2]), w[3], w[4], w[5]) + "\n", texts(lv, i));
		}
		assertEquals(asList("RSFST09000"), ((Rest) lv.getAdapter().getItem(0)).getCode_category_code_l());
		// In row 0, the view with this id is GONE under these settings.
		assertEquals(android.view.View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.LinearLayout01).getVisibility());
		Rest none = new Rest();
		// A Rest with no data gives empty budget and access strings instead of throwing.
		assertEquals("", new RestUtility(list).getBudgetString(none));
		assertEquals("", new RestUtility(list).getAccessString(none));
	}

	/**
	 * Looks up an R.string id by its field name, so the expected table can hold names as strings.
	 */
	private static int str(String name) throws Exception {
		return R.string.class.getField(name).getInt(null);
	}

	@Test
	public void thumbnailsSavedOnDiskOnlyWithImageCache() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "comocomo/imgcache");
		// The off pass runs first, so the directory, emptied by reset(), is still empty when it is
		// counted; the on pass then adds one file for each of its two rows.
		for (boolean on : new boolean[] { false, true }) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("thumbnail", true).putBoolean("imagecache", on).commit();
			RestDaoRequest r = new RestDaoRequest();
			r.setFreeword("うみかぜ");
			ListView lv = lv(TestSupport.shopList(listIntent(r)));
			for (int i = 0; i < 2; i++) {
				ImageView image = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.ImageViewShopListShopImage);
				// Images load in the background; each row's drawable must be set before the files
				// are counted.
				TestSupport.waitFor(() -> image.getDrawable() != null);
			}
			String[] files = dir.list();
			// dir.list() returns null when the directory does not exist, which counts as 0 files.
			assertEquals(on ? 2 : 0, files == null ? 0 : files.length);
		}
	}
}
