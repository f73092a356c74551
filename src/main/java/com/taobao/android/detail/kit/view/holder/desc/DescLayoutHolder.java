package com.taobao.android.detail.kit.view.holder.desc;

import app.support.DisplayUtils3;

/**
 * The description's size-chart cells: their default size and the width a character takes, in px.
 */
public class DescLayoutHolder {
    public static final int DEFAULT_WIDTH = DisplayUtils3.dp2px(60);
    public static final int DEFAULT_HEIGHT = DisplayUtils3.dp2px(36);
    public static final int DEFAULT_TEXT_SIZE = DisplayUtils3.dp2px(12);
    public static final int DEFAULT_TEXT_PADDING = DisplayUtils3.dp2px(8);
}
