/*
 * A scroller widget built on the base class s that keeps the horizontal scroll position of its
 * RecyclerView in view tags. After each scroll, getScrolledX is stored under
 * self_tp_scroller_offset. On a render where the self_tp_scroller_need_restore tag is true, that
 * stored value is passed to the base's c(int) before the base render runs, and the flag is then
 * cleared. A static weak map remembers the listener added to each view, so each render replaces
 * the previous listener instead of stacking another. Created RecyclerViews get a
 * RefreshItemAnimator.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.cmykit.refresh.RefreshItemAnimator;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.s;
import com.taobao.android.dinamicx.widget.x;

import app.support.DxEvent;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 从Scroller继承的Scroller
 * 记录横向滚动偏移，并在重新渲染时恢复。
 */

public class TPScrollerLayout extends s {
    public static final long DXTPSCROLLERLAYOUT_TPSCROLLERLAYOUT = -5859958693140184456L;

    private final String offsetKey = "offset";
    /**
     * String set as the view's plain tag on every render. It does not touch the keyed tags used
     * for the offset and the restore flag.
     */
    public static final String TPScrollerTAG = "TPScroller";

    /**
     * WeakHashMap keys let a discarded view be collected. The values are WeakReferences because
     * each listener captures its view. A strong value would keep the key reachable, so the entry
     * would never be cleared.
     */
    private static final Map<View, WeakReference<RecyclerView.OnScrollListener>> SCROLL_LISTENERS =
            new WeakHashMap<View, WeakReference<RecyclerView.OnScrollListener>>();

    @Override
    public DXWidgetNode build(Object userContext) {
        return new TPScrollerLayout();
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);

        if (view instanceof RecyclerView){
            ((RecyclerView) view).setItemAnimator(new RefreshItemAnimator());
        }

        return view;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        view.setTag(TPScrollerTAG);

        boolean needRestore = false;
        try {
            // A missing tag unboxes null and throws, and a non-Boolean tag fails the cast. Both
            // are caught, so needRestore stays false.
            needRestore = (Boolean) view.getTag(R.id.self_tp_scroller_need_restore);
        }catch (Exception e){
        }

        // 在 super.onRenderView 之前恢复记录的偏移
        if (needRestore){
            try {
                // If no offset has been recorded yet, the null unboxing throws and is caught, and
                // the restore is skipped.
                c(((Integer) view.getTag(R.id.self_tp_scroller_offset)).intValue());

            }catch (Exception e){

            }
        }
        // The flag is reset after every render, so a saved offset is applied at most once each
        // time the flag is set true. This class only ever writes false to it.
        view.setTag(R.id.self_tp_scroller_need_restore,false);

        super.onRenderView(context,view);

        // If the base view is not a RecyclerView, no offset is tracked.
        if (!(view instanceof RecyclerView)){
            return;
        }

        // Any RecyclerView here is assumed to be a DXNativeRecyclerView, since getScrolledX is
        // needed.
        final DXNativeRecyclerView nativeRecyclerView = (DXNativeRecyclerView) view;

        // The listener added by the previous render of this view is removed first. Without this,
        // every re-render would add one more listener.
        WeakReference<RecyclerView.OnScrollListener> previousRef = SCROLL_LISTENERS.get(view);
        RecyclerView.OnScrollListener previous = previousRef == null ? null : previousRef.get();
        if (previous != null) {
            nativeRecyclerView.removeOnScrollListener(previous);
        }

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                String scrollOffset = c() + " " + nativeRecyclerView.getScrolledX();

                // Stored as a boxed Integer, which is the type the restore step casts to.
                view.setTag(R.id.self_tp_scroller_offset, nativeRecyclerView.getScrolledX());
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        nativeRecyclerView.addOnScrollListener(scrollListener);
        // While the listener is registered, the RecyclerView holds it strongly, so this weak
        // reference stays valid until the listener is removed.
        SCROLL_LISTENERS.put(view, new WeakReference<RecyclerView.OnScrollListener>(scrollListener));
        }

    @Override
    protected void onBindEvent(Context context, View view, long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean onEvent(DxEvent event) {
        return super.onEvent(event);
    }

    public static class TPScrollerLayoutFactory implements x {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new TPScrollerLayout();
        }
    }
}
