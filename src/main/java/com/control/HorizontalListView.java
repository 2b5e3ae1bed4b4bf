package com.control;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrador.libs.TwoWayView;

/**
 * Horizontal filter bar. TwoWayView already reads taps at the list level, so an item click fires
 * even when the row is a Button.
 */
public class HorizontalListView extends TwoWayView {

	/**
	 * Only the layout-inflation constructor exists, so this view comes from XML.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
