/*
 * Drives pull-down and pull-up refresh on a PullRefreshHost's header and footer. Each onTouchEvent
 * move grows one edge's view by half the finger's travel and moves it between the pull and release
 * states. Lifting the finger either starts a refresh, which slides the edge to threshold height
 * and calls the listener, or slides the edge shut. Every slide runs on the shared Scroller:
 * scrollTo starts it and calls host.trigger, and the host must feed each frame back through
 * onScrollerUpdate. initHeaderView and initFooterView must run first, because an edge without a
 * view refuses pulls.
 */
package com.taobao.android.detail.core.detail.widget.listview.features.internal.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.widget.listview.features.PullToRefreshFeature;

/**
 * Pull-down and pull-up refresh of a PullRefreshHost: a header and a footer that grow with the
 * pull, show the tip for their state, refresh when released past their threshold, and slide back
 * through the Scroller the host polls (onScrollerUpdate).
 */
public class RefreshController {

    /** States; the tips are given in the order pull, release, refreshing, finished. */
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_FINISHED = 4;

    private final PullRefreshHost host;
    private final Context context;
    private final Scroller scroller;
    /**
     * 60dp in pixels, for example 120px at density 2; an edge at least this tall is in the release
     * state.
     */
    private final int threshold;
    private final Edge down = new Edge(new String[]{"下拉刷新", "释放刷新", "正在刷新", "没有更多了"});
    private final Edge up = new Edge(new String[]{"上拉加载", "释放加载", "正在加载", "没有更多了"});
    private PullToRefreshFeature.PullToRefreshListener listener;
    private boolean autoPullUp;
    /** The header here shows no picture, so whether its height counts one changes nothing. */
    private boolean headHeightContainImage;
    /**
     * -1 means no gesture is in progress; a move that arrives without a down event counts as zero
     * travel.
     */
    private float lastY = -1;
    /**
     * The edge the Scroller is animating, or null when no slide is running.
     */
    private Edge scrolling;

    /** One end of the list: its view, tips, state and whether it may still refresh. */
    private class Edge {
        boolean enabled;
        /**
         * When set, any later non-NONE state becomes FINISHED, so the edge shows the finished tip
         * and cannot reach RELEASE.
         */
        boolean finished;
        int state = STATE_NONE;
        /**
         * Mirrors the view's layout height in pixels and is never below 0.
         */
        int height;
        String[] tips;
        LinearLayout view;
        TextView tipsText;

        Edge(String[] tips) {
            this.tips = tips;
        }

        void create(View tipsView) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            // Starts at height 0, so the edge is hidden until it is pulled.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            tipsText = new TextView(context);
            view.addView(tipsText);
            if (tipsView != null) {
                view.addView(tipsView);
            }
        }

        void setHeight(int h) {
            height = Math.max(0, h);
            if (view != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = height;
                view.setLayoutParams(lp);
            }
        }

        void setState(int s) {
            state = finished && s != STATE_NONE ? STATE_FINISHED : s;
            if (tipsText != null && state > STATE_NONE && tips != null && tips.length > 0) {
                // A tip is chosen by state-1, capped at the array's end; with two tips, both
                // refreshing and finished show tips[1].
                tipsText.setText(tips[Math.min(state, tips.length) - 1]);
            }
        }

        /** Follows a pull of dy pixels (half the finger's travel), once the list is at this end. */
        boolean pull(float dy, boolean atEdge) {
            // A closed edge opens only when the list is at that end and the pull moves toward it.
            // An open edge follows both directions, so pushing back shrinks it.
            if (!enabled || view == null || state == STATE_REFRESHING || (height == 0 && (!atEdge || dy <= 0))) {
                return false;
            }
            // Height grows by half of dy; with a threshold of 120px, it takes 240px of finger
            // travel from closed to reach release.
            setHeight((int) (height + dy / 2));
            setState(height == 0 ? STATE_NONE : height >= threshold ? STATE_RELEASE : STATE_PULL);
            return true;
        }

