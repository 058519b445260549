package com.lorvomex.btlife;

/**
 * One row of the alarm list. A time row's text2 shows its time, or "--:--" until one is set.
 */
public class ListItemAlarm {
	public int index;
	public boolean isTitle;
	public int icon;
	public String text1;
	public String text2 = "--:--";
	public boolean switchShow;
}
