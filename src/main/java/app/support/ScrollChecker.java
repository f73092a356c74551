/*
 * Decides whether a target view allows pull-to-refresh or load-more. When a delegate is set, it
 * defers entirely to the delegate. Otherwise it tests the stored touch event with ViewScrollUtils,
 * which descends into children only when that event is non-null.
 */
package app.support;

import android.view.MotionEvent;
import android.view.View;

public class ScrollChecker implements ScrollDelegate {

    protected ScrollDelegate delegate;
    protected MotionEvent event;
    protected boolean inverted;

    void setDelegate(ScrollDelegate delegate) {
        this.delegate = delegate;
    }

    void setEvent(MotionEvent event) {
        this.event = event;
    }

    @Override
    public boolean canRefresh(View target) {
        if(this.delegate!=null){
            return this.delegate.canRefresh(target);
        }
        return ViewScrollUtils.isTopEvent(target, this.event);
    }

    @Override
    public boolean canLoadMore(View target) {
        if(this.delegate!=null){
            return this.delegate.canLoadMore(target);
        }
        // Inverted mode allows load-more only when neither the target nor the touched descendants
        // can scroll further down.
        if (this.inverted) {
            return !ViewScrollUtils.isBottomEventStrict(target, this.event);
        }
        return ViewScrollUtils.isBottomEvent(target, this.event);
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
