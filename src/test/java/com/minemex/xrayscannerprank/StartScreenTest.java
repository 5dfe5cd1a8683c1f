/*
 * Checks the start control and the photo screen, the first-launch report and ConnectionUtil's
 * error handling. The photo tests drive SelectImage's camera request by hand: Robolectric records
 * the started intent, and the test feeds back a result.
 */
package com.minemex.xrayscannerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class StartScreenTest extends Phone {

	@Test
	public void startControlOpensSelectImageWhichShowsThePhoto() {
		StartScreen screen = launch();
		screen.findViewById(R.id.imageView1).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SelectImage.class.getName(), next.getComponent().getClassName());

		SelectImage select = Robolectric.buildActivity(SelectImage.class, next).setup().get();
		select.findViewById(R.id.button1).performClick();
		IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The request code must equal StartScreen.CAMERA_REQUEST, which SelectImage uses for the
		// capture.
		assertEquals(1888, camera.requestCode);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// assertSame, because the bitmap from the result's data extra must be shown as it is.
		assertSame(photo, ((BitmapDrawable) ((ImageView) select.findViewById(R.id.imageView1)).getDrawable()).getBitmap());
	}

	@Test
	public void cancelledCaptureLeavesTheScreenAsItWas() {
		SelectImage select = Robolectric.buildActivity(SelectImage.class).setup().get();
		ImageView view = (ImageView) select.findViewById(R.id.imageView1);
		Drawable before = view.getDrawable();
		select.findViewById(R.id.button1).performClick();
		// A cancelled result with no data intent must leave the view untouched.
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertSame(before, view.getDrawable());
	}

	@Test
	public void firstLaunchIsReportedOnce() throws InterruptedException {
		launch();
		assertTrue(waitFor(() -> server.launches.size() == 1));
		String report = server.launches.get(0);
		// The trailing & checks that package and version are whole query fields, not prefixes of
		// longer values.
		assertTrue(report, report.contains("package=com.minemex.xrayscannerprank&") && report.contains("version=1.0&"));

		StartScreen again = launch();
		// The second launch still fetches ads, as the two ad requests show, but must not report
		// again.
		assertTrue(waitFor(() -> server.adRequests.get() == 2 && again.show_ads.isShown()));
		// Gives a late second report time to arrive before the count is checked.
		Thread.sleep(500);
		assertEquals(1, server.launches.size());
	}

	@Test
	public void getDataThrowsOnAnErrorStatus() throws Exception {
		// The server answers this path with ok.
		assertEquals("ok", ConnectionUtil.getData("http://appstats.example/saveappcount.php?name=x"));
		try {
			// The server answers 404 here; HttpURLConnection.getInputStream throws for that
			// status, and getData wraps the exception.
			ConnectionUtil.getData("http://appstats.example/missing.php");
			fail();
		} catch (CustomException e) {
			assertTrue(e.getCause() != null);
		}
	}
}
