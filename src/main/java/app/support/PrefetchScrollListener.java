/*
 * Relays RecyclerView scroll events to the plugin renderer held in a TangramContainer's config. On
 * each scroll it sends one event per cell between the first and last visible positions, then one
 * list-wide event. On reaching idle it does the same with idle events. When a drag starts it sends
 * only per-cell drag events. The layout manager, cell list and renderer are read from the
 * container at every call, so the listener always follows their current values.
 */
package app.support;

import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class PrefetchScrollListener extends RecyclerView.OnScrollListener {

    /**
     * When set, both scroll callbacks hand their arguments to it and return without running their
     * own bodies.
     */
    public transient volatile static IpChange $ipChange;

    public final TangramContainer container;

    public PrefetchScrollListener(TangramContainer container) {
        this.container = container;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V",new Object[]{this,recyclerView,new Integer(dx),new Integer(dy)});return;}
        super.onScrolled(recyclerView, dx, dy);
        try {
            // Returning inside the try skips the list-wide event as well as the per-cell ones.
            if(container.config==null) return;
            if(container.config.renderer==null) return;
            // Worked example: first visible 3 and last visible 7 send events for cells 3, 4, 5 and
            // 6, because the loop stops before the last visible position. Any throw, such as from
            // a null layout manager or cell list, ends the dispatch with no event.
            int edge = TangramContainer.getLayoutManager(container).findFirstVisibleItemPosition();
            int fromIndex = TangramContainer.getLayoutManager(container).findLastVisibleItemPosition();
            for (; edge < fromIndex; edge++) {
                container.config.renderer.dispatchCellScroll(container.getCells().get(edge));
            }
            container.config.renderer.dispatchScroll();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {IpChange change = $ipChange; if(change!=null&&change instanceof IpChange){change.ipc$dispatch("onScrollStateChanged.(Landroid/support/v7/widget/RecyclerView;I)V",new Object[]{this,recyclerView,new Integer(newState)});return;}
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                if(container.config==null) return;
                if(container.config.renderer==null) return;
                int edge = TangramContainer.getLayoutManager(container).findFirstVisibleItemPosition();
                int fromIndex = TangramContainer.getLayoutManager(container).findLastVisibleItemPosition();
                for (; edge < fromIndex; edge++) {
                    container.config.renderer.dispatchCellScrollIdle(container.getCells().get(edge));
                }
                // The idle event receives the container itself, unlike the list-wide scroll event.
                container.config.renderer.dispatchScrollIdle(container);
            } catch (Throwable e) {

            }
        } else {
            try {
                // Outside the idle branch only dragging sends anything. The settling state falls
                // through with no event, and dragging has no list-wide event.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if(container.config==null) return;
                    if(container.config.renderer==null) return;
                    int edge = TangramContainer.getLayoutManager(container).findFirstVisibleItemPosition();
                    int fromIndex = TangramContainer.getLayoutManager(container).findLastVisibleItemPosition();

                    for (; edge < fromIndex; edge++) {
                        container.config.renderer.dispatchCellScrollDrag(container.getCells().get(edge));
                    }

                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Routes a call by the hash of s. One known hash reaches the base onScrolled and the other
     * reaches the base onScrollStateChanged; any other string throws InstantReloadException.
     */
    public static Object ipc$super(PrefetchScrollListener o, String s, Object... os) throws InstantReloadException {
        int hashCode = s.hashCode();
        if (hashCode != 806944192) {
            if (hashCode != 2142696127) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "tb/dco$2"));
            }
            o.super$onScrollStateChanged((RecyclerView) os[0], ((Number) os[1]).intValue());
            return null;
        }
        o.super$onScrolled((RecyclerView) os[0], ((Number) os[1]).intValue(), ((Number) os[2]).intValue());
        return null;
    }

    /**
     * Gives ipc$super a way to reach the base class callback, which the overrides skip when
     * $ipChange is set.
     */
    private void super$onScrollStateChanged(RecyclerView p0, int p1) {
        super.onScrollStateChanged(p0, p1);
    }

    private void super$onScrolled(RecyclerView p0, int p1, int p2) {
        super.onScrolled(p0, p1, p2);
    }
}
