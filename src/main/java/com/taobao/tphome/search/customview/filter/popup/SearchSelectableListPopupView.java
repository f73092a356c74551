/*
 * Shows a list of filter entries inside a partial-shadow popup and reports the user's choice to a
 * FilterPopup.FilterChangeListener. The constructor stores the entries, display style and
 * selection type, and onCreate wires the list, its adapter, the tap handler and the confirm and
 * reset buttons. Selection is kept only in each entry's selected flag, which the tap and reset
 * handlers change in place before calling notifyDataSetChanged so the holders redraw. The listener
 * gets the popup plus the first selected entry, or null when nothing is selected.
 */
package com.taobao.tphome.search.customview.filter.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.taobao.tphome.common.uikit.xpopup.impl.PartShadowPopupView;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.search.customview.filter.typecontants.SubFilterStyleEntry;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * 分类筛选Popupview，分类筛选逻辑封装类
 */
public class SearchSelectableListPopupView extends PartShadowPopupView {
    /**
     * When this static field is set, each method hands its call to ipc$dispatch and returns
     * without running its own body; the nested classes repeat this pattern with their own fields.
     */
    public volatile static transient IpChange $ipChange;
    /**
     * Shared with the adapter and every handler, which read and flip the selected flags of these
     * same entries rather than a copy.
     */
    private List<CommonFilterEntry> datas;
    /**
     * Never null after construction, so the switches in onCreate always reach a case.
     */
    private SubFilterStyleEntry showType;
    private SubFilterSelecteType selecteType;
    /**
     * May stay null; every notification checks it first, so taps still update the list without
     * one.
     */
    private FilterPopup.FilterChangeListener filterChangeListener;
    /**
     * Null until onCreate runs, which is why the reset handler checks it before refreshing.
     */
    private RecyclerView.Adapter<BaseEntryHolder> adapter;
    private FilterPopup pop;
    private Context context;

    /**
     * 构造方法
     *
     * @param pop          pop
     * @param context      上下文
     * @param datas        分类list
     * @param style        分类展示类型
     * @param selecteType  筛选类型
     */
    public SearchSelectableListPopupView(FilterPopup pop, Context context, List<CommonFilterEntry> datas, SubFilterStyleEntry style, SubFilterSelecteType selecteType) {
        super(context);
        // A null style falls back to the linear list.
        this.showType = style == null ? SubFilterStyleEntry.LINEAR : style;
        this.datas = datas;
        this.selecteType = selecteType;
        this.context = context;
        this.pop = pop;
    }

