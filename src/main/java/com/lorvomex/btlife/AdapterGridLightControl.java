package com.lorvomex.btlife;

import android.content.Context;
import android.graphics.Color;

/**
 * The six colour swatches of ActivityLight, in the order its item click maps them.
 */
public class AdapterGridLightControl extends AdapterGridColorTemp {

	public AdapterGridLightControl(Context context) {
		super(context, null, new int[] {
			Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
		});
	}
}
