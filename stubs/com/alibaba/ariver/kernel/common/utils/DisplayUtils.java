// Stand-in for the mini-app engine's (Ariver) display helper: the height the status bar and the title bar take at the
// top of an activity's window.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class DisplayUtils {

    public static int getTitleAndStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        View content = activity.findViewById(android.R.id.content);
        return frame.top + (content == null ? 0 : content.getTop());
    }
}
