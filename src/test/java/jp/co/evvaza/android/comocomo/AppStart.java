package jp.co.evvaza.android.comocomo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restapi.RestApiServer;

/**
 * The start (not a test): runs the app from its launcher in Robolectric against the replacement
 * API server, waits for the top menu and prints the screen. mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() throws Exception {
		RestApiServer server = RestApiServer.start(0);
		System.setProperty("gnavi.api.url", server.getBaseUrl());
		System.out.println("API replacement server: " + server.getBaseUrl());
		Activity top = Robolectric.buildActivity(ToppageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.waitForLoading();
		Activity menu = TestSupport.follow(top, TopmenuActivity.class);
		System.out.println("On screen: " + menu.getClass().getSimpleName());
		System.out.print(TestSupport.texts(menu.getWindow().getDecorView()));
		server.stop();
	}
}
