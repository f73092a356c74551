/*
 * Shows a horizontal, scrollable row of tags built from a list of CommonFilterEntry and keeps
 * their labels in step with the applied filters. Tapping a tag first re-syncs its sub-entries'
 * selected flags from the last applied map. It then opens a FilterPopup through PopupManager, and
 * each pick goes out to OnFilterClickListener as a map with a single key. Applied state comes back
 * through StateHub as a map that is stored, written into the sub-entries' selected flags and
 * redrawn. The outer view and its adapter share one list instance. Registering with the hub starts
 * in the constructor, stops on detach and starts again on the next attach.
 */
package com.taobao.tphome.search.customview.filter.view;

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
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.popup.FilterPopup;
import com.taobao.tphome.search.customview.filter.popup.PopupManager;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterStyleEntry;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.OnFilterClickListener;
import app.support.PopupListenerAdapter;
import app.support.StateListener;

/**
 * Horizontal row of filter tags. Each tag shows either its title or its currently selected option,
 * and tapping a tag opens a FilterPopup with its options. Selections go out through
 * OnFilterClickListener, and the applied state comes back through StateHub.
 */
public class TagFilterView extends FrameLayout implements StateListener {
    /**
     * When this holds an IpChange, each method here passes its name, signature and arguments to
     * ipc$dispatch and skips its own body. Each nested and anonymous class has its own such static
     * field.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created once and handed to the adapter, which keeps the same list as its entries.
     * setFilterData therefore changes it in place instead of replacing it, so the adapter sees the
     * new items.
     */
    private List<CommonFilterEntry> dataList;
    private OnFilterClickListener listener;
    private TagFilterAdapter adapter;
    /**
     * Last map received from StateHub, stored as the same object rather than copied. It is null
     * until the first update, and checkFilterData does nothing while it is null.
     */
    private Map<String, CommonFilterEntry> filterData;
    /**
     * Prevents a second registration: the constructor already registers, so the first attach skips
     * it. Detach clears the flag so that a later re-attach registers again.
     */
    private boolean stateRegistered;

