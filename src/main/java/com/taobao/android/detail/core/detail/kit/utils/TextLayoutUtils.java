package com.taobao.android.detail.core.detail.kit.utils;

import android.text.Layout;
import android.widget.TextView;

/** Whether a laid-out text view shows its whole text (no line cut or ellipsized). */
public class TextLayoutUtils {

    public static boolean isTextFit(TextView view) {
        Layout layout = view == null ? null : view.getLayout();
        if (layout == null) {
            return true;
        }
        int lines = layout.getLineCount();
        return lines == 0 || (layout.getEllipsisCount(lines - 1) == 0
                && layout.getLineEnd(lines - 1) >= view.getText().length());
    }
}
