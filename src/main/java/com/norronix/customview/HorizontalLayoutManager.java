/*
 * Fixes only the orientation at construction and keeps the normal order (reverseLayout false);
 * everything else is LinearLayoutManager's.
 */
package com.norronix.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the image strips: a LinearLayoutManager laid out horizontally (the callers
 * may set the orientation again).
 */
public class HorizontalLayoutManager extends LinearLayoutManager {

	public HorizontalLayoutManager(Context context) {
		super(context, HORIZONTAL, false);
	}
}