        void release() {
            // Release past the threshold starts a refresh; any other open, non-refreshing edge
            // slides shut over 200ms.
            if (state == STATE_RELEASE) {
                startRefreshing(this);
            } else if (state != STATE_REFRESHING && height > 0) {
                scrollTo(this, 0, 200);
            }
        }
    }

    public RefreshController(PullRefreshHost host, Context context, Scroller scroller) {
        this.host = host;
        this.context = context;
        this.scroller = scroller;
        this.threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void initHeaderView() {
        down.create(null);
        host.setHeadView(down.view);
    }

    public void initFooterView() {
        up.create(null);
        host.setFooterView(up.view);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float dy = lastY < 0 ? 0 : event.getY() - lastY;
                lastY = event.getY();
                // The header is tried first; the footer gets -dy so that an upward move counts as
                // a pull. At most one edge takes each move.
                if (down.pull(dy, host.hasArrivedTopEdge())) {
                    host.keepTop();
                } else if (up.pull(-dy, host.hasArrivedBottomEdge())) {
                    host.keepBottom();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Both edges are released; a closed or refreshing edge does nothing.
                down.release();
                up.release();
                break;
            default:
                break;
        }
    }

    private void startRefreshing(Edge edge) {
        edge.setState(STATE_REFRESHING);
        scrollTo(edge, threshold, 200);
        // A finished edge turns the state into FINISHED, so the listener is skipped, though the
        // edge still slides to threshold height.
        if (listener != null && edge.state == STATE_REFRESHING) {
            listener.onRefresh();
        }
    }

    private void scrollTo(Edge edge, int target, int duration) {
        scrolling = edge;
        // Animates y from the current height to the target; for example, from 150 to 120 moves by
        // -30.
        scroller.startScroll(0, edge.height, 0, target - edge.height, duration);
        host.trigger();
    }

    /** A scroller frame: the sliding end takes the height; the last frame ends the slide. */
    public void onScrollerUpdate(int y, boolean running) {
        if (scrolling == null) {
            return;
        }
        scrolling.setHeight(y);
        if (!running) {
            // Only a fully closed edge is reset; a slide to threshold height keeps REFRESHING.
            if (scrolling.height == 0) {
                scrolling.setState(STATE_NONE);
            }
            scrolling = null;
        }
    }

    public boolean canAutoRefresh() {
        // Auto loading needs the footer enabled, created, idle and not finished.
        return autoPullUp && up.enabled && up.view != null && up.state == STATE_NONE && !up.finished;
    }

    public void startAutoRefresh() {
        startRefreshing(up);
    }

    public void setDownRefreshing() {
        // Opens the edge at once, with no slide and no listener call.
        down.setHeight(threshold);
        down.setState(STATE_REFRESHING);
    }

    public void setUpRefreshing() {
        up.setHeight(threshold);
        up.setState(STATE_REFRESHING);
    }

    public void setRefreshViewColor(int color) {
        for (Edge edge : new Edge[]{down, up}) {
            if (edge.tipsText != null) {
                edge.tipsText.setTextColor(color);
            }
        }
    }

    public void setUpRefreshBackgroundColor(int color) {
        if (up.view != null) {
            up.view.setBackgroundColor(color);
        }
    }

    public void setDownRefreshBackgroundColor(int color) {
        if (down.view != null) {
            down.view.setBackgroundColor(color);
        }
    }

    /** The picture resource is not shown: the header here has only its tips (and a given tips view). */
    public void enablePullDownToRefresh(boolean enable, int bitmapResId, View tipsView) {
        enable(down, enable, tipsView);
    }

    public void enablePullUpToRefresh(boolean enable, int bitmapResId, View tipsView) {
        enable(up, enable, tipsView);
    }

    private void enable(Edge edge, boolean enable, View tipsView) {
        edge.enabled = enable;
        // The tips view is added only if the edge view already exists and the tips view has no
        // parent.
        if (enable && tipsView != null && edge.view != null && tipsView.getParent() == null) {
            edge.view.addView(tipsView);
        }
        if (!enable) {
            // Disabling closes the edge at once and clears its state.
            edge.setHeight(0);
            edge.setState(STATE_NONE);
        }
    }

    public void setHeadViewHeightContainImage(boolean containImage) {
        headHeightContainImage = containImage;
    }

    public void setPullUpToRefreshAuto(boolean auto) {
        autoPullUp = auto;
    }

    public void setPullDownRefreshTips(String[] tips) {
        down.tips = tips;
    }

    public void setPullUpRefreshTips(String[] tips) {
        up.tips = tips;
    }

    public void setOnPullToRefreshListener(PullToRefreshFeature.PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void onPullRefreshComplete() {
        onPullRefreshComplete(0);
    }

    /** After delay ms, the refreshing ends slide back. */
    public void onPullRefreshComplete(int delay) {
        // The delayed slide is posted on whichever edge view exists; with no view, or a delay of 0
        // or less, it runs now.
        View anchor = down.view != null ? down.view : up.view;
        Runnable back = new Runnable() {
            @Override
            public void run() {
                onRebound(200);
            }
        };
        if (anchor == null || delay <= 0) {
            back.run();
        } else {
            anchor.postDelayed(back, delay);
        }
    }

    /** The refresh found nothing more: the ends show the finished tip and slide back. */
    public void onPullRefreshFinish() {
        for (Edge edge : new Edge[]{down, up}) {
            if (edge.state == STATE_REFRESHING) {
                // Only edges that are refreshing get the finished tip.
                edge.setState(STATE_FINISHED);
            }
        }
        onRebound(200);
    }

    public void onRebound(int duration) {
        // Only one edge slides: the header if it is open, otherwise the footer.
        Edge edge = down.height > 0 ? down : up.height > 0 ? up : null;
        if (edge == null) {
            down.setState(STATE_NONE);
            up.setState(STATE_NONE);
            return;
        }
        // Setting NONE leaves the tip text unchanged, so a finished tip stays visible while the
        // edge slides shut.
        edge.setState(STATE_NONE);
        scrollTo(edge, 0, duration);
    }

    public int getPullDownDistance() {
        return down.height;
    }

    public void setDownRefreshFinish(boolean finished) {
        // Takes effect at the next setState.
        down.finished = finished;
    }

    public void setUpRefreshFinish(boolean finished) {
        up.finished = finished;
    }
}
