/*
 * Robolectric tests for the search by area and category, the master data cache, the seven-day
 * reload and API error codes, each run after TestSupport.reset. They open screens, tap list rows
 * and follow each started activity, checking the codes and shop ids that reach ShopListActivity.
 */
package jp.co.evvaza.android.comocomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AreaSearchTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private static void choose(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.ListView01);
		// Clicks the row as if tapped, using the position as the row id and passing no view.
		list.performItemClick(null, position, position);
	}

	/**
	 * Joins the pair keys with single spaces, for example "PREF27 PREF28".
	 */
	private static String keys(ArrayList<Pair<String, String>> list) {
		String res = "";
		for (Pair<String, String> pair : list) {
			res += pair.getKey() + " ";
		}
		return res.trim();
	}

	/**
	 * Loads all four master lists so the cache holds them. It then points the API at a local port
	 * expected to refuse connections, so only cached data can answer later.
	 */
	private static void fillCacheThenStopServer() throws Exception {
		GnaviAPI api = new GnaviAPI(RuntimeEnvironment.getApplication());
		api.getArea();
		api.getPref("");
		api.getCategoryLarge();
		api.getCategorySmall("");
		System.setProperty("gnavi.api.url", "http://127.0.0.1:1/ver1/");
	}

	/**
	 * Runs ToppageActivity's startup timer with no delay and returns the activity it started, or
	 * null when none was.
	 */
	private static android.content.Intent runTimer() throws Exception {
		ToppageActivity top = Robolectric.buildActivity(ToppageActivity.class).get();
		new TimerHandler(top).start(0);
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.waitForLoading();
		return shadowOf(top).getNextStartedActivity();
	}

	@Test
	public void areaPrefAndCategoriesLeadToTheShopList() throws Exception {
		TopmenuActivity menu = Robolectric.buildActivity(TopmenuActivity.class).setup().get();
		menu.findViewById(R.id.button_topmenu_area_and_food).performClick();
		AreaActivity area = TestSupport.follow(menu, AreaActivity.class);
		ListView areas = (ListView) area.findViewById(R.id.ListView01);
		assertEquals("関東", areas.getItemAtPosition(0).toString());
		choose(area, 0);
		PrefActivity pref = TestSupport.follow(area, PrefActivity.class);
		assertEquals(2, ((ListView) pref.findViewById(R.id.ListView01)).getCount());
		choose(pref, 0);
		CategoryLargeActivity large = TestSupport.follow(pref, CategoryLargeActivity.class);
		large.findViewById(R.id.Button).performClick();
		ShopListActivity byPref = TestSupport.follow(large, ShopListActivity.class);
		TestSupport.waitForLoading();
		// Searching from the large category screen before picking a category returns nine shops
		// for the chosen prefecture.
		assertEquals(9, TestSupport.shopIds(byPref).size());
		choose(large, 0);
		CategorySmallActivity small = TestSupport.follow(large, CategorySmallActivity.class);
		choose(small, 2);
		ShopListActivity list = TestSupport.follow(small, ShopListActivity.class);
		RestDaoRequest request = list.request;
		// All four codes chosen along the way must reach the shop list request.
		assertEquals("AREA110 PREF13 RSFST09000 RSFST09003",
				request.getArea() + " " + request.getPref() + " " + request.getCategory_l() + " " + request.getCategory_s());
		TestSupport.waitForLoading();
		assertEquals("[1002, 1009]", TestSupport.shopIds(list).toString());
		shadowOf(small).clickMenuItem(R.id.revert);
		assertTrue(small.isFinishing());
	}

	@Test
	public void singlePrefAndSingleSmallCategoryAreSkipped() throws Exception {
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class,
				new android.content.Intent().putExtra("RestDaoRequest", new RestDaoRequest())).setup().get();
		choose(area, 2);
		PrefActivity pref = TestSupport.follow(area, PrefActivity.class);
		// With a single prefecture under the chosen area, PrefActivity is expected to finish and
		// go straight to CategoryLargeActivity with that prefecture set.
		assertTrue(pref.isFinishing());
		CategoryLargeActivity large = TestSupport.follow(pref, CategoryLargeActivity.class);
		assertEquals("PREF23", large.request.getPref());
		choose(large, 2);
		CategorySmallActivity small = TestSupport.follow(large, CategorySmallActivity.class);
		assertTrue(small.isFinishing());
		ShopListActivity list = TestSupport.follow(small, ShopListActivity.class);
		assertEquals("RSFST18001", list.request.getCategory_s());
	}

	@Test
	public void listsAreFilteredByTheirParentFromTheCache() throws Exception {
		fillCacheThenStopServer();
		System.setProperty("gnavi.api.url", "http://127.0.0.1:1/ver1/");
		GnaviAPI api = new GnaviAPI(RuntimeEnvironment.getApplication());
		// Every answer here must come from the cache; the last check proves that no list was
		// fetched from the server.
		assertEquals("PREF27 PREF28", keys(api.getPref("AREA150")));
		assertEquals(5, api.getPref("").size());
		assertEquals("RSFST18001", keys(api.getCategorySmall("RSFST18000")));
		assertEquals(0, api.getMasterDataLastUpdate());
	}

	@Test
	public void apiErrorCodes() throws Exception {
		RestDao dao = new RestDao(RuntimeEnvironment.getApplication());
		RestDaoRequest request = new RestDaoRequest();
		request.setFreeword("うみかぜ");
		// A matching free word gives 200; an unmatched one gives 600, which getRestData treats as
		// success with an empty list and no hit count.
		assertEquals(200, dao.getApiError(dao.getRestaurant(request)));
		request.setFreeword("該当なし");
		assertEquals(600, dao.getApiError(dao.getRestaurant(request)));
		assertTrue(dao.getRestData(request));
		assertEquals(0, dao.getRestList().size());
		assertNull(dao.getTotal_hit_count());
		// Page offset 0 is expected to get error 602 from the API, which getRestData throws.
		request.setPageOffset(0);
		try {
			dao.getRestData(request);
			fail("error 602 must throw");
		} catch (Exception e) {
			assertTrue(e.getMessage().endsWith("602"));
		}
	}

	@Test
	public void masterDataIsClearedAfterSevenDays() throws Exception {
		fillCacheThenStopServer();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		long day = 24L * 60 * 60 * 1000;
		long sixDaysAgo = System.currentTimeMillis() - 6 * day;
		// At six days old, the cache is kept, the top menu opens and the stored time is untouched.
		settings.edit().putLong("masterdata_lastupdate", sixDaysAgo).commit();
		assertEquals(TopmenuActivity.class.getName(), runTimer().getComponent().getClassName());
		assertEquals(sixDaysAgo, settings.getLong("masterdata_lastupdate", 0));
		// At seven days old, a reload is tried against the unreachable server, so no activity
		// starts and an alert dialog shows.
		settings.edit().putLong("masterdata_lastupdate", System.currentTimeMillis() - 7 * day).commit();
		assertNull(runTimer());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
