package com.taobao.taopai.business.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.tphome.R;

/**
 * A list's empty state: one line of text in the middle; hidden until shown.
 */
public class DefaultEmptyView extends TextView {
    public DefaultEmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.taopai_list_empty);
        setVisibility(GONE);
    }
}
