/*
 * Divider style of three lines in one light grey: two 1px lines, then a 10dp band.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

public class ThickDividerStyle extends AbstractDividerStyle {

    public ThickDividerStyle(Context context){
        super(context);
    }

    @Override
    public void initDividers(Context context) {
        dividers = new ArrayList<DividerLine>();
        // At density 3 the band is 30px, so the style totals 32px.
        int width = LayoutUtils.dpToPx(context, 10);
        dividers.add(new DividerLine(1, Color.rgb(0xF4, 0xF4, 0xF4)));
        dividers.add(new DividerLine(1, Color.rgb(0xF4, 0xF4, 0xF4)));
        dividers.add(new DividerLine(width, Color.rgb(0xF4, 0xF4, 0xF4)));
    }
}
