/*
 * Adapts an OverScroller to ScrollerBase, passing fling, forced stop, finish checks and current
 * positions straight through.
 */
package app.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class ScrollerCompat extends ScrollerBase {
    protected final OverScroller scroller;
    private boolean animating = false;

    public ScrollerCompat(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override // app.support.ScrollerBase
    public boolean computeScroll() {
        // When animating is set, one extra step is taken and the flag is cleared before the step
        // whose result is returned.
        if (this.animating) {
            this.scroller.computeScrollOffset();
            this.animating = false;
        }
        // True while the scroll is still in progress; getCurrX and getCurrY then hold the updated
        // position.
        return this.scroller.computeScrollOffset();
    }

    @Override // app.support.ScrollerBase
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // min and max bound where the fling may stop, and overX and overY allow travel that many
        // pixels past them.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override // app.support.ScrollerBase
    public void forceFinished(boolean finished) {
        this.scroller.forceFinished(finished);
    }

    @Override // app.support.ScrollerBase
    public boolean isFinished() {
        return this.scroller.isFinished();
    }

    @Override // app.support.ScrollerBase
    public int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override // app.support.ScrollerBase
    public int getCurrY() {
        return this.scroller.getCurrY();
    }
}
