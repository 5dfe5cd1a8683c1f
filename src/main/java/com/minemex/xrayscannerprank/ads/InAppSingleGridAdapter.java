package com.minemex.xrayscannerprank.ads;

import android.content.Context;

import java.util.ArrayList;

/** The in-app grid's adapter: a GridAdapter over its own cell layout. */
public class InAppSingleGridAdapter extends GridAdapter {

	/**
	 * Adds nothing to GridAdapter; the layout argument picks the cell.
	 */
	public InAppSingleGridAdapter(Context context, int layout, ArrayList<ExitBean> ads) {
		super(context, layout, ads);
	}
}
