/*
 * Divider style of two 1px lines in slightly different greys, the darker first; addDividersAfter
 * uses it when no visible component follows.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

public class ThinDividerStyle extends AbstractDividerStyle {
    public ThinDividerStyle(Context context){
        super(context);
    }

    @Override
    public void initDividers(Context context) {
        dividers = new ArrayList<DividerLine>();
        dividers.add(new DividerLine(1, Color.rgb(0xD9, 0xD9, 0xD9)));
        dividers.add(new DividerLine(1, Color.rgb(0xE7, 0xE7, 0xE7)));
    }
}
