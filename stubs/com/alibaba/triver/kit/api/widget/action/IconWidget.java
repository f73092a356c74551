package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the Triver kit API's title widget: the members its implementations override. */
public interface IconWidget {
    void setTitle(String title);

    void setTitleVisibility(int titleVisibility);

    /** Shows or hides the widget's icon; a widget with no icon of its own has nothing to show. */
    default void setIconVisibility(int visibility) {
    }
}
