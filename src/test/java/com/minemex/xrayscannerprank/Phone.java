/*
 * Base class for the Robolectric tests. Each test gets a fresh AdServer, and the app's plain-HTTP
 * calls are routed to it through the JVM proxy properties, which the After method clears. Helpers
 * launch StartScreen, poll the main looper for asynchronous results, fake installed packages and a
 * lost network, and read the names shown in an ad grid.
 */
package com.minemex.xrayscannerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import example.appstats.AdServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The phone of the tests: the stand-in ad server reached through the JVM's proxy setting, and StartScreen started as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

	/**
	 * Replaced for each test by startServer, so its counters and lists start empty.
	 */
	AdServer server;
	Context context;

	@Before
	public void startServer() throws IOException {
		context = RuntimeEnvironment.getApplication();
		server = new AdServer();
		// HttpURLConnection reads these properties, so requests to the ad host reach the loopback
		// server. They must be set before the app's first request.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static StartScreen launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start and resume, so onCreate's work has begun when this returns.
		return Robolectric.buildActivity(StartScreen.class, main).setup().get();
	}

	/** Runs the main looper until done holds, at most ten seconds; tells whether it does. */
	static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each round runs the main thread's queued tasks, so callbacks posted there get a
			// chance to run.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Checked once more after the loop, so a condition that became true at the deadline still
		// passes.
		return done.getAsBoolean();
	}

	void install(String... packages) {
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			// Only the package name is set, which is enough for the package manager to report the
			// app as installed.
			shadowOf(context.getPackageManager()).installPackage(info);
		}
	}

	void goOffline() {
		// A null active network makes ConnectionDetector report offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Launches StartScreen and waits until it shows the in-app ads named. */
	static StartScreen launchShowing(String... names) {
		StartScreen screen = launch();
		// Waits until the grid lists exactly these names in this order, not merely until it
		// appears.
		assertTrue(waitFor(() -> screen.show_ads.isShown() && names(screen.InAppgridView).equals(Arrays.asList(names))));
		return screen;
	}

	static AlertDialog startupAlert(String title) {
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(title, shadowOf(alert).getTitle());
		return alert;
	}

	/** The app names that a grid of ads shows. */
	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = grid.getAdapter();
		// A grid with no adapter yields an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.appname)).getText().toString());
		}
		return names;
	}
}
