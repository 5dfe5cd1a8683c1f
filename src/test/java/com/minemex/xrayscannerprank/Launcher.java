/*
 * A single test that launches StartScreen and waits until the in-app ads are visible and a startup
 * dialog or alert exists. It then prints the title, the start control, the startup ad and the
 * in-app ad names, and asserts nothing.
 */
package com.minemex.xrayscannerprank;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app on the Robolectric phone against the stand-in ad server and prints what the screen shows. */
public class Launcher extends Phone {

	@Test
	public void start() {
		StartScreen screen = launch();
		// The result of waitFor is ignored, so the prints still run after the ten-second limit.
		waitFor(() -> screen.show_ads.getVisibility() == View.VISIBLE
				&& (screen.d1 != null || ShadowAlertDialog.getLatestAlertDialog() != null));
		ImageView start = (ImageView) screen.findViewById(R.id.imageView1);
		System.out.println("StartScreen is open: " + screen.getTitle());
		System.out.println("Start control: " + start.getContentDescription() + (start.isShown() ? ", shown" : ", hidden"));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The picture dialog and the alert are alternatives, and the dialog is checked first.
		if (screen.d1 != null && screen.d1.isShowing()) {
			ImageView picture = (ImageView) screen.d1.findViewById(R.id.imageView1);
			System.out.println("Startup ad dialog: a picture of " + picture.getDrawable().getIntrinsicWidth() + "x"
					+ picture.getDrawable().getIntrinsicHeight() + " for " + screen.startupapppname);
		} else if (alert != null && alert.isShowing()) {
			System.out.println("Startup ad alert: " + screen.startupapppname + " [" + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ "] [" + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
		System.out.println("In-app ads: " + (screen.show_ads.isShown() ? names(screen.InAppgridView) : "none shown"));
	}
}
