package com.alibaba.triver.kit.api.widget.action;

import android.content.Context;
import android.view.View;

/** Stand-in for the Triver kit API's title bar back action: the members its implementations override. */
public interface BackAction {
    View getView(Context context);

    /** The back area's tap; an action that keeps its own taps leaves it. */
    default void setClickListener(View.OnClickListener clickListener) {
    }

    void setTheme(String theme);
}
