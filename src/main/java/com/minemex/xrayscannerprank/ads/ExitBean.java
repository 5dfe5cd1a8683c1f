/*
 * Holds one ad for the grid adapters, with its icon already decoded. Only the icon and the app
 * name have getters, and those are what GridAdapter reads.
 */
package com.minemex.xrayscannerprank.ads;

import android.graphics.Bitmap;

/** An ad of the exit dialog's and the in-app grids. */
public class ExitBean {

	private Bitmap appIcon;
	private String slno, packagename, appname, url, downloadType;

	public ExitBean(Bitmap appIcon, String slno, String packagename, String appname, String url, String downloadType) {
		this.appIcon = appIcon;
		this.slno = slno;
		this.packagename = packagename;
		this.appname = appname;
		this.url = url;
		this.downloadType = downloadType;
	}

	public Bitmap getAppIcon() {
		return appIcon;
	}

	public String getAppname() {
		return appname;
	}
}
