package app.support;

/**
 * Base of the fling scrollers. The step is named computeScrollOffset in some of them and
 * computeScroll in others; each overrides one name and the other passes on to it.
 */
public abstract class ScrollerBase {

    /** Advances the scroll; true while it is still moving. */
    public boolean computeScrollOffset() {
        return computeScroll();
    }

    public boolean computeScroll() {
        return computeScrollOffset();
    }

    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
