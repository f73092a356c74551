// Stand-in for the uikit TRecyclerView: a RecyclerView that shows header and footer views around
// its adapter's items, reports taps on items to an OnItemClickListener and hosts features (their touch and
// scroll hooks).
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.uikit.feature.callback.ScrollCallback;
import com.taobao.uikit.feature.callback.TouchEventCallback;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(TRecyclerView parent, View view, int position, long id);
    }

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Each header or footer view gets its own view type, so a recycled holder never shows another
     * view.
     */
    private final Map<View, Integer> viewTypes = new HashMap<>();
    private int nextViewType = Integer.MIN_VALUE;
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private OnItemClickListener itemClickListener;
    private GestureDetector tapDetector;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.unbind();
        }
        innerAdapter = adapter;
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * The adapter's own items, without headers and footers.
     */
    public int getItemCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    public void addHeaderView(View view) {
        addHeaderView(headers.size(), view);
    }

    /** A header at this place among the headers. */
    public void addHeaderView(int index, View view) {
        if (view == null || headers.contains(view)) {
            return;
        }
        assignViewType(view);
        headers.add(index, view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(index);
        }
    }

    public boolean removeHeaderView(View view) {
        int index = headers.indexOf(view);
        if (index < 0) {
            return false;
        }
        headers.remove(index);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemRemoved(index);
        }
        return true;
    }

    public void addFooterView(View view) {
        addFooterView(footers.size(), view);
    }

    /** A footer at this place among the footers. */
    public void addFooterView(int index, View view) {
        if (view == null || footers.contains(view)) {
            return;
        }
        assignViewType(view);
        footers.add(index, view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(headers.size() + getItemCount() + index);
        }
    }

    public boolean removeFooterView(View view) {
        int index = footers.indexOf(view);
        if (index < 0) {
            return false;
        }
        footers.remove(index);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemRemoved(headers.size() + getItemCount() + index);
        }
        return true;
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        if (tapDetector == null) {
            tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return dispatchItemClick(e);
                }
            });
            addOnItemTouchListener(new SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    tapDetector.onTouchEvent(e);
                    return false;
                }
            });
        }
    }

    private boolean dispatchItemClick(MotionEvent e) {
        View child = findChildViewUnder(e.getX(), e.getY());
        if (itemClickListener == null || child == null) {
            return false;
        }
        int position = getChildAdapterPosition(child) - headers.size();
        if (position < 0 || position >= getItemCount()) {
            return false;
        }
        itemClickListener.onItemClick(this, child, position, innerAdapter.getItemId(position));
        return true;
    }

    private void assignViewType(View view) {
        if (!viewTypes.containsKey(view)) {
            viewTypes.put(view, nextViewType++);
        }
    }

    private View viewForType(int viewType) {
        for (Map.Entry<View, Integer> entry : viewTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                return entry.getKey();
            }
        }
        return null;
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void unbind() {
            inner.unregisterAdapterDataObserver(observer);
        }

        private boolean isExtra(int position) {
            return position < headers.size() || position >= headers.size() + inner.getItemCount();
        }

        private View extraAt(int position) {
            if (position < headers.size()) {
                return headers.get(position);
            }
            return footers.get(position - headers.size() - inner.getItemCount());
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isExtra(position)) {
                return viewTypes.get(extraAt(position));
            }
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public long getItemId(int position) {
            return isExtra(position) ? NO_ID : inner.getItemId(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View extra = viewForType(viewType);
            if (extra == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            if (extra.getParent() instanceof ViewGroup) {
                ((ViewGroup) extra.getParent()).removeView(extra);
            }
            if (extra.getLayoutParams() == null) {
                extra.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(extra) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isExtra(position)) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            inner.onBindViewHolder(holder, position - headers.size());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isExtra(position) ? grid.getSpanCount() : lookup.getSpanSize(position - headers.size());
                    }
                });
            }
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (viewForType(holder.getItemViewType()) == null) {
                inner.onViewRecycled(holder);
            }
        }
    }

    private final List<AbsFeature<? super TRecyclerView>> features = new ArrayList<>();

    /** Hosts the feature; its touch and scroll hooks run around the view's own handling. */
    public boolean addFeature(AbsFeature<? super TRecyclerView> feature) {
        feature.setHost(this);
        return features.add(feature);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (AbsFeature<?> feature : features) {
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).beforeDispatchTouchEvent(event);
            }
        }
        boolean handled = super.dispatchTouchEvent(event);
        for (AbsFeature<?> feature : features) {
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).afterDispatchTouchEvent(event);
            }
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (AbsFeature<?> feature : features) {
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).beforeOnTouchEvent(event);
            }
        }
        boolean handled = super.onTouchEvent(event);
        for (AbsFeature<?> feature : features) {
            if (feature instanceof TouchEventCallback) {
                ((TouchEventCallback) feature).afterOnTouchEvent(event);
            }
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        for (AbsFeature<?> feature : features) {
            if (feature instanceof ScrollCallback) {
                ((ScrollCallback) feature).beforeComputeScroll();
            }
        }
        super.computeScroll();
        for (AbsFeature<?> feature : features) {
            if (feature instanceof ScrollCallback) {
                ((ScrollCallback) feature).afterComputeScroll();
            }
        }
    }
}
