/*
 * Divider style of one 1px light grey line with equal top and bottom margins, both read from the
 * trade_std_padding_horizontal dimension.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

public class SectionDividerStyle extends AbstractDividerStyle {

	public SectionDividerStyle(Context context) {
		super(context);
	}

	@Override
	public void initDividers(Context context) {
		dividers = new ArrayList<DividerLine>();
		// getDimensionPixelSize rounds the dimension to whole pixels.
		int marginTop = context.getResources().getDimensionPixelSize(R.dimen.trade_std_padding_horizontal);
		int marginBottom = context.getResources().getDimensionPixelSize(R.dimen.trade_std_padding_horizontal);
		dividers.add(new DividerLine(1, marginTop, marginBottom, Color.rgb(0xEE, 0xEE, 0xEE)));
	}
}
