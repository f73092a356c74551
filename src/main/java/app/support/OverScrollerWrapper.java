/*
 * Adapts OverScroller to ScrollerBase by forwarding each call unchanged, including the overscroll
 * distances that LegacyScroller drops. The wrapped scroller is protected, so subclasses can call
 * it directly.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * A wrapper class that wraps an OverScroller.
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerWrapper extends ScrollerBase {

    protected final OverScroller scroller;

    /**
     * Constructor.
     *
     * @param context The {@link Context}
     */
    public OverScrollerWrapper(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY,
            int overX, int overY) {
        // overX and overY let the fling run past the min and max bounds by up to that many pixels.
        scroller.fling(startX, startY, velocityX, velocityY,
                minX, maxX, minY, maxY,
                overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
}
