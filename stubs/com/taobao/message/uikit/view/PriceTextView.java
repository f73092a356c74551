// Stand-in for the message ui kit's price view: the price text with the yuan sign.
package com.taobao.message.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PriceTextView extends TextView {
    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(String price) {
        setText("¥" + price);
    }
}
