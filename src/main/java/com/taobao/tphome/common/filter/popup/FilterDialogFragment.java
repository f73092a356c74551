/*
 * Shows a side dialog docked to the right, full height, that lists filter groups; each group
 * expands to a list of options, and the dialog reports the option chosen in each group. The caller
 * hands in the group list with setFilterData before onCreateView runs, and a callback with
 * setFiltersClickCallBack. onCreateView then seeds filterData from options already marked selected
 * and builds a GroupAdapter over the same list objects. Tapping an option flips its selected flag,
 * clears its siblings and writes the outcome into filterData under the group's property. Reset
 * clears both the map values and the flags on the data; ensure passes filterData to the callback.
 */
package com.taobao.tphome.common.filter.popup;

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

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.R;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tb.OnFiltersClickListener;

public class FilterDialogFragment extends DialogFragment {

    /**
     * Shared by all instances. While it is null, every method runs its own body. Once it is set,
     * each method instead passes its descriptor string and arguments to ipc$dispatch and returns
     * whatever that gives back.
     */
    public static transient volatile IpChange $ipChange;

    private TRecyclerView tRecyclerView;

    private TextView tv_ensure;

    private TextView tv_reset;

    /**
     * Receives filterData when ensure is tapped. It is read at tap time, so the callback may be
     * set before or after onCreateView.
     */
    private OnFiltersClickListener listener;

    /**
     * Groups shown in the dialog, each holding its options in subdata. The same objects go to the
     * adapters and are changed in place, so selection and expansion stay on the caller's list.
     */
    private List<CommonFilterEntry> dataList;

    /**
     * Kept so refreshData can redraw after a reset; it stays null until onCreateView builds it.
     */
    private GroupAdapter adapter;

    //用来存储最终结果的MAP
    private Map<String, CommonFilterEntry> filterData;

