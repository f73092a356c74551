// Stand-in for the message UI kit's price text: a price with the currency sign before it, the whole at the given text size (in pixels).
package com.taobao.message.uikit.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class PriceUtil {
    public static CharSequence processPrice(String price, int textSize) {
        SpannableString text = new SpannableString("¥" + price);
        text.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
