/*
 * Drives the shop-detail screen and the screens it opens against the local API server that
 * TestSupport starts and clears before each test. The list helper opens a shop list for given ids,
 * and the detail helper clicks one row and follows the started intent into ShopDetailActivity.
 * Tests then press buttons or menu items and read the next started intent, or build the target
 * activity from it. The bookmark tests share the app's bookmark store, so the order of adds,
 * deletes and list reloads matters within each test.
 */
package jp.co.evvaza.android.comocomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
	@Before
	public void setUp() throws Exception {
		// Each test needs the server up, the API property pointed at it, and caches, images and
		// preferences empty, because earlier tests write to all of them.
		TestSupport.reset();
	}

	/**
	 * Builds a request holding only shop ids and waits until the list has loaded, so callers get a
	 * list whose rows are exactly these shops.
	 */
	private ShopListActivity list(String... ids) throws Exception {
		RestDaoRequest request = new RestDaoRequest();
		request.setShopids(new ArrayList<String>(Arrays.asList(ids)));
		ShopListActivity list = TestSupport.shopList(new Intent().putExtra("RestDaoRequest", request));
		// Fails early if the server returned other shops or another order, so later position-based
		// clicks hit the intended shop.
		assertEquals(Arrays.asList(ids), TestSupport.shopIds(list));
		return list;
	}

	/**
	 * The row position is also passed as the id; the list's click handler then starts the detail,
	 * which follow() builds from that intent.
	 */
	private ShopDetailActivity detail(ShopListActivity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.ListView01);
		lv.performItemClick(null, position, position);
		return TestSupport.follow(list, ShopDetailActivity.class);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * A RoboMenu filled through onCreateOptionsMenu lets a test read item visibility without a
	 * real options menu being shown.
	 */
	private Menu menu(ShopDetailActivity d) {
		Menu menu = new RoboMenu(d);
		d.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void detailShowsShopAndButtonsDialMapAndCoupon() throws Exception {
		// Thumbnails are switched off for the rows, yet the header image below is still awaited as
		// a bitmap, so the detail header loads its image either way.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("thumbnail", false).commit();
		ShopDetailActivity d = detail(list("1001"), 0);
		assertEquals("備長炭で焼く焼鳥&日本酒", text(d, R.id.TextView_detail_pr));
		assertEquals("03-1111-1001", text(d, R.id.TextView_detail_tel));
		assertEquals("東京都千代田区丸の内1-9-1 B1F", text(d, R.id.TextView_detail_address));
		assertEquals(String.format(d.getString(R.string.walk), "JR山手線", "東京駅", "2"), text(d, R.id.TextView_detail_access));
		assertEquals("17:00～23:30(L.O.23:00)", text(d, R.id.TextView_detail_opentime));
		assertEquals("日曜日", text(d, R.id.TextView_detail_holiday));
		// The budget line is the yen format of the lower price followed by a tilde and a trailing
		// space.
		assertEquals(String.format(d.getString(R.string.yen), "3000") + "～ ", text(d, R.id.TextView_detail_bodget));
		// Guards against the station suffix being written twice when the access text is formatted.
		assertFalse(text(d, R.id.TextView_detail_access).contains("駅駅"));
		View header = ((ListView) d.findViewById(R.id.ListViewShopDetail)).getChildAt(0);
		assertTrue(TestSupport.texts(header).startsWith("炭火焼鳥 とり八 東京駅前店\n"));
		ImageView thumb = (ImageView) header.findViewById(R.id.ImageViewShopListShopImage);
		// The image arrives on a background task, so the main looper is pumped until the drawable
		// is set.
		TestSupport.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);

		d.findViewById(R.id.Button_detail_tel).performClick();
		Intent dial = next(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:03-1111-1001", dial.getDataString());
		d.findViewById(R.id.Button_detail_map).performClick();
		// The map button passes the whole Rest object as a serializable extra; only its id is
		// checked here.
		assertEquals("1001", ((Rest) TestSupport.follow(d, MapActivity.class).getIntent().getSerializableExtra("Rest")).getId());
		d.findViewById(R.id.Button_detail_coupon).performClick();
		CouponActivity c = TestSupport.follow(d, CouponActivity.class);
		assertEquals(d.getString(R.string.coupon) + " - 炭火焼鳥 とり八 東京駅前店", c.getTitle().toString());
		// The coupon page loads a URL built from the shop id, and its title is the coupon string,
		// " - ", then the shop name.
		assertEquals("http://mobile.gnavi.co.jp/search/coupon.php?gShopID=1001",
				shadowOf((WebView) c.findViewById(R.id.wv1)).getLastLoadedUrl());
	}

	@Test
	public void menuSendsTextRoutesAndDials() throws Exception {
		// Each menu click starts one intent, which next() takes off the queue before the next
		// click.
		ShopDetailActivity d = detail(list("1001"), 0);
		shadowOf(d).clickMenuItem(R.id.send);
		Intent chooser = next(d);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser, and the real SEND intent is its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text is the name and the shop page URL, each on its own line.
		assertEquals("炭火焼鳥 とり八 東京駅前店\nhttp://r.gnavi.co.jp/1001/\n", send.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(d).clickMenuItem(R.id.route);
		Intent route = next(d);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("com.google.android.apps.maps", route.getComponent().getPackageName());
		// The destination is the shop's coordinates with six decimals, the same point the map test
		// reads as 35682500 and 139767800 microdegrees.
		assertTrue(route.getDataString().contains("daddr=35.682500+139.767800&"));
		shadowOf(d).clickMenuItem(R.id.tel);
		assertEquals("tel:03-1111-1001", next(d).getDataString());
	}

	@Test
	public void mapCentresOnShopWithMarkerAndClosesWithoutCoordinates() throws Exception {
		ShopDetailActivity d = detail(list("1001"), 0);
		shadowOf(d).clickMenuItem(R.id.map);
		MapActivity m = TestSupport.follow(d, MapActivity.class);
		assertEquals("炭火焼鳥 とり八 東京駅前店", m.getTitle().toString());
		MapView map = (MapView) m.findViewById(R.id.map);
		// Without a measure and layout pass, getWidth and getHeight are 0 and toPixels would put
		// the centre at (0,0), not (160,240).
		map.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 320, 480);
		// The map holds exactly one overlay, the destination marker.
		MapActivity.DestinationOverlay marker = (MapActivity.DestinationOverlay) map.getOverlays().get(0);
		assertEquals(1, map.getOverlays().size());
		assertEquals(35682500, marker.getGeoPoint().getLatitudeE6());
		assertEquals(139767800, marker.getGeoPoint().getLongitudeE6());
		// The map was animated to the shop, so the shop's point minus the centre is 0 in both
		// axes, which leaves half of 320 by 480, giving (160,240).
		assertEquals(new Point(160, 240), map.getProjection().toPixels(marker.getGeoPoint(), null));
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		map.draw(canvas);
		// The marker drawable is drawn at an offset of (−16,−48) from the projected point:
		// 160−16=144 and 240−48=192.
		assertTrue(ShadowCanvas.visualize(canvas).contains("drawable/marker at (144,192)"));

		Rest rest = (Rest) d.getIntent().getSerializableExtra("Rest");
		// A shop without a latitude makes MapActivity finish during setup instead of showing a
		// map.
		rest.setLatitude(null);
		Activity none = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("Rest", rest)).setup().get();
		assertTrue(none.isFinishing());
	}

	@Test
	public void photosShowShopImagesOrPlaceholder() throws Exception {
		// Shop 1001 has two photos and 1005 has none, so the two details cover the gallery and the
		// placeholder.
		ShopListActivity l = list("1001", "1005");
		ShopDetailActivity d = detail(l, 0);
		shadowOf(d).clickMenuItem(R.id.photo);
		PictureActivity p = TestSupport.follow(d, PictureActivity.class);
		assertEquals("炭火焼鳥 とり八 東京駅前店", p.getTitle().toString());
		assertEquals(2, ((Gallery) p.findViewById(R.id.Gallery01)).getAdapter().getCount());
		ImageSwitcher switcher = (ImageSwitcher) p.findViewById(R.id.ImageSwitcher01);
		// The switcher's first image loads asynchronously, so the looper is pumped until it
		// becomes a bitmap.
		TestSupport.waitFor(() -> ((ImageView) switcher.getCurrentView()).getDrawable() instanceof BitmapDrawable);

		d = detail(l, 1);
		shadowOf(d).clickMenuItem(R.id.photo);
		p = TestSupport.follow(d, PictureActivity.class);
		assertEquals(0, ((Gallery) p.findViewById(R.id.Gallery01)).getAdapter().getCount());
		ImageView shown = (ImageView) ((ImageSwitcher) p.findViewById(R.id.ImageSwitcher01)).getCurrentView();
		// With an empty gallery, the switcher shows the no-image resource instead of a loaded
		// bitmap.
		assertEquals(R.drawable.icon_noimg_64, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void couponFollowsMobileCouponFlag() throws Exception {
		ShopListActivity l = list("1001", "1002", "1005");
		// The flags follow the server data for 1001, 1002 and 1005 in that order.
		boolean[] offered = { true, false, false };
		for (int i = 0; i < 3; i++) {
			ShopDetailActivity d = detail(l, i);
			assertEquals(offered[i], d.findViewById(R.id.Button_detail_coupon).isEnabled());
			assertEquals(offered[i], menu(d).findItem(R.id.coupon).isVisible());
			shadowOf(d).clickMenuItem(R.id.coupon);
			// Opening the coupon screen still starts CouponActivity for shops without one, but
			// that activity finishes at once.
			assertEquals(!offered[i], TestSupport.follow(d, CouponActivity.class).isFinishing());
		}
	}

	@Test
	public void bookmarkDaoAddsListsAndDeletes() throws Exception {
		BookmarkDao dao = new BookmarkDao(RuntimeEnvironment.getApplication());
		assertFalse(dao.existBookmarkByShopid("1003"));
		// Bookmarks are listed in insertion order, not sorted by id, as the two asserts below
		// check.
		dao.insertBookmark("1003", "焼肉 牛まる 有楽町店");
		dao.insertBookmark("1001", "炭火焼鳥 とり八 東京駅前店");
		assertTrue(dao.existBookmarkByShopid("1003"));
		ArrayList<Pair<String, String>> all = dao.getBookmarkList();
		assertEquals(2, all.size());
		assertEquals("1003", all.get(0).getKey());
		// A bookmark pair prints as the shop name, while getKey gives the id.
		assertEquals("焼肉 牛まる 有楽町店", all.get(0).toString());
		assertEquals("1001", all.get(1).getKey());

		BookmarkActivity b = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
		// The list button starts a shop list whose request carries the bookmarked ids in list
		// order.
		b.findViewById(R.id.Button).performClick();
		RestDaoRequest request = (RestDaoRequest) next(b).getSerializableExtra("RestDaoRequest");
		assertEquals(Arrays.asList("1003", "1001"), request.getShopids());

		dao.deleteBookmark("1003");
		assertFalse(dao.existBookmarkByShopid("1003"));
		assertTrue(dao.existBookmarkByShopid("1001"));
		dao.deleteBookmark("1001");
		assertEquals(0, dao.getBookmarkList().size());
		b = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
		b.findViewById(R.id.Button).performClick();
		// With no bookmarks, the button starts nothing.
		assertNull(next(b));
		b.findViewById(R.id.ButtonBack).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void bookmarkFromDetailOpensShopFromBookmarkList() throws Exception {
		ShopDetailActivity d = detail(list("1001"), 0);
		Menu menu = menu(d);
		// A shop not yet bookmarked offers only "add"; the visibility swaps after the add.
		assertTrue(menu.findItem(R.id.bookmark_add).isVisible() && !menu.findItem(R.id.bookmark_del).isVisible());
		shadowOf(d).clickMenuItem(R.id.bookmark_add);
		// The test calls onOptionsMenuClosed on the same menu object and then expects the add and
		// delete items to have swapped visibility.
		d.onOptionsMenuClosed(menu);
		assertTrue(!menu.findItem(R.id.bookmark_add).isVisible() && menu.findItem(R.id.bookmark_del).isVisible());

		TopmenuActivity top = Robolectric.buildActivity(TopmenuActivity.class).setup().get();
		top.findViewById(R.id.button_topmenu_bookmark).performClick();
		Intent open = next(top);
		assertEquals(BookmarkActivity.class.getName(), open.getComponent().getClassName());
		// The bookmark screen is built from the top menu's own intent and kept as a controller, so
		// it can be paused and resumed later.
		ActivityController<BookmarkActivity> bc = Robolectric.buildActivity(BookmarkActivity.class, open).setup();
		BookmarkActivity b = bc.get();
		ListView lv = (ListView) b.findViewById(R.id.ListView01);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("炭火焼鳥 とり八 東京駅前店", lv.getAdapter().getItem(0).toString());
		lv.performItemClick(null, 0, 0);
		ShopListActivity shops = TestSupport.follow(b, ShopListActivity.class);
		TestSupport.waitForLoading();
		assertEquals(Arrays.asList("1001"), shops.request.getShopids());
		assertEquals(Arrays.asList("1001"), TestSupport.shopIds(shops));

		// The bookmark is deleted while that screen is paused; resume must reload the list, or the
		// old row would remain.
		bc.pause();
		shadowOf(d).clickMenuItem(R.id.bookmark_del);
		d.onOptionsMenuClosed(menu);
		assertTrue(menu.findItem(R.id.bookmark_add).isVisible());
		bc.resume();
		assertEquals(0, ((ListView) b.findViewById(R.id.ListView01)).getAdapter().getCount());
	}
}
