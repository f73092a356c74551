/*
 * Divider style of one 3dp line with colour -1, which as an ARGB int is 0xFFFFFFFF, the value of
 * Color.WHITE.
 */
package app.support;

import android.content.Context;

import java.util.ArrayList;

public class SpacerDividerStyle extends AbstractDividerStyle {

	public SpacerDividerStyle(Context context) {
		super(context);
	}

	@Override
	public void initDividers(Context context) {
		dividers = new ArrayList<DividerLine>();
		dividers.add(new DividerLine(LayoutUtils.dpToPx(context, 3), -1));
	}
}
