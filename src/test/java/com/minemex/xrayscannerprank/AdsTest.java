/*
 * Checks how ads are fetched, stored and chosen. The first launch stores the config id, six ads
 * and four picked ads with their icons. Installed apps are skipped. A later launch reuses the
 * saved ads and fetches icons only for replacements. A new config id replaces what is stored, and
 * offline nothing is requested.
 */
package com.minemex.xrayscannerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.minemex.xrayscannerprank.ads.AdsTable;
import com.minemex.xrayscannerprank.ads.SaveConfigId;
import com.minemex.xrayscannerprank.ads.SavedAds;

import org.junit.Test;

public class AdsTest extends Phone {

	@Test
	public void firstFetchStoresTheAdsAndShowsTheStartupDialogAndGrid() {
		StartScreen screen = launchShowing("Store App", "Apk App", "Installed App");
		assertTrue(waitFor(() -> screen.d1 != null && screen.d1.isShowing()));
		Bitmap picture = ((BitmapDrawable) ((ImageView) screen.d1.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		assertEquals(96, picture.getWidth());
		assertEquals(48, picture.getHeight());
		assertEquals("c1", new SaveConfigId().RetreiveConfig(context));
		assertEquals(6, new AdsTable().GetAllAds(context).size());
		assertEquals(4, new SavedAds().GetAllAds(context).size());
		// Four icon downloads, one for each picked ad.
		assertEquals(4, server.iconRequests.get());
	}

	@Test
	public void installedAndOwnAdsAreNeverChosen() {
		install("com.example.widestartup", "com.example.installed");
		// With Installed App and the wide startup ad's app installed, the grid drops Installed App
		// and the startup slot goes to the square ad.
		launchShowing("Store App", "Apk App");
		AlertDialog alert = startupAlert("Square Startup");
		assertEquals("Install", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Close", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void nextLaunchShowsSavedAdsAndReplacesThoseInstalledSince() {
		launchShowing("Store App", "Apk App", "Installed App");
		StartScreen next = launchShowing("Store App", "Apk App", "Installed App");
		assertTrue(next.d.isShowing());
		// The second launch reads the saved ads, so the icon count stays at four.
		assertEquals(4, server.iconRequests.get());

		install("com.example.widestartup", "com.example.store");
		launchShowing("Apk App", "Installed App");
		startupAlert("Square Startup");
		// Two of the saved ads are now installed, so replacements are picked and their icons
		// fetched, taking the count from four to seven.
		assertEquals(7, server.iconRequests.get());
	}

	@Test
	public void newConfigIdReplacesTheStoredAds() {
		launchShowing("Store App", "Apk App", "Installed App");
		// Changing the config id in the served list makes the next launch discard the stored ads
		// and store the new list.
		server.ads = server.ads.replace("\"c1\"", "\"c2\"").replace("Store App", "Shop App");
		launchShowing("Shop App", "Apk App", "Installed App");
		assertEquals("c2", new SaveConfigId().RetreiveConfig(context));
		assertEquals(6, new AdsTable().GetAllAds(context).size());
		assertEquals(4, new SavedAds().GetAllAds(context).size());
	}

	@Test
	public void noNetworkRequestsNothing() throws InterruptedException {
		goOffline();
		StartScreen screen = launch();
		// A fixed wait, since there is no event to wait for when nothing should happen.
		Thread.sleep(500);
		assertEquals(0, server.adRequests.get());
		assertEquals(View.GONE, screen.show_ads.getVisibility());
	}
}
