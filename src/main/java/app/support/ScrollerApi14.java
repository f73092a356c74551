/*
 * Keeps its parent's OverScroller behaviour; the computeScrollOffset override forwards to the
 * inherited scroller exactly as the parent does.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * A wrapper class that wraps an OverScroller.
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ScrollerApi14 extends OverScrollerWrapper {

    public ScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
