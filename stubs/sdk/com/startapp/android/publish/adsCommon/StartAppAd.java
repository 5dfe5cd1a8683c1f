/*
 * Stand-in for the StartApp SDK's ad, which no reachable registry serves: it loads and shows
 * nothing, and leaves Back to the activity.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void loadAd() {
	}

	public boolean showAd() {
		return false;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}
}
