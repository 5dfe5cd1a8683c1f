/*
 * Stand-in for the StartApp SDK, which no reachable registry serves: it lets the app's calls run
 * and does no ad work.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String appId, boolean returnAds) {
	}
}
