/*
 * Shows a horizontal row of filter tags, one per parent CommonFilterEntry, and opens a FilterPopup
 * of that entry's sub-options when a tag is tapped. TagFilterView owns the entry list and hands
 * the same list to TagFilterAdapter, so appending through setFilterData shows up in the row after
 * notifyDataSetChanged. A popup choice becomes a map of parent property to chosen entry, which
 * flows from the adapter's FilterChangeListener to the outer OnFiltersClickListener. Selection
 * state comes back through StateHubManager as the "filterChange" state in the "search" namespace.
 * checkFilterData copies it into the sub-entries' selected flags, and bindHolder reads those flags
 * to style each tag.
 */
package com.taobao.tphome.common.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DensityUtil;
import com.taobao.tphome.R;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.common.filter.popup.FilterPopup;
import com.taobao.tphome.common.filter.popup.PopupManager;
import com.taobao.tphome.common.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.common.filter.typecontants.SubFilterStyleEntry;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.PopupListenerAdapter;
import app.support.StateListener;
import com.taobao.android.statehub.StateHubManager;
import tb.OnFiltersClickListener;

/**
 * 标签式筛选项view
*/
public class TagFilterView extends FrameLayout implements StateListener {

    /**
     * When this static hook is non-null, each method in the class forwards its arguments to
     * ipc$dispatch and returns without running its own body. Value-returning methods return the
     * dispatch result instead.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Receives the property-to-entry map built when a popup choice is made. Until it is set,
     * choices are dropped silently because the adapter callback checks it for null.
     */
    public void setOnFiltersClickListener(OnFiltersClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setOnFiltersClickListener.(Ltb/dyi;)V", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }


    /**
     * Parent entries, one tag each. The same list object is the adapter's entries, so it must be
     * changed in place and never reassigned.
     */
    private List<CommonFilterEntry> dataList;

    private TagFilterAdapter adapter;

    private OnFiltersClickListener listener;
    /**
     * Last filter map received from the state hub, keyed by parent property. It stays null until
     * the first HashMap update arrives, and until then checkFilterData does nothing.
     */
    private Map<String, CommonFilterEntry> filterData;

    public TagFilterView(@NonNull Context context) {
        this(context, null);
    }

    public TagFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the single horizontal RecyclerView child and wires the adapter's callbacks back into
     * this view. The null checks mean a repeat call keeps the existing list and adapter instead of
     * replacing them.
     */
    public void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        if(dataList == null){
            dataList = new ArrayList<>();
        }
        // Left padding only, 16dp converted to pixels, so the first tag is inset while the row can
        // still scroll to the right edge.
        this.setPadding(DensityUtil.dp2px(16f), 0, 0, 0);

        RecyclerView recyclerView = new TRecyclerView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        if(adapter == null){
            adapter = new TagFilterAdapter(getContext(),dataList);
        }
        // Bridges adapter events to this view: a popup choice goes to the outer listener, and a
        // tag tap first re-syncs the selected flags from the stored filter map.
        adapter.setListener(new TagFilterAdapter.FilterChangeListener(){
            public static transient volatile IpChange $ipChange;
            @Override
            public void onFilterSelected(Map<String, CommonFilterEntry> filterMap) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, filterMap});
                    return;
                }
                if(listener != null){
                    listener.onFiltersClick(filterMap);
                }
            }
            @Override
            public void onRefresh() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                checkFilterData();
            }
        });
        recyclerView.setAdapter(adapter);
        this.addView(recyclerView,params);


        // listen for filter changes published under the search namespace
        StateHubManager.getInstance().registerListener("search","filterChange", this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes state updates when the view returns to a window, without a duplicate entry.
        StateHubManager.getInstance().unregisterListener("search","filterChange",this);
        StateHubManager.getInstance().registerListener("search","filterChange", this);
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow so a detached view stops receiving hub
        // updates.
        StateHubManager.getInstance().unregisterListener("search","filterChange",this);
    }

    /**
     * Appends rather than replaces, so calling this twice with the same list shows every tag
     * twice. A null argument makes addAll throw.
     */
    public void setFilterData(List<CommonFilterEntry> subdata){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setFilterData.(Ljava/util/List;)V", new Object[]{this, subdata});
            return;
        }
        dataList.addAll(subdata);
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks, for each parent whose property is a key in filterData, which sub-entry is selected.
     * Example: filterData {"color" → entry with property "red"} and a parent "color" with subs red
     * and blue gives red.selected = true and blue.selected = false. Parents whose property is not
     * a key keep their flags. Parents with null subdata are skipped.
     */
    public void checkFilterData(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkFilterData.()V", new Object[]{this});
            return;
        }
        if(filterData != null){
            for(int i = 0; i < dataList.size(); i++){
                CommonFilterEntry tmpParent = dataList.get(i);
                if(tmpParent != null && tmpParent.subdata != null){
                    // containsKey is used instead of get so that a key mapped to null is told
                    // apart from an absent key: the first clears every sub, the second leaves the
                    // parent untouched.
                    if(filterData.containsKey(tmpParent.property)){
                        CommonFilterEntry tmpSub = filterData.get(tmpParent.property);
                        if(tmpSub == null){
                            for(int j = 0; j < tmpParent.subdata.size(); j++){
                                if(tmpParent.subdata.get(j) != null){
                                    tmpParent.subdata.get(j).selected = false;
                                }
                            }
                        }else{
                            // Every non-null sub is written, not just the match, so an earlier
                            // selection is cleared. If several subs share the chosen property, all
                            // of them end up selected.
                            for (int k = 0; k < tmpParent.subdata.size(); k++) {
                                if(tmpParent.subdata.get(k) != null){
                                    if(tmpParent.subdata.get(k).property.equals(tmpSub.property)) {
                                        tmpParent.subdata.get(k).selected = true;
                                    }else{
                                        tmpParent.subdata.get(k).selected = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The key is not inspected. Any HashMap state is taken as the filter map, and other state
     * types are ignored without touching the stored map.
     */
    @Override
    public void onStateUpdate(String key,Object state){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, key, state});
            return;
        }
        // The flags are updated before notifying the adapter, so rebinding reads the new
        // selection. The cast to Map<String, CommonFilterEntry> is unchecked, so wrong value types
        // surface only later as a ClassCastException.
        if(state instanceof HashMap){
            filterData = (Map<String, CommonFilterEntry>) state;
            checkFilterData();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Binds one tag per entry and owns the tap-to-popup flow. Its listener is the only channel
     * back to the enclosing view.
     */
    public static class TagFilterAdapter extends RecyclerView.Adapter{
        public static transient volatile IpChange $ipChange;

        /**
         * Static accessor that the anonymous click and selection handlers use to read the private
         * listener. It is read at click time, so a listener set after binding is still used.
         */
        public static FilterChangeListener getListener(TagFilterAdapter adapter) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (FilterChangeListener) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/view/TagFilterView$a;)Lcom/taobao/tphome/common/filter/view/TagFilterView$a$a;", new Object[]{adapter});
            }
            return adapter.listener;
        }

        private Context context;
        private List<CommonFilterEntry> entries;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, position});
                return;
            }
            bindHolder((TagViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, viewType});
            }
            return createHolder(parent, viewType);
        }

        public TagFilterAdapter(Context context,List<CommonFilterEntry> entries){
            this.entries = entries;
            this.context = context;
        }

        /**
         * Inflates each tag without a parent, so layout parameters on the item's root in the XML
         * are not applied.
         */
        public TagViewHolder createHolder(ViewGroup parent,int viewType){
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TagViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/common/filter/view/TagFilterView$b;", new Object[]{this, parent, viewType});
            }
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.tph_tag_filter_item, null);
            TagViewHolder holder = new TagViewHolder(view);
            return holder;
        }

        private FilterChangeListener listener;

        public void setListener(FilterChangeListener listener) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/view/TagFilterView$a$a;)V", new Object[]{this, listener});
                return;
            }
            this.listener = listener;
        }

        /**
         * Styles the tag from its sub-entries and installs a click handler that captures this
         * holder and entry. The first selected sub found wins. Example: subs [red (selected), blue
         * (selected)] show "red" in bold #111111. With no selected sub, the parent name is shown
         * in normal #333333.
         */
        public void bindHolder(TagViewHolder holder,int position){
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/view/TagFilterView$b;I)V", new Object[]{this, holder, position});
                return;
            }
            CommonFilterEntry entry = entries.get(position);
            if(entry != null && entry.subdata != null){

                boolean isSelected = false;
                for(int i = 0;i < entry.subdata.size(); i++){
                    if(entry.subdata.get(i) != null){
                        if(entry.subdata.get(i).selected){
                            isSelected = true;
                            holder.titleView.setTypeface(null, Typeface.BOLD);
                            holder.titleView.setTextColor(Color.parseColor("#111111"));
                            holder.titleView.setText(entry.subdata.get(i).name);
                            break;
                        }
                    }
                }
                // Both branches set typeface, color and text. Holders are recycled, so any
                // attribute left unset would keep the previous row's style. A null entry or null
                // subdata shows the plain title and no click listener.
                if(!isSelected){
                    holder.titleView.setTypeface(null, Typeface.NORMAL);
                    holder.titleView.setTextColor(Color.parseColor("#333333"));
                    holder.titleView.setText(entry.name);
                }

                // Replaces any handler from an earlier bind of this recycled holder, so each tap
                // acts on the entry currently shown.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // onRefresh runs checkFilterData before the popup is built, so the popup
                        // receives subdata whose selected flags match the latest hub state.
                        if (getListener(TagFilterAdapter.this) != null) {
                            getListener(TagFilterAdapter.this).onRefresh();
                        }

                        // Popup style and single or multi selection come from the entry's own type
                        // fields. The popup is anchored under the tapped tag and lists the entry's
                        // subdata.
                        final FilterPopup popup = new FilterPopup.PopupBuilder().setStyle(SubFilterStyleEntry.convertValue(entry.filterTypeStyle)).setSelectType(SubFilterSelecteType.convertValue(entry.filterSelectType)).setAnchorView(holder.itemView).setData(entry.subdata).setEntrySelectListener(new FilterPopup.EntrySelectListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onEntrySelected(FilterPopup popup, CommonFilterEntry selectedEntry) {
                                IpChange ipChange2 = $ipChange;
                                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                                    ipChange2.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/popup/a;Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;)V", new Object[]{this, popup, selectedEntry});
                                    return;
                                }
                                // A fresh map holding one key per choice. A null choice is
                                // forwarded as the property mapped to null. If that map later
                                // reaches checkFilterData as filterData, the null clears every sub
                                // of this parent. This handler does not change any selected flag
                                // itself.
                                Map<String,CommonFilterEntry> map = new HashMap<String,CommonFilterEntry>();
                                if(selectedEntry == null){
                                    map.put(entry.property,null);
                                }else{
                                    map.put(entry.property,selectedEntry);
                                }
                                if(getListener(TagFilterAdapter.this) != null){
                                    getListener(TagFilterAdapter.this).onFilterSelected(map);
                                }
                                // Dismisses through the manager rather than the popup instance,
                                // which also fires onDismiss below and flips the arrow back down.
                                PopupManager.getInstance().dismiss();
                            }
                        }).build();

                        // Keeps the tag's arrow in step with the popup: up while it is shown, down
                        // once it is dismissed.
                        popup.setPopupViewListener(new PopupListenerAdapter() {

                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onShow(BasePopupView popupView) {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 != null && (ipChange3 instanceof IpChange)) {
                                    ipChange3.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/xpopup/core/BasePopupView;)V", new Object[]{this, popupView});
                                    return;
                                }
                                holder.arrowView.setImageResource(R.drawable.tph_arrow_up_black);
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 != null && (ipChange3 instanceof IpChange)) {
                                    ipChange3.ipc$dispatch("b.(Lcom/taobao/tphome/common/uikit/xpopup/core/BasePopupView;)V", new Object[]{this, popupView});
                                    return;
                                }
                                super.onDismiss(popupView);
                                holder.arrowView.setImageResource(R.drawable.tph_arrow_down_black);
                            }

                        });
                        // Showing is delegated to PopupManager with the parent property as key, so
                        // the manager decides how this popup relates to one already open.
                        PopupManager.getInstance().show(entry.property,popup);

                    }
                });

            }else{
                holder.titleView.setTypeface(null, Typeface.NORMAL);
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                holder.titleView.setText(entry != null ? entry.name : null);
                holder.itemView.setOnClickListener(null);
            }
        }

        /**
         * A null entry list counts as an empty row instead of throwing.
         */
        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }
            if(entries == null){
                return 0;
            }else{
                return entries.size();
            }
        }

        /**
         * Implemented by TagFilterView. onRefresh fires on every tag tap before the popup opens,
         * and onFilterSelected fires once per popup choice.
         */
        public interface FilterChangeListener {
            void onFilterSelected(Map<String, CommonFilterEntry> filterMap);

            void onRefresh();
        }
    }

    /**
     * Caches the title and arrow views so bindHolder and the popup callbacks can restyle them
     * without searching the item each time.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder{
        public static transient volatile IpChange $ipChange;

        public TextView titleView;

        public ImageView arrowView;

        public TagViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }
        private void bindViews(View item) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, item});
                return;
            }
            this.titleView = (TextView)item.findViewById(R.id.tv_title);
            this.arrowView = (ImageView)item.findViewById(R.id.iv_arrow);
        }
    }


}
