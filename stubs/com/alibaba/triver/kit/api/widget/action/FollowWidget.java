package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the Triver kit API's title bar follow widget: the members its implementations override. */
public interface FollowWidget {
    void setFollowState(boolean followed);

    void setClickListener(android.view.View.OnClickListener listener);
}
