// Stand-in for the pull-to-refresh library (com.taobao.ptr): the pull-to-refresh container. No
// drag gesture is tracked here; a refresh starts through setRefreshing (or a caller of the
// listener) and ends with refreshComplete, which tells the loading views at both ends.
package com.taobao.ptr;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PtrBase extends PullBase {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Told when a pull from the start (a) or from the end (b) asks for a refresh. */
    public interface a {
        void a(PtrBase refreshView);

        void b(PtrBase refreshView);
    }

    private final PtrLayout endLayout = new PtrLayout();
    private final List<PtrProxy> endProxies = new ArrayList<>();
    private LoadingDelegate startDelegate;
    private a listener;
    private State state = State.RESET;

    public PtrBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(a listener) {
        this.listener = listener;
    }

    public PtrLayout getEndLayout() {
        return endLayout;
    }

    public void addEndPtrProxy(PtrProxy proxy) {
        endProxies.add(proxy);
    }

    public void removeEndPtrProxy(PtrProxy proxy) {
        endProxies.remove(proxy);
    }

    public void setStartLoadingDelegate(LoadingDelegate delegate) {
        startDelegate = delegate;
    }

    public State getState() {
        return state;
    }

    /** Shows the refresh at the given end; a user's pull would also tell the listener. */
    public void setRefreshing(Mode mode, boolean showLoading) {
        state = State.REFRESHING;
        if (showLoading && mode == Mode.PULL_FROM_START && startDelegate != null) {
            startDelegate.onRefreshing();
        }
        if (mode == Mode.PULL_FROM_END) {
            for (PtrProxy proxy : endProxies) {
                proxy.onRefreshing();
            }
        }
    }

    /** A pull released past the threshold at the given end. */
    public void pullToRefresh(Mode mode) {
        setRefreshing(mode, true);
        if (listener != null) {
            if (mode == Mode.PULL_FROM_END) {
                listener.b(this);
            } else {
                listener.a(this);
            }
        }
    }

    public void refreshComplete(CharSequence tip) {
        state = State.RESET;
        if (startDelegate != null) {
            startDelegate.onCompleteUpdate(tip);
            startDelegate.onReset();
        }
        for (PtrProxy proxy : endProxies) {
            proxy.onCompleteUpdate(tip);
            proxy.onReset();
        }
    }
}
