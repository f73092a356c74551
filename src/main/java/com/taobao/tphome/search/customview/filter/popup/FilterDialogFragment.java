/*
 * Shows a dialog on the right side of the screen that lists filter groups and collects the chosen
 * item of each group. Each group can expand into a nested list of its items. setFilterData must be
 * called before the view is created, because onCreateView runs initFilterData on that list.
 * initFilterData marks groups that already have a selected item as expanded and fills filterData,
 * a map from each group's property to its selected item or null. An item click toggles the item's
 * selected flag and clears the other items in its group through FilterItemAdapter's listener, then
 * reaches filterData through FilterGroupAdapter's listener. Reset clears the map and every item's
 * flag, and ensure hands the map to the OnFilterClickListener.
 */
package com.taobao.tphome.search.customview.filter.popup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.OnFilterClickListener;

public class FilterDialogFragment extends DialogFragment {
    /**
     * When this static hook is set, each method of this class passes its arguments to it under a
     * signature string and skips its own body. The nested classes keep hooks of their own.
     */
    public transient static volatile IpChange $ipChange;
    private TRecyclerView tRecyclerView;
    private TextView tv_reset;
    private TextView tv_ensure;
    /**
     * The same list is handed to FilterGroupAdapter, so selected and expend changes made here and
     * in the adapters are seen by both.
     */
    private List<CommonFilterEntry> dataList;
    private FilterGroupAdapter adapter;
    /**
     * Maps each group's property to its selected item, or to null when none is chosen. Ensure
     * passes this map itself, not a copy, to the listener.
     */
    private Map<String, CommonFilterEntry> filterData;
    private OnFilterClickListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // The style has to be set here, before the dialog is created, for the no-title
            // right-side style to take effect.
            setStyle(STYLE_NO_TITLE, R.style.Dialog_Right);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (View) $ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            // Pins the window to the right edge, 275dp wide and full height, with a transparent
            // background and no decor padding so the layout fills it.
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.transparent_background);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.RIGHT;
                params.width = DisplayUtils2.dpToPx(275f);
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
            View view = inflater.inflate(R.layout.filter_dialog_layout, container);
            tRecyclerView = (TRecyclerView) view.findViewById(R.id.rv_dialog_list);
            tv_ensure = (TextView) view.findViewById(R.id.tv_filter_dialog_ensure);
            tv_reset = (TextView) view.findViewById(R.id.tv_filter_dialog_reset);
            // Reset clears every selection but keeps the dialog open. Nothing reaches the listener
            // until ensure is pressed.
            tv_reset.setOnClickListener(new View.OnClickListener() {
                public transient static volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    resetFilterData();
                }
            });
            tv_ensure.setOnClickListener(new View.OnClickListener() {
                public transient static volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    } else if (listener != null) {
                        // The second argument is always null here. Groups without a choice are
                        // present as keys with null values.
                        listener.onFilterClick(filterData, null);
                    }
                }
            });
            // Must run before the adapter binds, since it sets expend on each group, and expend
            // decides which nested lists start open.
            initFilterData();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            adapter = new FilterGroupAdapter(getContext(), dataList);
            adapter.setListener(new FilterGroupAdapter.OnGroupItemSelectedListener() {
                public transient static volatile IpChange $ipChange;

                @Override
                public void onGroupItemSelected(CommonFilterEntry groupEntry, CommonFilterEntry itemEntry) {
                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/entry/CommonFilterEntry;Lcom/taobao/tphome/search/customview/filter/entry/CommonFilterEntry;)V", new Object[]{this, groupEntry, itemEntry});
                    } else if (itemEntry.selected) {
                        filterData.put(groupEntry.property, itemEntry);
                    } else {
                        filterData.put(groupEntry.property, null);
                    }

                }
            });
            tRecyclerView.setLayoutManager(layoutManager);
            tRecyclerView.setAdapter(adapter);
            return view;
        }
    }

    /**
     * Stores the callback that ensure calls. It can be set before or after the view exists,
     * because it is read only at click time.
     */
    public void setFiltersClickCallBack(OnFilterClickListener callBack) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setFiltersClickCallBack.(Ltb/fco;)V", new Object[]{this, callBack});
        } else {
            listener = callBack;
        }

    }

    /**
     * Must be called before onCreateView, where the list is read by initFilterData and given to
     * the adapter. A later call does not reach the adapter already shown until the view is created
     * again.
     */
    public void setFilterData(List<CommonFilterEntry> dataList) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setFilterData.(Ljava/util/List;)V", new Object[]{this, dataList});
        } else {
            this.dataList = dataList;
        }
    }

    // 将原始数据转换为提供展示的数据
    private void initFilterData() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initFilterData.()V", new Object[]{this});
        } else {
            // Created once and reused when the view is recreated, so keys from an earlier run
            // remain, with their values cleared.
            if (filterData == null) {
                filterData = new HashMap<>();
            } else {
                for (String key : filterData.keySet()) {
                    filterData.put(key, null);
                }
            }
            // With no list, the map stays empty or holds only the cleared keys from an earlier
            // run.
            if (dataList == null) {
                return;
            }
            // Each group with subdata starts collapsed and opens only if an item is preselected.
            // Only the first selected item is stored: with items b and c both selected, b goes
            // into the map while c keeps its flag.
            for (int i = 0; i < dataList.size(); i++) {
                CommonFilterEntry entry = dataList.get(i);
                if (entry != null && entry.subdata != null) {
                    entry.expend = false;
                    for (int j = 0; j < entry.subdata.size(); j++) {
                        // Null items are skipped rather than ending the search.
                        if (entry.subdata.get(j) != null && entry.subdata.get(j).selected) {
                            entry.expend = true;
                            filterData.put(entry.property, entry.subdata.get(j));
                            break;
                        }
                    }
                    // Adds a null entry only for a property that is still absent. A property
                    // already put by an earlier group keeps its value.
                    if (!filterData.containsKey(entry.property)) {
                        filterData.put(entry.property, null);
                    }
                }
            }

        }
    }

    /**
     * Sets every known key to null rather than clearing the map, so the listener still sees one
     * key per group. filterData is created in onCreateView, before this button can be clicked.
     */
    private void resetFilterData() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("resetFilterData.()V", new Object[]{this});
        } else {
            for (String key : filterData.keySet()) {
                filterData.put(key, null);
            }
            refreshData();
        }
    }

    /**
     * Deselects every item and collapses each group that has at least one non-null item, then
     * rebinds the whole group list so the nested lists and arrows match.
     */
    private void refreshData() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("refreshData.()V", new Object[]{this});
        } else {
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    CommonFilterEntry entry = dataList.get(i);
                    if (entry != null && entry.subdata != null) {
                        for (int j = 0; j < entry.subdata.size(); j++) {
                            if (entry.subdata.get(j) != null) {
                                entry.subdata.get(j).selected = false;
                                entry.expend = false;
                            }
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Shows one row per group. Each bound row gets its own nested FilterItemAdapter over that
     * group's subdata list.
     */
    public static class FilterGroupAdapter extends RecyclerView.Adapter {
        public transient static volatile IpChange $ipChange;
        private List<CommonFilterEntry> dataList;
        private Context context;
        private OnGroupItemSelectedListener listener;

        public FilterGroupAdapter(Context context, List<CommonFilterEntry> dataList) {

            this.dataList = dataList;
            this.context = context;
        }

        public void setListener(OnGroupItemSelectedListener listener) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/popup/FilterDialogFragment$a$a;)V", new Object[]{this, listener});
            } else {
                this.listener = listener;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
            } else {
                // There is one view type, so viewType only fills the position parameter, which
                // createGroupViewHolder does not read.
                return createGroupViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            } else {
                // The cast holds because every holder comes from createGroupViewHolder.
                bindGroupViewHolder((FilterGroupViewHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return ((Number) $ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            } else if (dataList == null) {
                // A null list shows no rows rather than failing.
                return 0;
            } else {
                return dataList.size();
            }
        }

        public FilterGroupViewHolder createGroupViewHolder(ViewGroup parent, int position) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (FilterGroupViewHolder) $ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/search/customview/filter/popup/FilterDialogFragment$d;", new Object[]{this, parent, new Integer(position)});
            } else {
                // Inflated with a null parent, so the layout_ attributes on the XML root are not
                // applied.
                View view = LayoutInflater.from(context).inflate(R.layout.filter_dialog_category_view, null);
                FilterGroupViewHolder holder = new FilterGroupViewHolder(view);
                return holder;
            }
        }

        public void bindGroupViewHolder(final FilterGroupViewHolder holder, int position) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/popup/FilterDialogFragment$d;I)V", new Object[]{this, holder, new Integer(position)});
            } else {
                final CommonFilterEntry groupEntry = dataList.get(position);
                // Null groups and groups without subdata are not bound.
                if (groupEntry == null || groupEntry.subdata == null) {
                    return;
                }
                // The stored expend flag, not the view, decides the nested list's visibility and
                // the arrow icon. A recycled holder therefore shows the state of the group now
                // bound to it.
                if (groupEntry.expend) {
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.arrow.setImageResource(R.drawable.filter_drop_down_arrow);
                } else {
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.arrow.setImageResource(R.drawable.filter_right_arrow);
                }
                holder.title.setText(groupEntry.name);
                // Toggling updates the views in place without notifying the adapter. Writing
                // expend on the entry keeps the state when the row is rebound later.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        } else {
                            if (groupEntry.expend) {
                                groupEntry.expend = false;
                                holder.recyclerView.setVisibility(View.GONE);
                                holder.arrow.setImageResource(R.drawable.filter_right_arrow);
                            } else {
                                groupEntry.expend = true;
                                holder.recyclerView.setVisibility(View.VISIBLE);
                                holder.arrow.setImageResource(R.drawable.filter_drop_down_arrow);
                            }
                        }

                    }
                });
                // A new item adapter and layout manager are built on every bind, pointing at this
                // group's own subdata list.
                final FilterItemAdapter itemAdapter = new FilterItemAdapter(context, groupEntry.subdata);
                itemAdapter.setListener(new FilterItemAdapter.FilterItemListener() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onItemSelected(CommonFilterEntry itemEntry) {
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/entry/CommonFilterEntry;)V", new Object[]{this, itemEntry});
                        } else if (itemEntry == null) {
                            return;
                        } else {
                            // Clears every item whose property differs from the clicked one, which
                            // gives single choice per group. With a, b, c and b selected, clicking
                            // c leaves only c selected; clicking c again leaves none. Items that
                            // share the clicked item's property keep their flag.
                            for (int i = 0; i < groupEntry.subdata.size(); i++) {
                                if (groupEntry.subdata.get(i) != null && !groupEntry.subdata.get(i).property.equals(itemEntry.property)) {
                                    groupEntry.subdata.get(i).selected = false;
                                }
                            }
                            // Rebinding the nested list also refreshes the clicked item's own
                            // check icon.
                            itemAdapter.notifyDataSetChanged();
                            if (listener != null) {
                                // Hands the group and item up to the fragment, which records the
                                // choice in filterData.
                                listener.onGroupItemSelected(groupEntry, itemEntry);
                            }
                        }

                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recyclerView.setLayoutManager(layoutManager);
                holder.recyclerView.setAdapter(itemAdapter);
            }
        }

        /**
         * Implemented by the fragment to learn of each item click, with the item's selected flag
         * already updated.
         */
        public interface OnGroupItemSelectedListener {
            void onGroupItemSelected(CommonFilterEntry groupEntry, CommonFilterEntry itemEntry);
        }
    }

    /**
     * Holds the header row (container, title, arrow) and the nested item list of one group row.
     */
    public static class FilterGroupViewHolder extends RecyclerView.ViewHolder {
        public transient static volatile IpChange $ipChange;
        public RelativeLayout container;
        public TextView title;
        public ImageView arrow;
        public TRecyclerView recyclerView;

        public FilterGroupViewHolder(View view) {

            super(view);
            bindViews(view);
        }

        /**
         * Called from the constructor. The view ids come from filter_dialog_category_view.
         */
        public void bindViews(View view) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, view});
            } else {
                container = (RelativeLayout) view.findViewById(R.id.rl_filter_category_container);
                title = (TextView) view.findViewById(R.id.tv_filter_category_title);
                arrow = (ImageView) view.findViewById(R.id.iv_filter_category_icon);
                recyclerView = (TRecyclerView) view.findViewById(R.id.rv_filter_category_item);
            }
        }
    }

    /**
     * Lists the items of one group. A click flips an item's flag and is reported to
     * FilterItemListener. Without a listener that refreshes this adapter, the check icon does not
     * change on click.
     */
    public static class FilterItemAdapter extends RecyclerView.Adapter {
        public transient static volatile IpChange $ipChange;
        private List<CommonFilterEntry> items;
        private Context context;
        private FilterItemListener listener;

        public interface FilterItemListener {
            void onItemSelected(CommonFilterEntry itemEntry);
        }

        public FilterItemAdapter(Context context, List<CommonFilterEntry> items) {

            this.items = items;
            this.context = context;
        }

        public void setListener(FilterItemListener listener) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/popup/FilterDialogFragment$b$a;)V", new Object[]{this, listener});
            } else {
                this.listener = listener;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
            } else {
                return createItemViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            } else {
                bindItemViewHolder((FilterItemViewHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return ((Number) $ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            } else if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        public FilterItemViewHolder createItemViewHolder(ViewGroup parent, int position) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (FilterItemViewHolder) $ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/search/customview/filter/popup/FilterDialogFragment$c;", new Object[]{this, parent, new Integer(position)});
            } else {
                // Inflated with a null parent, like the group rows.
                View view = LayoutInflater.from(context).inflate(R.layout.filter_dialog_item_view, null);
                FilterItemViewHolder holder = new FilterItemViewHolder(view);
                return holder;
            }
        }

        public void bindItemViewHolder(FilterItemViewHolder holder, int position) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/popup/FilterDialogFragment$c;I)V", new Object[]{this, holder, new Integer(position)});
            } else {
                // The check icon is shown only for selected items. Null items are left unbound.
                final CommonFilterEntry entry = items.get(position);
                if (entry == null) {
                    return;
                }
                holder.title.setText(entry.name);
                if (entry.selected) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        } else {
                            // Flips selected before notifying, so the listener reads the new
                            // value. The icon itself changes only when the list is rebound.
                            if (entry.selected) {
                                entry.selected = false;
                            } else {
                                entry.selected = true;
                            }
                            if (listener != null) {
                                listener.onItemSelected(entry);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Holds the title and check icon of one item row, found in filter_dialog_item_view.
     */
    public static class FilterItemViewHolder extends RecyclerView.ViewHolder {
        public transient static volatile IpChange $ipChange;
        public TextView title;
        public ImageView checkIcon;

        public FilterItemViewHolder(View view) {

            super(view);
            bindViews(view);
        }

        public void bindViews(View view) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                $ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, view});
            } else {
                title = (TextView) view.findViewById(R.id.tv_filter_item_title);
                checkIcon = (ImageView) view.findViewById(R.id.iv_filter_item_check);
            }
        }
    }
}
