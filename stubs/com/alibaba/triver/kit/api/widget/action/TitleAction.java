package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

/** Stand-in for the Triver kit API's title card widget: the members its implementations override. */
public interface TitleAction {
    void setIcon(Drawable drawable);

    void showContent();

    void hideContent();
}
