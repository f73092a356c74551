package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the Triver kit API's title widget with an image: the members its implementations override. */
public interface TitleWidget {
    void setTitle(String title);

    void setTitleVisibility(int visibility);

    void setImageUrl(String url);

    void setImageVisibility(int visibility);
}
