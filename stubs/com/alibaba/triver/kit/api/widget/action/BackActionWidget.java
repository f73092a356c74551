package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

/** Stand-in for the Triver kit API's back-area title bar widget: the members its implementations override. */
public interface BackActionWidget {
    void setClickListener(View.OnClickListener clickListener);

    void setTheme(String theme);
}
