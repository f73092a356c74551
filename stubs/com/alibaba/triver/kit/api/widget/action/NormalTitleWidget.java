package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

/** Stand-in for the Triver kit API's plain title widget (text or icon): the members its implementations override. */
public interface NormalTitleWidget {
    void setIconUrl(String url);

    void setIcon(Drawable drawable);
}
