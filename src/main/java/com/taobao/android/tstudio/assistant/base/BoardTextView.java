/*
 * Text view with a translucent black background, white text and 8 dp padding on every side, the dp
 * turned into pixels by the screen density.
 */
package com.taobao.android.tstudio.assistant.base;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The assistant's info board at the bottom of its overlay.
 */
public class BoardTextView extends TextView {

    public BoardTextView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
