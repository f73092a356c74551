/*
 * Wraps another RecyclerView adapter and lays out its items as [headers][wrapped items][footers],
 * converting positions before it hands calls on. Each header or footer View is stored under an int
 * key, and that key is also returned as its view type, so onCreateViewHolder can find the View
 * again from the type alone. Keys come from static counters, so they are unique across every
 * instance and are never reused after removal. Lifecycle callbacks are passed on to the wrapped
 * adapter. onAttachedToRecyclerView must run before onViewAttachedToWindow can give headers,
 * footers and matching templates a full row in grid or staggered layouts.
 */
package com.taobao.android.cmykit.refresh;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.support.ComponentAdapter;
import app.support.ComponentViewHolder;
import app.support.TemplateInfo;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter wrappedAdapter;
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;

    /**
     * These counters are shared by all instances and only ever incremented. Header keys start at
     * 1000000000 and footer keys at 2000000000, so the wrapped adapter's own view types must stay
     * clear of these ranges. The footer keys reach Integer.MAX_VALUE after 147483647 more
     * additions.
     */
    private static int nextHeaderKey = 1000000000;
    private static int nextFooterKey = 2000000000;

    /**
     * Set in onAttachedToRecyclerView; while it is null, onViewAttachedToWindow skips span setup.
     */
    private RecyclerView recyclerView;

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter){
        this.wrappedAdapter = wrappedAdapter;
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that is a stored key means a header or footer. The holder wraps the View
        // that was already built, so nothing is inflated here and the same View instance is
        // reused.
        if (isHeaderKey(viewType)){
            View header = headerViews.get(viewType); //首先获取当前View
            return createStaticViewHolder(header); //创建ViewHolder
        }else if (isFooterKey(viewType)){
            View footer = footerViews.get(viewType);
            return createStaticViewHolder(footer);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType); //否则交给被包装的Adapter创建ViewHolder
    }

    private boolean isFooterKey(int key){
        return footerViews.indexOfKey(key) >= 0;
    }

    /**
     * The holder type follows the wrapped adapter: a ComponentViewHolder when it is a
     * ComponentAdapter, otherwise a StaticViewHolder.
     */
    private RecyclerView.ViewHolder createStaticViewHolder(View view){
        if (wrappedAdapter instanceof ComponentAdapter){
            return new ComponentViewHolder(view);
        }
        return new StaticViewHolder(view);
    }

    private boolean isHeaderKey(int key){
        return headerViews.indexOfKey(key) >= 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so there is nothing to bind. Wrapped positions are
        // shifted down by the header count; for example, with 2 headers, position 3 binds wrapped
        // item 1.
        if (isHeaderPosition(position) || isFooterPosition(position)){ /* 如果是Header或Footer，那么就不绑定数据了 */
            return;
        }
        position = position - headerViews.size();/* 留出Header的坑 */
        wrappedAdapter.onBindViewHolder(
                holder,
                position); /* 同样的，返回觉得相关的Adapter处理即可 */
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)){
            // SparseArray keeps its keys sorted and keys only grow, so index order is insertion
            // order and the first header added sits at position 0.
            return headerViews.keyAt(position);
        }else if (isFooterPosition(position)){
            // Example with 2 headers, 5 wrapped items and 1 footer: position 7 gives 7 - 2 - 5 =
            // 0, which is the first footer's key.
            position= position - headerViews.size() - wrappedAdapter.getItemCount(); //footer的position就是header + 原有的+ 下标
            return footerViews.keyAt(position);
        }
        position = position - headerViews.size(); /* 留出Header的坑 */
        return wrappedAdapter.getItemViewType(position); /* 同样的，返回觉得相关的Adapter处理即可 */
    }

    public boolean isFooterPosition(int position) {
        // Any position past the headers and the wrapped items counts as a footer.
        return position >= (headerViews.size() + wrappedAdapter.getItemCount());
    }

    public boolean isHeaderPosition(int position) {
       return position < headerViews.size();
    }

    @Override
    public int getItemCount() {
        //注意添加header和footer
        return wrappedAdapter.getItemCount() + headerViews.size() + footerViews.size();
    }


    /**
     * Adding the same View instance twice is ignored, because SparseArray.indexOfValue compares
     * with ==. notifyDataSetChanged still runs in either case.
     */
    public void addHeader(View headerView){
        if (headerViews.indexOfValue(headerView) < 0){ //不存在才添加
            headerViews.put(nextHeaderKey ++,headerView); //放入nextHeaderKey的位置
        }
        notifyDataSetChanged(); //记得告知相关的Adapter
    }


    public void addFooter(View footerView){
        if (footerViews.indexOfValue(footerView)<0){
            footerViews.put(nextFooterKey++,footerView);
        }
        notifyDataSetChanged();
    }

    /**
     * A view that was never added is ignored and no refresh happens. Removal drops its key for
     * good, since later additions always take fresh keys.
     */
    public void removeHeader(View headerView){
        int i = headerViews.indexOfValue(headerView);
        if (i<0){
            return;
        }
        headerViews.removeAt(i);
        notifyDataSetChanged();
    }

    public void removeFooter(View footerView){
        int i = footerViews.indexOfValue(footerView);
        if (i < 0){
            return;
        }
        footerViews.removeAt(i);
        notifyDataSetChanged();
    }

    public int getHeaderCount(){
        return headerViews.size();
    }

    /**
     * Each lifecycle callback runs the base implementation where it is called and then passes the
     * same holder or RecyclerView on to the wrapped adapter. The wrapped adapter therefore sees
     * header and footer holders as well as its own.
     */
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (wrappedAdapter != null) {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (wrappedAdapter != null) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (wrappedAdapter != null){
            wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for onViewAttachedToWindow, which needs the layout manager.
        this.recyclerView = recyclerView;
        if (wrappedAdapter != null){
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (wrappedAdapter != null){
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (wrappedAdapter != null){
            wrappedAdapter.onViewAttachedToWindow(holder);
        }

        if (recyclerView == null){
            return;
        }

        // On a GridLayoutManager, every attach installs a new SpanSizeLookup that replaces the
        // previous one. Headers and footers take spanCount columns. Other positions take 1, unless
        // the template type equals the span count as text; for example, spanCount 2 and
        // templateType "2" takes the full row.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int pos) {
                    final int spanCount = gridLayoutManager.getSpanCount();
                    TemplateInfo info = null;

                    // The template check reads the holder captured by the attach call that
                    // installed this lookup, not the holder at pos.
                    if(holder instanceof StaticViewHolder && ((StaticViewHolder) holder).templateHolder!=null){
                        info = ((StaticViewHolder)holder).templateHolder.template;
                    }

                    boolean isType1 = (info != null && TextUtils.equals(info.templateType, String.valueOf(spanCount)));
                    if(isHeaderPosition(pos) || isFooterPosition(pos) || isType1) // consume full column/row
                        return spanCount;
                    return 1;
                }
            });
        } else if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Only StaticViewHolder items can be marked full span. The flag is set on the item's
            // StaggeredGridLayoutManager.LayoutParams and is not cleared here.
            if(!(holder instanceof StaticViewHolder)) return;
            final int spanCount = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            TemplateInfo info = null;
            if(((StaticViewHolder) holder).templateHolder!=null){
                info = ((StaticViewHolder)holder).templateHolder.template;
            }
            boolean isType1 = (info != null && TextUtils.equals(info.templateType, String.valueOf(spanCount)));
            if(isHeaderPosition(holder.getAdapterPosition()) || isFooterPosition(holder.getAdapterPosition()) || isType1) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }
}
