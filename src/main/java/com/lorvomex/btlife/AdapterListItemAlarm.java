/*
 * Inflates list_item_alarm rows and fills them from ListItemAlarm entries held by reference, so
 * edits to the shared list appear the next time a row is bound. The context is cast to
 * onSwitchChecked on every toggle, so a host that lacks it throws ClassCastException.
 */
package com.lorvomex.btlife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

/**
 * Rows of the alarm list: icon (title rows), text1, text2 and, where switchShow, a switch whose
 * toggling is passed to the context, which implements onSwitchChecked.
 */
public class AdapterListItemAlarm extends BaseAdapter {

	/**
	 * index is the row's ListItemAlarm.index, not its list position.
	 */
	public interface onSwitchChecked {
		void onChecked(int index, boolean b);
	}

	private final Context context;
	private final ArrayList<ListItemAlarm> items;

	public AdapterListItemAlarm(Context context, ArrayList<ListItemAlarm> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.list_item_alarm, parent, false);
		final ListItemAlarm item = items.get(position);
		ImageView icon = (ImageView) v.findViewById(R.id.iv_icon);
		// INVISIBLE rather than GONE keeps the icon's space in non-title rows.
		icon.setVisibility(item.isTitle ? View.VISIBLE : View.INVISIBLE);
		icon.setImageResource(item.icon);
		((TextView) v.findViewById(R.id.tv_text1)).setText(item.text1);
		((TextView) v.findViewById(R.id.tv_text2)).setText(item.text2);
		SwitchButton sw = (SwitchButton) v.findViewById(R.id.sb_switch);
		sw.setVisibility(item.switchShow ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, replacing the one left on a recycled view; without
		// this, toggling would report the previous item's index.
		sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				((onSwitchChecked) context).onChecked(item.index, isChecked);
			}
		});
		return v;
	}
}
