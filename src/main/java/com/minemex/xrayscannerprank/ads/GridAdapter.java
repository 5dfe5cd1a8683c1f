/*
 * Binds ExitBean items to grid cells. getView reuses a recycled cell when given one, otherwise
 * inflates the layout passed to the constructor, then fills in the icon and appname views.
 */
package com.minemex.xrayscannerprank.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minemex.xrayscannerprank.R;

import java.util.ArrayList;

/** Shows each ad's icon and app name in the layout that it is given. */
public class GridAdapter extends ArrayAdapter<ExitBean> {

	/**
	 * Inflated for each new cell. The layout must contain views with the ids icon and appname, or
	 * the casts in getView fail.
	 */
	private int layout;

	public GridAdapter(Context context, int layout, ArrayList<ExitBean> ads) {
		super(context, layout, ads);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ExitBean ad = getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageBitmap(ad.getAppIcon());
		((TextView) convertView.findViewById(R.id.appname)).setText(ad.getAppname());
		return convertView;
	}
}