    /**
     * The callback reads this field when a selection happens, so setting it after construction
     * still takes effect.
     */
    public void setOnFiltersClickListener(OnFilterClickListener listener) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setOnFiltersClickListener.(Ltb/fco;)V", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    public TagFilterView(@NonNull Context context) {
        this(context, null);
    }

    public TagFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so initView always runs during construction.
     */
    public TagFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the horizontal list, connects the adapter callback to this view and registers with
     * StateHub. The null checks let it reuse an existing list and adapter.
     */
    public void initView(Context context) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Only the left side is padded, by 16dp converted to pixels.
        setPadding(DisplayUtils2.dpToPx(16.0F), 0, 0, 0);
        TRecyclerView recyclerView = new TRecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        if (adapter == null) {
            adapter = new TagFilterAdapter(getContext(), dataList);
        }
        adapter.setCallback(new TagFilterAdapter.SelectionListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFilterSelected(Map<String, CommonFilterEntry> selectedFilters) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, selectedFilters});
                    return;
                }
                // A null listener drops the selection. The second argument is always null here.
                // This path neither changes dataList nor redraws. In this class, labels are
                // redrawn only from onStateUpdate and setFilterData.
                if (listener != null) {
                    listener.onFilterClick(selectedFilters, null);
                }

            }

            @Override
            public void onFilterReset() {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                // Runs on every tag tap before the popup is built, so the flags the popup receives
                // match the last map from StateHub and not whatever state they were left in.
                TagFilterView.this.checkFilterData();
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, params);
        // Receive the selected filters published under search/filterChange
        StateHubManager.getInstance().registerListener("search", "filterChange", this);
        // Recorded so that the first onAttachedToWindow does not register this listener a second
        // time.
        stateRegistered = true;
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The flag is false only after onDetachedFromWindow, for example when the view is removed
        // and added back.
        if (!stateRegistered) {
            StateHubManager.getInstance().registerListener("search", "filterChange", this);
            stateRegistered = true;
        }
    }


    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            // Stops hub updates while the view is off the window. Clearing the flag lets the next
            // attach register again.
            StateHubManager.getInstance().unregisterListener("search", "filterChange", this);
            stateRegistered = false;
        }
    }

    /**
     * The stored filterData is not applied here. The new entries show whatever selected flags they
     * carry until the next StateHub update or tag tap calls checkFilterData.
     */
    public void setFilterData(List<CommonFilterEntry> data) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setFilterData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }
        dataList.clear();
        dataList.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Rewrites the selected flags from filterData but does not redraw, so callers must notify the
     * adapter. Tags whose property is not a key are left alone, and a key mapped to null clears
     * every flag. For example, with {"color": entry whose property is "red"}, the color tag's red
     * sub-entry becomes true and blue becomes false, while a "size" tag keeps its flags.
     */
    public void checkFilterData() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("checkFilterData.()V", new Object[]{this});
            return;
        }
        if (filterData == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            CommonFilterEntry entry = dataList.get(i);
            if (entry == null || entry.subdata == null) {
                continue;
            }
            // containsKey separates a missing key (leave the tag unchanged) from a key explicitly
            // mapped to null (clear it). get alone returns null in both cases.
            if (!filterData.containsKey(entry.property)) {
                continue;
            }
            CommonFilterEntry selectedEntry = filterData.get(entry.property);
            if (selectedEntry == null) {
                for (int k = 0; k < entry.subdata.size(); k++) {
                    if (entry.subdata.get(k) == null) {
                        continue;
                    }
                    entry.subdata.get(k).selected = false;
                }
                continue;
            }
            for (int j = 0; j < entry.subdata.size(); j++) {
                if (entry.subdata.get(j) == null) {
                    continue;
                }
                // Matches on the property string, not on identity, so the map may carry a
                // different object than the one held in subdata.
                if (entry.subdata.get(j).property.equals(selectedEntry.property)) {
                    entry.subdata.get(j).selected = true;
                } else {
                    entry.subdata.get(j).selected = false;
                }
            }
        }
    }

    @Override
    public void onStateUpdate(String namespace, Object newValue) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, namespace, newValue});
            return;
        }
        if (newValue instanceof HashMap) {
            filterData = (Map<String, CommonFilterEntry>) newValue;
            checkFilterData();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Holds the tag's label and arrow icon, which are looked up once from the inflated item
     * layout.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        public TextView titleView;
        public ImageView arrowView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View contentView) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, contentView});
                return;
            }
            titleView = contentView.findViewById(R.id.msearch_filter_tag_name);
            arrowView = contentView.findViewById(R.id.msearch_filter_tag_arrow);
        }
    }

    /**
     * Uses a single view type, and every row is drawn by renderItem.
     */
    public static class TagFilterAdapter extends RecyclerView.Adapter {
        public static transient volatile IpChange $ipChange;
        /**
         * The same list object as TagFilterView.dataList, so in-place changes made by the outer
         * view show up after a notify.
         */
        private List<CommonFilterEntry> entries;
        private Context context;

        /**
         * When this is null, taps still open the popup, but nothing is reset and selections are
         * not passed on.
         */
        private SelectionListener callback;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, position});
            } else {
                // The cast holds because onCreateViewHolder only produces FilterViewHolder through
                // createItemHolder.
                renderItem((FilterViewHolder) holder, position);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (RecyclerView.ViewHolder) ipChange$.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, viewType});
            }
            return createItemHolder(parent, viewType);
        }

        public TagFilterAdapter(Context context, List<CommonFilterEntry> dataList) {
            entries = dataList;
            this.context = context;
        }

        /**
         * viewType is ignored. Because the item is inflated with no parent, LayoutInflater does
         * not apply the root's layout_ attributes, and RecyclerView supplies its own layout params
         * when it adds the item.
         */
        public FilterViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (FilterViewHolder) ipChange$.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/search/customview/filter/view/TagFilterView$b;", new Object[]{this, parent, viewType});
            }
            View convertView = LayoutInflater.from(context).inflate(R.layout.msearch_filter_tagview_item, null);
            FilterViewHolder holder = new FilterViewHolder(convertView);
            return holder;
        }

        public void setCallback(SelectionListener listener) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/view/TagFilterView$a$a;)V", new Object[]{this, listener});
                return;
            }
            callback = listener;
        }

        /**
         * The label is the first non-null selected sub-entry's name, in bold and #111111. Without
         * a selection it is the entry's own name, in normal weight and #333333. For example,
         * subdata [a, b(selected), c(selected)] shows b.
         */
        public void renderItem(FilterViewHolder holder, int position) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/view/TagFilterView$b;I)V", new Object[]{this, holder, position});
                return;
            }
            CommonFilterEntry entry = entries.get(position);

            if (entry != null && entry.subdata != null) {
                // The loop stops at the first selected sub-entry, so with several selected only
                // the earliest in list order is shown.
                boolean isSelected = false;
                for (int i = 0; i < entry.subdata.size(); i++) {
                    if (entry.subdata.get(i) == null) {
                        continue;
                    }
                    if (entry.subdata.get(i).selected) {
                        isSelected = true;
                        holder.titleView.setTypeface(null, Typeface.BOLD);
                        holder.titleView.setTextColor(Color.parseColor("#111111"));
                        holder.titleView.setText(entry.subdata.get(i).name);
                        break;
                    }
                }
                if (!isSelected) {
                    holder.titleView.setTypeface(null, Typeface.NORMAL);
                    holder.titleView.setTextColor(Color.parseColor("#333333"));
                    holder.titleView.setText(entry.name);
                }

                // A new listener is set on every bind and captures this entry and holder.
                // Rebinding a recycled holder replaces it with the current row's entry.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        if (callback != null) {
                            callback.onFilterReset();
                        }
                        // Style and select type are converted from the entry's raw fields. The
                        // tapped tag is the anchor, and the popup receives the entry's own subdata
                        // list.
                        FilterPopup popup = new FilterPopup.Builder()
                                .setStyle(SubFilterStyleEntry.convertValue(entry.filterTypeStyle))
                                .setSelectType(SubFilterSelecteType.convertValue(entry.filterSelectType))
                                .setAnchor(holder.itemView)
                                .setEntries(entry.subdata)
                                .setFilterChangeListener(new FilterPopup.FilterChangeListener() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void onFilterChanged(FilterPopup popup, CommonFilterEntry selectedEntry) {
                                        IpChange ipChange$ = $ipChange;
                                        if (ipChange$ instanceof IpChange) {
                                            ipChange$.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/popup/a;Lcom/taobao/tphome/search/customview/filter/entry/CommonFilterEntry;)V", new Object[]{this, popup, selectedEntry});
                                            return;
                                        }
                                        // A fresh map with one key. A cleared choice is kept as an
                                        // explicit null value, which checkFilterData reads through
                                        // containsKey as "clear all" rather than "unchanged".
                                        Map<String, CommonFilterEntry> data = new HashMap<>();
                                        if (selectedEntry == null) {
                                            data.put(entry.property, null);
                                        } else {
                                            data.put(entry.property, selectedEntry);
                                        }
                                        if (callback != null) {
                                            callback.onFilterSelected(data);
                                        }
                                        // After reporting, the popup is closed through
                                        // PopupManager. The popup argument passed to this listener
                                        // is not used.
                                        PopupManager.getInstance().dismiss();

                                    }
                                })
                                .build();
                        // These callbacks only switch the arrow icon. They capture the holder, so
                        // the icon changes on whichever row the holder shows at that moment.
                        popup.setPopupConfig(new PopupListenerAdapter() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onBeforeShow(BasePopupView popupView) {
                                IpChange ipChange$ = $ipChange;
                                if (ipChange$ instanceof IpChange) {
                                    ipChange$.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/xpopup/core/BasePopupView;)V", new Object[]{this, popupView});
                                    return;
                                }
                                // The arrow changes when the popup starts to show, again once
                                // it is shown, and back when it is dismissed.
                                holder.arrowView.setImageResource(R.drawable.msearch_filter_arrow_bottom);

                            }

                            @Override
                            public void onShow(BasePopupView popupView) {
                                IpChange ipChange$ = $ipChange;
                                if (ipChange$ instanceof IpChange) {
                                    ipChange$.ipc$dispatch("b.(Lcom/taobao/tphome/common/uikit/xpopup/core/BasePopupView;)V", new Object[]{this, popupView});
                                    return;
                                }
                                super.onShow(popupView);
                                holder.arrowView.setImageResource(R.drawable.msearch_filter_arrow_top);
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                IpChange ipChange$ = $ipChange;
                                if (ipChange$ instanceof IpChange) {
                                    ipChange$.ipc$dispatch("onDismiss.(Lcom/taobao/tphome/common/uikit/xpopup/core/BasePopupView;)V", new Object[]{this, popupView});
                                    return;
                                }
                                super.onDismiss(popupView);
                                holder.arrowView.setImageResource(R.drawable.msearch_filter_arrow_bottom);
                            }
                        });
                        // The popup is handed to PopupManager with the tag's property as its key.
                        PopupManager.getInstance().show(entry.property, popup);
                    }
                });
            } else {
                // Entries that are null or have no subdata get the plain style. Their click
                // listener is removed because holders are recycled, and a listener left from an
                // earlier row would otherwise open that row's popup.
                holder.titleView.setTypeface(null, Typeface.NORMAL);
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                holder.titleView.setText(entry != null ? entry.name : null);
                holder.itemView.setOnClickListener(null);
            }

        }

        @Override
        public int getItemCount() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return ((Number) ipChange$.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }
            // TagFilterView always passes a non-null list, so 0 here only applies when the adapter
            // is built elsewhere with null.
            if (entries == null) return 0;
            return entries.size();
        }

        /**
         * Connects the adapter to its owner. onFilterSelected receives the single-key map from a
         * popup pick, and onFilterReset fires on each tag tap before its popup is built.
         */
        public interface SelectionListener {

            void onFilterSelected(Map<String, CommonFilterEntry> data);

            void onFilterReset();
        }
    }
}
