package com.taobao.taopai.business.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**
 * A small count badge beside an entry of the publish form.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
    }
}
