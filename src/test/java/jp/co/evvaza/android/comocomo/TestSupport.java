package jp.co.evvaza.android.comocomo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import restapi.RestApiServer;

/** Starts the replacement API server once, points GnaviAPI at it and waits for screens. */
class TestSupport {
	static RestApiServer server;

	/** Server up, API setting pointed at it, earlier tests' image tasks done, caches and settings empty. */
	static void reset() throws Exception {
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		drained.await(10, TimeUnit.SECONDS);
		ImageCacheUtil.deleteAllCacheFiles();
		if (server == null) {
			server = RestApiServer.start(0);
		}
		System.setProperty("gnavi.api.url", server.getBaseUrl());
		new DataCache(RuntimeEnvironment.getApplication()).deleteAllCache();
		ImageCache.clearCache();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the progress dialog that a task shows is gone. */
	static void waitForLoading() throws Exception {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
		});
	}

	/** Opens the activity that the given one started, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The shop list for a request, once its rows are there. */
	static ShopListActivity shopList(Intent intent) throws Exception {
		ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, intent).setup().get();
		waitForLoading();
		return list;
	}

	/** Ids of the shops a list shows, in order (control rows left out). */
	static ArrayList<String> shopIds(ShopListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.ListView01);
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof Rest && !((Rest) item).isControl()) {
				ids.add(((Rest) item).getId());
			}
		}
		return ids;
	}

	/** Every text a view shows, depth first. */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
