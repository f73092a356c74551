// Stand-in for the message UI kit's expression span builder: this stand-in has no expression images (see
// ExpressionTable), so an expression goes into the text as its code.
package com.taobao.message.uikit.media.expression;

import android.content.Context;

public class ExpressionSpanBuilder {
    public static CharSequence getSpanWithCache(Context context, int iconRes, String value) {
        return value == null ? "" : value;
    }
}
