/*
 * Checks what tapping an ad does. Store ads open a view intent on the store page and report the
 * click. APK ads are queued with DownloadManager and reported. The close controls dismiss the
 * dialogs without any report. Most tests first wait until the in-app grid lists the three ads
 * fetched from the test server.
 */
package com.minemex.xrayscannerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class AdTapsTest extends Phone {

	/**
	 * %s takes the last package segment, for example widestartup for com.example.widestartup, and
	 * the referrer names this app.
	 */
	static final String STORE = "https://play.example/details?id=com.example.%s&referrer=com.minemex.xrayscannerprank";

	void assertStorePageOpened(StartScreen screen, String app, String slno) {
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(String.format(STORE, app), view.getDataString());
		// The report arrives asynchronously, so the server's list is polled for up to ten seconds
		// instead of checked once.
		assertTrue(waitFor(() -> server.clicks.contains(slno)));
	}

	void assertApkDownloaded(String apk, String title, String slno) {
		// Runs the main thread's queued work so the enqueue has happened before DownloadManager is
		// queried.
		ShadowLooper.idleMainLooper();
		Cursor download = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		// Exactly one download must be queued, so a duplicate request fails here.
		assertEquals(1, download.getCount());
		download.moveToFirst();
		assertEquals("http://appstats.example/apk/" + apk, download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertEquals(title, download.getString(download.getColumnIndex(DownloadManager.COLUMN_TITLE)));
		assertTrue(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/Download/" + apk));
		assertTrue(waitFor(() -> server.clicks.contains(slno)));
	}

	@Test
	public void startupPictureOpensTheStorePageAndReportsTheClick() {
		StartScreen screen = launchShowing("Store App", "Apk App", "Installed App");
		assertTrue(screen.d1.isShowing());
		// The picture is tapped with a raw ACTION_DOWN touch at (1, 1) rather than performClick.
		screen.d1.findViewById(R.id.imageView1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertStorePageOpened(screen, "widestartup", "1");
		assertTrue(waitFor(() -> !screen.d1.isShowing()));
	}

	@Test
	public void apkAdOfTheInAppGridIsDownloadedAndReported() {
		StartScreen screen = launchShowing("Store App", "Apk App", "Installed App");
		// Position 1 of the grid is Apk App, whose ad has slno 5.
		screen.InAppgridView.performItemClick(null, 1, 1);
		assertApkDownloaded("apkapp.apk", "Apk App", "5");
	}

	@Test
	public void installInTheStartupAlertDownloadsTheApk() {
		// Once the wide startup ad's app is installed, the square startup ad appears instead, as
		// an alert with Install and Close buttons.
		install("com.example.widestartup");
		launchShowing("Store App", "Apk App", "Installed App");
		AlertDialog alert = startupAlert("Square Startup");
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertApkDownloaded("squarestartup.apk", "Square Startup", "2");
		assertFalse(alert.isShowing());
	}

	@Test
	public void closeControlsDismissTheStartupAds() {
		StartScreen screen = launchShowing("Store App", "Apk App", "Installed App");
		screen.d1.findViewById(R.id.imageView2).performClick();
		assertFalse(screen.d1.isShowing());

		install("com.example.widestartup");
		launchShowing("Store App", "Apk App", "Installed App");
		AlertDialog alert = startupAlert("Square Startup");
		// Closing must report nothing; the check comes after idling the looper so a late report
		// would be caught.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(alert.isShowing());
		assertTrue(server.clicks.isEmpty());
	}

	@Test
	public void backShowsTheExitDialogWithItsAds() {
		StartScreen screen = launchShowing("Store App", "Apk App", "Installed App");
		// When exit ads exist, Back opens the exit dialog instead of finishing.
		screen.onBackPressed();
		assertTrue(screen.exitAd.isShowing());
		assertFalse(screen.isFinishing());
		// button1 dismisses the dialog and keeps the app open; button2, used below, sends a HOME
		// intent and finishes.
		screen.exitAd.findViewById(R.id.button1).performClick();
		assertFalse(screen.exitAd.isShowing());

		screen.onBackPressed();
		GridView grid = (GridView) screen.exitAd.findViewById(R.id.gridView1);
		// The exit grid must list the same ads, in the same order, as the in-app grid.
		assertEquals(names(screen.InAppgridView), names(grid));
		grid.performItemClick(null, 0, 0);
		assertStorePageOpened(screen, "store", "4");

		screen.onBackPressed();
		screen.exitAd.findViewById(R.id.button2).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backWithoutExitAdsClosesTheApp() {
		// Offline, no ads are fetched, so Back finishes at once.
		goOffline();
		StartScreen screen = launch();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
