/*
 * Backs a grid with one TextView swatch per entry of colors. The count comes from colors alone, so
 * names, when not null, is read at the same positions and needs at least as many entries.
 */
package com.lorvomex.btlife;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One swatch a preset: its ARGB colour with its name, if any, in black on it.
 */
public class AdapterGridColorTemp extends BaseAdapter {

	private final Context context;
	/**
	 * String resource ids passed to setText(int); null for grids with no labels, as
	 * AdapterGridLightControl passes.
	 */
	private final int[] names;
	private final int[] colors;

	public AdapterGridColorTemp(Context context, int[] names, int[] colors) {
		this.context = context;
		this.names = names;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = convertView == null ? new TextView(context) : (TextView) convertView;
		// A minimum height of 48 dp converted to pixels, e.g. 96 px at density 2.
		v.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
		v.setGravity(Gravity.CENTER);
		v.setTextColor(Color.BLACK);
		v.setBackgroundColor(colors[position]);
		// With names null no text is ever set, so views reused within the same grid stay blank.
		if (names != null) {
			v.setText(names[position]);
		}
		return v;
	}
}