    /**
     * 初始化view
     */
    @Override
    public void onCreate() {
        // Same dispatch pattern as on the field: when it is set, none of the views below are
        // wired.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.()V",new Object[]{this});
            return;
        }
        super.onCreate();
        View bottomContainerView = findViewById(R.id.rl_action_part);
        // The action bar holding the confirm and reset buttons is hidden, but their listeners are
        // still attached below.
        bottomContainerView.setVisibility(View.GONE);
        findViewById(R.id.rl_btn_ok).setOnClickListener(new View.OnClickListener() {
            public volatile static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                    return;
                }
                // Reports the first selected entry in list order; with no selection, or an empty
                // list, the listener receives null.
                CommonFilterEntry selectedCategory = null;
                for (int i = 0; i < datas.size(); i++) {
                    CommonFilterEntry entry = datas.get(i);
                    if (entry.selected) {
                        selectedCategory = datas.get(i);
                        break;
                    }
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(pop, selectedCategory);
                }
            }
        });
        findViewById(R.id.rl_btn_reset).setOnClickListener(new View.OnClickListener() {
            public volatile static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                    return;
                }
                // Reset clears every flag and only redraws; it does not call the listener, so a
                // caller learns of the cleared state only through a later report.
                for (int i = 0; i < datas.size(); i++) {
                    CommonFilterEntry entry = datas.get(i);
                    entry.selected = false;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 分类层级
        TRecyclerView categoryRecyclerView = (TRecyclerView) this.findViewById(R.id.lv_selectable_list);
        // TAG lays entries out in wrapping rows, and any other style falls back to a vertical
        // list.
        switch (showType) {
            case TAG:
                FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
                categoryRecyclerView.setLayoutManager(manager);
                break;
            case LINEAR:
            default:
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                categoryRecyclerView.setLayoutManager(layoutManager);
                break;
        }
        adapter = new RecyclerView.Adapter<BaseEntryHolder>() {
            public volatile static transient IpChange $ipChange;

            @Override
            public void onBindViewHolder(BaseEntryHolder baseEntryHolder, int i) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/popup/SearchSelectableListPopupView$c;I)V",new Object[]{this,baseEntryHolder,new Integer(i)});
                    return;
                }
                // Rendering depends only on the entry's current selected flag, so refreshing after
                // a flag change is enough to update the look.
                baseEntryHolder.bind(datas.get(i));
            }

            @Override
            public BaseEntryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (SearchSelectableListPopupView.BaseEntryHolder) $ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/search/customview/filter/popup/SearchSelectableListPopupView$c;",new Object[]{this,viewGroup,new Integer(i)});
                }
                // The item layout must match the holder chosen below: LINEAR uses the simple
                // layout with LinearEntryHolder, and TAG uses the tag layout with TagEntryHolder,
                // since each holder looks up view ids from its own layout.
                View view = LayoutInflater.from(context).inflate(showType == SubFilterStyleEntry.LINEAR ? R.layout.fui_search_filter_category_simple_layout : R.layout.fui_search_filter_category_tag_layout, viewGroup, false);
                switch (showType) {
                    case TAG:
                        return new TagEntryHolder(view);
                    case LINEAR:
                    default:
                        return new LinearEntryHolder(view);
                }
            }

            @Override
            public int getItemCount() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return ((Number)$ipChange.ipc$dispatch("getItemCount.()I",new Object[]{this})).intValue();
                }
                // Read live from the shared list, so the count tracks changes to it after each
                // notifyDataSetChanged.
                return datas.size();
            }
        };
        categoryRecyclerView.setAdapter(adapter);
        categoryRecyclerView.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            public volatile static transient IpChange $ipChange;

            @Override
            public void onItemClick(TRecyclerView parent, View view, int position, long id) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onItemClick.(Lcom/taobao/uikit/feature/view/TRecyclerView;Landroid/view/View;IJ)V",new Object[]{this,parent,view,new Integer(position),new Long(id)});
                    return;
                }
                // SINGLE lets a tap toggle its entry off, so the filter may end up with nothing
                // selected.
                if (selecteType == SubFilterSelecteType.SINGLE) {
                    CommonFilterEntry selectedCategory = datas.get(position);
                    if (selectedCategory == null) {
                        return;
                    }

                    // 判断点击后是否不被选中，并且取消其他已选的
                    if (selectedCategory.selected) {
                        selectedCategory.selected = false;
                    } else {
                        selectedCategory.selected = true;
                        for (int i = 0; i < datas.size(); i++) {
                            CommonFilterEntry entry = datas.get(i);
                            if (selectedCategory == entry) {
                                continue;
                            }
                            entry.selected = false;
                        }
                    }
                    // The choice is found again by scanning the list, so it yields the tapped
                    // entry or null after a deselect.
                    commitFilterChange();
                } else if (selecteType == SubFilterSelecteType.MUST_SINGLE) {
                    CommonFilterEntry selectedCategory = datas.get(position);
                    if (selectedCategory == null) {
                        return;
                    }
                    selectedCategory.selected = true;
                    for (int i = 0; i < datas.size(); i++) {
                        CommonFilterEntry entry = datas.get(i);
                        if (selectedCategory == entry) {
                            continue;
                        }
                        entry.selected = false;
                    }
                    // Here the tapped entry is reported directly, since it is by construction the
                    // only selected one.
                    if (filterChangeListener != null) {
                        filterChangeListener.onFilterChanged(pop, selectedCategory);
                    }
                }
                // Runs for every selection type; for types other than SINGLE and MUST_SINGLE the
                // flags are unchanged and this only redraws.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 提交筛选条件
     */
    private void commitFilterChange() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitFilterChange.()V",new Object[]{this});
            return;
        }
        // Same first-selected scan as the confirm button, so both paths report the same entry for
        // the same state.
        CommonFilterEntry selectedCategory = null;
        for (int i = 0; i < datas.size(); i++) {
            CommonFilterEntry entry = datas.get(i);
            if (entry.selected) {
                selectedCategory = datas.get(i);
                break;
            }
        }
        if (filterChangeListener != null) {
            filterChangeListener.onFilterChanged(pop, selectedCategory);
        }
    }

    /**
     * 设置筛选事件监听器
     */
    public void setFilterChangeListener(FilterPopup.FilterChangeListener filterChangeListener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setFilterChangeListener.(Lcom/taobao/tphome/search/customview/filter/popup/a$c;)V",new Object[]{this,filterChangeListener});
            return;
        }
        // Can be called before or after onCreate, because the handlers read this field only when a
        // tap happens.
        this.filterChangeListener = filterChangeListener;
    }

    /**
     * 返回布局id
     */
    @Override
    public int getImplLayoutId() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number)$ipChange.ipc$dispatch("getImplLayoutId.()I",new Object[]{this})).intValue();
        }
        // Layout supplied to the popup base class; onCreate looks up its list, buttons and action
        // bar by id.
        return R.layout.fui_popup_selectlist_impl;
    }

    /**
     * 线型分类筛选的holder
     */
    public static class LinearEntryHolder extends BaseEntryHolder {
        public volatile static transient IpChange $ipChange;
        public TextView label;
        public ImageView checkIcon;

        public LinearEntryHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.search_filter_check);
            label = (TextView) itemView.findViewById(R.id.search_filter_category_name);
        }

        @Override
        public void bind(CommonFilterEntry entry) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/entry/CommonFilterEntry;)V",new Object[]{this,entry});
                return;
            }
            // GONE rather than INVISIBLE, so an unselected row takes no space for the icon.
            checkIcon.setVisibility(entry.selected ? View.VISIBLE : View.GONE);
            label.setText(entry.name);
            // Selected rows are bold in the darker #111111 colour, and unselected rows are normal
            // weight in #666666; both branches set both properties so that a reused holder never
            // keeps the previous entry's style.
            if (entry.selected) {
                label.setTypeface(null, Typeface.BOLD);
                label.setTextColor(Color.parseColor("#111111"));
            } else {
                label.setTypeface(null, Typeface.NORMAL);
                label.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    /**
     * tag分类筛选holder
     */
    public static class TagEntryHolder extends BaseEntryHolder {
        public volatile static transient IpChange $ipChange;
        public TextView label;
        public View indicator;

        public TagEntryHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.search_filter_category_name);
            indicator = itemView.findViewById(R.id.search_filter_category_selected_icon);
        }

        @Override
        public void bind(CommonFilterEntry entry) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/customview/filter/entry/CommonFilterEntry;)V",new Object[]{this,entry});
                return;
            }
            label.setText(entry.name);
            // The text colour is the same in both states, so only the background drawable and the
            // indicator tell selected from unselected.
            if (entry.selected) {
                label.setTextColor(Color.parseColor("#333333"));
                label.setBackgroundResource(R.drawable.search_filter_category_bg_sel);
                indicator.setVisibility(View.VISIBLE);
            } else {
                label.setTextColor(Color.parseColor("#333333"));
                label.setBackgroundResource(R.drawable.search_filter_category_bg_default);
                // INVISIBLE keeps the indicator's space, so a chip does not change size when it is
                // selected.
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 基类
     */
    public static abstract class BaseEntryHolder extends RecyclerView.ViewHolder {
        public volatile static transient IpChange $ipChange;

        public BaseEntryHolder(View view) {
            super(view);
        }
        /**
         * Called on every bind, and a view is reused for other entries as it scrolls, so each
         * implementation must set every visual property in both the selected and the unselected
         * branch.
         */
        public abstract void bind(CommonFilterEntry entry);
    }
}
