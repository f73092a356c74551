/*
 * An AppCompat text view subclass that adds no behaviour and offers only the context constructor.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

public class CommentTextView extends AppCompatTextView {
    public CommentTextView(Context context) {
        super(context);
    }
}