    /**
     * setStyle has to run here, before the dialog is created, for the no-title style and the
     * filterDialog theme to take effect.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, R.style.filterDialog);
        }
    }

    /**
     * initFilterData runs before the GroupAdapter is built because bindGroupViewHolder reads the
     * expend flags it sets. The option listener also writes into filterData, which must exist by
     * the time any tap can arrive.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //这里设置成自己的dialog显示区域的布局
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (android.view.View) change.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Turns the dialog window into a transparent, unpadded panel on the right edge. It is
        // 275dp wide, converted to pixels by dp2px, and fills the full height.
        Window window = getDialog().getWindow();
        if(window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.RIGHT;
            lp.width = com.taobao.homeai.foundation.utils.DisplayUtils.dp2px(275.0F);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        View view = inflater.inflate(R.layout.tph_filter_dialog,container);
        tRecyclerView = (TRecyclerView) view.findViewById(R.id.recycler);
        tv_ensure = (TextView) view.findViewById(R.id.btn_filter_ensure);
        tv_reset = (TextView) view.findViewById(R.id.btn_filter_reset);
        // Reset clears choices in two places, the map values and the selected and expend flags on
        // the data, and then redraws the list.
        tv_reset.setOnClickListener(new View.OnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    //恢复初始状态数据
                    resetFilterData();
                }
            }
        });
        // Hands over the live filterData map itself. Its keys are group properties, and each value
        // is the chosen option or null. Nothing happens without a callback, and this handler does
        // not dismiss the dialog.
        tv_ensure.setOnClickListener(new View.OnClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else if(listener != null) {
                    listener.onFiltersClick(filterData);
                }
            }
        });
        initFilterData();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter keeps this dataList reference, so a later setFilterData call changes nothing
        // on screen until onCreateView runs again.
        adapter = new GroupAdapter(getContext(),dataList);
        adapter.setListener(new GroupAdapter.GroupClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSubItemSelected(CommonFilterEntry groupEntry, CommonFilterEntry subItemEntry) {
                IpChange change = $ipChange;
                if (change != null && (change instanceof IpChange)) {
                    change.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;)V", new Object[]{this, groupEntry, subItemEntry});
                } else if(subItemEntry.selected) {
                    filterData.put(groupEntry.property, subItemEntry);
                } else {
                    filterData.put(groupEntry.property, null);
                }

            }
        });
        tRecyclerView.setLayoutManager(llm);
        tRecyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Stores the callback. With a null listener, the ensure button does nothing.
     */
    public void setFiltersClickCallBack(OnFiltersClickListener listener) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("setFiltersClickCallBack.(Ltb/dyi;)V", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    /**
     * Stores the list by reference. Call it before onCreateView, because initFilterData and the
     * GroupAdapter read it there; a null list gives an empty dialog and an empty map.
     */
    public void setFilterData(List<CommonFilterEntry> dataList) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("setFilterData.(Ljava/util/List;)V", new Object[]{this, dataList});
        } else {
            this.dataList = dataList;
        }
    }

    /**
     * 通过数据解析初始化filterData
     */
    private void initFilterData() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("initFilterData.()V", new Object[]{this});
            return;
        }
        // A new map is created on first use. On later calls every existing key stays but its value
        // is set to null, so groups from an earlier list linger as null keys.
        if(filterData == null) {
            filterData = new HashMap<>();
        } else {
            for(String k:filterData.keySet()){
                filterData.put(k,null);
            }
        }
        // With no list, the map stays empty or holds only the nulled keys.
        if(dataList == null) return;
        for (int i = 0; i < dataList.size(); i++) {
            CommonFilterEntry groupEntry = dataList.get(i);
            // Groups that are null or have no subdata get neither an expend reset nor a key in the
            // map.
            if (groupEntry == null || groupEntry.subdata == null) continue;
            //初始化 状态
            groupEntry.expend = false;
            // Only the first selected option counts; the break leaves any later selected option
            // out of the map. For example, subdata [A, B(selected), C(selected)] under property
            // "color" gives color→B and opens the group expanded.
            for (int j = 0; j < groupEntry.subdata.size(); j++) {
                if (groupEntry.subdata.get(j) != null && groupEntry.subdata.get(j).selected) {
                    groupEntry.expend = true;
                    filterData.put(groupEntry.property,groupEntry.subdata.get(j));
                    break;
                }
            }
            // Adds null only when the key is absent. A value already stored under this property
            // by an earlier group stays; values from an earlier call were cleared above.
            if(!filterData.containsKey(groupEntry.property)){
                filterData.put(groupEntry.property,null);
            }
        }
    }


    /**
     * Nulls every value while keeping the keys, so the callback still sees one key per group, then
     * clears the data flags through refreshData. filterData must already exist; it does, because
     * the reset button is wired in the same onCreateView that calls initFilterData.
     */
    private void resetFilterData(){
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("resetFilterData.()V", new Object[]{this});
            return;
        }
        for(String k:filterData.keySet()){
            filterData.put(k,null);
        }
        refreshData();
    }

    //恢复初始化数据状态
    private void refreshData(){
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("refreshData.()V", new Object[]{this});
            return;
        }
        // Deselects every non-null option and collapses each group that has at least one non-null
        // option. A group whose subdata is empty or holds only nulls keeps its expend flag.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            CommonFilterEntry groupEntry = dataList.get(i);
            if (groupEntry == null || groupEntry.subdata == null) continue;
            for (int j = 0; j < groupEntry.subdata.size(); j++) {
                if (groupEntry.subdata.get(j) != null) {
                    groupEntry.subdata.get(j).selected = false;
                    groupEntry.expend = false;
                }
            }
        }
        // adapter is null before onCreateView. A full notify rebinds every group row, which builds
        // new option adapters that show the cleared flags.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes calls by the hash of name, and exactly one hash is accepted. A match runs
     * DialogFragment.onCreate through super$onCreate, with args[0] as the Bundle; any other name
     * throws InstantReloadException quoting the name and its hash.
     */
    public static Object ipc$super(FilterDialogFragment fragment, String name, Object... args) throws InstantReloadException {
        if (name.hashCode() != -641568046) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/common/filter/popup/FilterDialogFragment"));
        }
        fragment.super$onCreate((Bundle) args[0]);
        return null;
    }

    /**
     * Shows one row per group: a header that toggles expansion and a nested option list backed by
     * its own ItemAdapter. It shares the group objects with the fragment, so taps write straight
     * into them.
     */
    public static class GroupAdapter extends RecyclerView.Adapter {

        public static transient volatile IpChange $ipChange;

        private Context context;
        private List<CommonFilterEntry> dataList;
        /**
         * Read when an option is tapped, not when a row is bound, so it can be set after rows
         * exist.
         */
        private GroupClickListener listener;

        /**
         * Keeps the list by reference; a null list shows zero rows.
         */
        public GroupAdapter(Context context, List<CommonFilterEntry> dataList){
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (android.support.v7.widget.RecyclerView.ViewHolder) change.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, viewType});
            } else {
                return createGroupViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, position});
            } else {
                // The cast holds because createGroupViewHolder is the only factory this adapter
                // uses for its rows.
                bindGroupViewHolder((GroupViewHolder) holder,position);
            }
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return ((Number) change.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            } else if(dataList == null) return 0;
            return dataList.size();
        }

        public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType){
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (FilterDialogFragment.GroupViewHolder) change.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/common/filter/popup/FilterDialogFragment$d;", new Object[]{this, parent, viewType});
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.tph_filter_item, null);
                GroupViewHolder holder = new GroupViewHolder(view);
                return holder;
            }
        }

        /**
         * Sets the header and expansion state from the group, then gives the nested list a new
         * ItemAdapter each time the row is bound.
         */
        public void bindGroupViewHolder(GroupViewHolder holder,int position){
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/popup/FilterDialogFragment$d;I)V", new Object[]{this, holder, position});
            } else {
                CommonFilterEntry groupEntry = dataList.get(position);
                // For a null group, or one without subdata, the method returns before touching any
                // view or listener on the holder.
                if (groupEntry == null || groupEntry.subdata == null) return;
                if (groupEntry.expend) {
                    holder.subRecyclerView.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setImageResource(R.drawable.icon_search_filter_arrow_up);
                } else {
                    holder.subRecyclerView.setVisibility(View.GONE);
                    holder.arrowIcon.setImageResource(R.drawable.icon_search_filter_arrow_down);
                }
                holder.titleText.setText(groupEntry.name);
                // Flips expend and updates this holder's views directly, without notifying the
                // adapter. Later binds and refreshData rely on the flag, not on the views.
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (change != null && (change instanceof IpChange)) {
                            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        } else if (groupEntry.expend) {
                            groupEntry.expend = false;
                            holder.subRecyclerView.setVisibility(View.GONE);
                            holder.arrowIcon.setImageResource(R.drawable.icon_search_filter_arrow_down);
                        } else {
                            groupEntry.expend = true;
                            holder.subRecyclerView.setVisibility(View.VISIBLE);
                            holder.arrowIcon.setImageResource(R.drawable.icon_search_filter_arrow_up);
                        }
                    }
                });
                // Built over the group's own subdata list, so option rows always read the current
                // selected flags of the shared objects.
                final ItemAdapter adapter = new ItemAdapter(context, groupEntry.subdata);
                adapter.setListener(new ItemAdapter.ItemClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onItemClicked(CommonFilterEntry clickEntry) {
                        IpChange change = $ipChange;
                        if (change != null && (change instanceof IpChange)) {
                            change.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;)V", new Object[]{this, clickEntry});
                        } else if (clickEntry != null) {
                            // keep only the clicked entry selected within this group
                            for (int i = 0; i < groupEntry.subdata.size(); i++) {
                                // Null options are skipped, and the rest are compared by property.
                                // An option whose property equals the clicked one's keeps its
                                // state, as does the clicked option itself, which ItemAdapter has
                                // already flipped.
                                if (groupEntry.subdata.get(i) == null) continue;
                                if (!groupEntry.subdata.get(i).property.equals(clickEntry.property)) {
                                    groupEntry.subdata.get(i).selected = false;
                                }
                            }
                            // Redraws this group's options after the siblings are cleared, then
                            // reports upward. For example, with a selected, tapping b leaves only
                            // b selected and reports b. Tapping b again leaves none selected and
                            // reports b with selected false.
                            adapter.notifyDataSetChanged();
                            if(listener != null) {
                                listener.onSubItemSelected(groupEntry, clickEntry);
                            }
                        }
                    }
                });

                LinearLayoutManager llm = new LinearLayoutManager(context);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                holder.subRecyclerView.setLayoutManager(llm);
                holder.subRecyclerView.setAdapter(adapter);
            }
        }

        public void setListener(GroupClickListener listener){
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/popup/FilterDialogFragment$a$a;)V", new Object[]{this, listener});
            } else {
                this.listener = listener;
            }
        }

        /**
         * Accepts no name: every call ends in InstantReloadException.
         */
        public static Object ipc$super(GroupAdapter adapter, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/common/filter/popup/FilterDialogFragment$a"));
        }

        /**
         * Called with the group and the tapped option after the siblings have been cleared.
         * subItemEntry.selected tells whether the tap chose or unchose the option.
         */
        public interface GroupClickListener{
            void onSubItemSelected(CommonFilterEntry groupEntry,CommonFilterEntry subItemEntry);
        }
    }

    /**
     * Caches the group row's header layout, title, arrow icon and nested list. bindViews runs from
     * the constructor, so the fields are set before any bind.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public static transient volatile IpChange $ipChange;

        public TextView titleText;
        public RelativeLayout topLayout;
        public TRecyclerView subRecyclerView;
        public ImageView arrowIcon;

        public GroupViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, itemView});
                return;
            }
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            arrowIcon = (ImageView) itemView.findViewById(R.id.icon_arrow);
            subRecyclerView = (TRecyclerView) itemView.findViewById(R.id.trecycleView);
        }

        /**
         * Accepts no name; every call throws InstantReloadException.
         */
        public static Object ipc$super(GroupViewHolder holder, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/common/filter/popup/FilterDialogFragment$d"));
        }
    }

    /**
     * Lists one group's options and shows a check icon on each selected option. A tap flips that
     * option's selected flag before the listener runs.
     */
    public static class ItemAdapter extends RecyclerView.Adapter {

        public static transient volatile IpChange $ipChange;

        private Context context;
        private List<CommonFilterEntry> items;
        /**
         * Read at tap time, so the listener only has to be set before the user taps.
         */
        private ItemClickListener listener;

        public ItemAdapter(Context context, List<CommonFilterEntry> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (android.support.v7.widget.RecyclerView.ViewHolder) change.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, viewType});
            } else {
                return FilterDialogFragment.ItemAdapter.this.createItemViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, position});
            } else {
                FilterDialogFragment.ItemAdapter.this.bindItemViewHolder((ItemViewHolder) holder,position);
            }
        }

        public void bindItemViewHolder(ItemViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/popup/FilterDialogFragment$c;I)V", new Object[]{this, holder, position});
                return;
            }
            final CommonFilterEntry entry = items.get(position);
            // A null option returns before the name, icon or click handler are set.
            if (entry == null) return;
            holder.nameText.setText(entry.name);
            // The icon is set to visible or gone on every bind, so a reused holder never keeps
            // another option's state.
            if (entry.selected)
                holder.selectedIcon.setVisibility(View.VISIBLE);
            else
                holder.selectedIcon.setVisibility(View.GONE);
            // The handler flips the option this row was bound to and then reports that option, so
            // the listener sees the new value.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change != null && (change instanceof IpChange)) {
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    } else if (entry.selected) {
                        entry.selected = false;
                    } else {
                        entry.selected = true;
                    }
                    if(listener != null) {
                        listener.onItemClicked(entry);
                    }

                }
            });
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (FilterDialogFragment.ItemViewHolder) change.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/common/filter/popup/FilterDialogFragment$c;", new Object[]{this, parent, viewType});
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.tph_filter_item_item, null);
                ItemViewHolder holder = new ItemViewHolder(view);
                return holder;
            }
        }

        /**
         * Returns zero for a null list.
         */
        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return ((Number) change.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            } else if (items == null) return 0;
            return items.size();
        }

        public void setListener(ItemClickListener listener) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/popup/FilterDialogFragment$b$a;)V", new Object[]{this, listener});
            } else {
                this.listener = listener;
            }
        }

        /**
         * Accepts no name; every call throws InstantReloadException.
         */
        public static Object ipc$super(ItemAdapter adapter, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/common/filter/popup/FilterDialogFragment$b"));
        }

        /**
         * Called with the tapped option after its selected flag has been flipped.
         */
        public interface ItemClickListener{
            void onItemClicked(CommonFilterEntry entry);
        }
    }

    /**
     * Caches the option row's name text and selected icon, looked up once in the constructor.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public static transient volatile IpChange $ipChange;

        public TextView nameText;
        public ImageView selectedIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View itemView) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, itemView});
                return;
            }
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }

        /**
         * Accepts no name; every call throws InstantReloadException.
         */
        public static Object ipc$super(ItemViewHolder holder, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/common/filter/popup/FilterDialogFragment$c"));
        }
    }

    /**
     * Gives ipc$super a way to reach DialogFragment.onCreate, skipping this class's override and
     * its $ipChange check.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
