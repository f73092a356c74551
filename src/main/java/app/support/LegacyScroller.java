/*
 * Adapts android.widget.Scroller to ScrollerBase by forwarding each call to the wrapped Scroller;
 * the wrapper keeps no state of its own besides that instance.
 */
package app.support;

import android.content.Context;
import android.widget.Scroller;

public class LegacyScroller extends ScrollerBase {

    private final Scroller scroller;

    public LegacyScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
            int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller has no overscroll, so overX and overY are dropped and the fling is clamped to
        // the min and max bounds.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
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
