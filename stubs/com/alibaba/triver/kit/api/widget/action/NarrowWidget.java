package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

/** Stand-in for the Triver kit API's title widget with a trailing icon: the members its implementations override. */
public interface NarrowWidget {
    void setIconUrl(String url);

    void setImageDrawable(Drawable drawable);
}
