/*
 * A text view that draws fake-bold text while attached. It counts attached instances in a static
 * counter shared by every instance, and clears the static typeface field when the last one
 * detaches.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.taobao.uikit.feature.view.TTextView;

public class TPuHuiHTextView extends TTextView {

    public TPuHuiHTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TPuHuiHTextView(Context context) {
        super(context);
    }

    public TPuHuiHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Typeface sIconfont = null;

    private static int sReference = 0;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getPaint().setFakeBoldText(true);

        // Each attach is balanced by the decrement in onDetachedFromWindow, which keeps the count
        // equal to the number of attached views.
        sReference++;
    }



    @Override
    public void onDetachedFromWindow() {
        // Resets this view to the default typeface before it leaves the window.
        setTypeface(null);

        sReference--;
        if (sReference == 0) {
            sIconfont = null;
        }
        super.onDetachedFromWindow();
    }
}
