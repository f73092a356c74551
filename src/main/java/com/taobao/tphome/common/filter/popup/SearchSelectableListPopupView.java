/*
 * Shows a list of CommonFilterEntry items inside a partial-shadow popup, lets the user mark
 * entries as selected according to selecteType, and passes the choice to a
 * FilterPopup.EntrySelectListener. onCreate wires everything: the confirm and reset buttons, a
 * linear or flexbox layout manager chosen by showType, an adapter that creates LinearViewHolder or
 * TagViewHolder rows, and an item click handler. Selection state lives only in the `selected`
 * flags of the shared datas entries. Clicks and reset change those flags in place and then redraw
 * the rows. The listener is read when a click happens, so setFilterChangeListener can be called
 * before or after onCreate.
 */
package com.taobao.tphome.common.filter.popup;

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
import com.taobao.tphome.R;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.common.filter.typecontants.SubFilterSelecteType;
import com.taobao.tphome.common.filter.typecontants.SubFilterStyleEntry;
import com.taobao.tphome.common.uikit.xpopup.impl.PartShadowPopupView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * Desz:搜索面板弹出框
 */
public class SearchSelectableListPopupView extends PartShadowPopupView {
    /**
     * When this holds an IpChange, each method of this class passes its call to ipc$dispatch and
     * returns that result instead of running its own body. Each nested class keeps its own field
     * of the same kind.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * LINEAR is the default, and the constructor also falls back to it when given null.
     */
    private SubFilterStyleEntry showType = SubFilterStyleEntry.LINEAR;
    /**
     * The caller's list, held by reference: selection flags are written straight into its entries,
     * so the caller sees every change.
     */
    private List<CommonFilterEntry> datas;
    /**
     * SINGLE makes a tap toggle an entry and waits for the confirm button. MUST_SINGLE makes a tap
     * select the entry and report it at once. With any other value, taps only redraw the rows.
     */
    private SubFilterSelecteType selecteType;
    private FilterPopup.EntrySelectListener filterChangeListener;

    /**
     * Created in onCreate. Until then it is null, which is why the reset handler checks it.
     */
    private RecyclerView.Adapter<EntryViewHolder> adapter;
    private Context context;
    /**
     * Passed back unchanged as the first argument of every listener call.
     */
    private FilterPopup pop;

    /**
     * Only stores its arguments. The views are looked up and built later, in onCreate.
     */
    public SearchSelectableListPopupView(FilterPopup pop, Context context, List<CommonFilterEntry> datas, SubFilterStyleEntry showType,
                                         SubFilterSelecteType selecteType) {
        super(context);
        this.showType = showType == null ? SubFilterStyleEntry.LINEAR : showType;
        this.datas = datas;
        this.selecteType = selecteType;
        this.context = context;
        this.pop=pop;
    }

    @Override
    public int getImplLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getImplLayoutId.()I", new Object[]{this})).intValue();
        }
        // The layout must provide rl_ensure, btn_filter_ensure, btn_filter_reset and a
        // TRecyclerView with the id recycler_view, because onCreate looks up all four.
        return R.layout.tph_search_popwindow;
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        super.onCreate();
        // The confirm bar is hidden for MUST_SINGLE because taps in that mode already report their
        // choice.
        findViewById(R.id.rl_ensure).setVisibility(selecteType == SubFilterSelecteType.MUST_SINGLE ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_filter_ensure).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Reports the first selected entry in list order, or null when none is selected.
                // For example, with entries A, B, C and only B selected, the listener receives B.
                CommonFilterEntry selectedEntry = null;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).selected) {
                        selectedEntry = datas.get(i);
                        break;
                    }
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onEntrySelected(pop,selectedEntry);
                }
            }
        });

        findViewById(R.id.btn_filter_reset).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Reset clears every flag but calls no listener. The cleared state reaches the
                // listener only when confirm is pressed next.
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).selected = false;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });


        TRecyclerView recyclerView = (TRecyclerView) findViewById(R.id.recycler_view);
        // LINEAR and default share one branch, so every style other than TAG gets a vertical list.
        switch (showType) {
            case LINEAR:
            default:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                break;
            case TAG:
                // The flexbox manager lays the tag rows out side by side and wraps them onto new
                // lines.
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                break;
        }
        adapter = new RecyclerView.Adapter<EntryViewHolder>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (EntryViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
                }
                return newViewHolder(parent, viewType);
            }

            public EntryViewHolder newViewHolder(ViewGroup parent, int viewType) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (EntryViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/common/filter/popup/SearchSelectableListPopupView$c;", new Object[]{this, parent, new Integer(viewType)});
                }
                // For LINEAR, the linear text layout is paired with LinearViewHolder. For TAG, the
                // tag layout is paired with TagViewHolder. Each holder then finds its views by id
                // inside the inflated layout.
                View view = LayoutInflater.from(context).inflate(showType == SubFilterStyleEntry.LINEAR ? R.layout.tph_layout_selectable_lineartext : R.layout.tph_layout_selectable_tag, parent, false);
                switch (showType) {
                    case LINEAR:
                    default:
                        return new LinearViewHolder(view);
                    case TAG:
                        return new TagViewHolder(view);
                }

            }

            @Override
            public void onBindViewHolder(EntryViewHolder holder, int position) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
                    return;
                }
                bindEntry(holder, position);
            }

            public void bindEntry(EntryViewHolder holder, int position) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/popup/SearchSelectableListPopupView$c;I)V", new Object[]{this, holder, new Integer(position)});
                    return;
                }

                // The adapter position indexes datas directly, matching getItemCount, which
                // returns datas.size().
                holder.bind(datas.get(position));
            }

            @Override
            public int getItemCount() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
                }
                return datas.size();
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onItemClick(TRecyclerView recyclerView, View item, int position, long id) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onItemClick.(Lcom/taobao/uikit/feature/view/TRecyclerView;Landroid/view/View;IJ)V", new Object[]{this, recyclerView, item, new Integer(position), new Long(id)});
                    return;
                }

                // SINGLE keeps at most one entry selected. Example: A, B, C with A selected.
                // Tapping B sets B and clears A and C. Tapping B again clears only B, leaving
                // nothing selected.
                if (selecteType == SubFilterSelecteType.SINGLE) {
                    CommonFilterEntry tempFilterEntry = datas.get(position);
                    if (tempFilterEntry == null) {
                        return;
                    }
                    if (tempFilterEntry.selected) {
                        tempFilterEntry.selected = false;
                    } else {
                        tempFilterEntry.selected = true;
                        for (int i = 0; i < datas.size(); i++) {
                            if (tempFilterEntry != datas.get(i)) {
                                datas.get(i).selected = false;
                            }
                        }
                    }
                } else if (selecteType == SubFilterSelecteType.MUST_SINGLE) {
                    // MUST_SINGLE never deselects. Tapping an already selected entry keeps it
                    // selected and reports it again.
                    CommonFilterEntry tempFilterEntry = (CommonFilterEntry) datas.get(position);
                    if (tempFilterEntry == null) {
                        return;
                    }
                    tempFilterEntry.selected = true;
                    for (int i = 0; i < datas.size(); i++) {
                        if (tempFilterEntry != datas.get(i)) {
                            datas.get(i).selected = false;
                        }
                    }

                    if (filterChangeListener != null) {
                        filterChangeListener.onEntrySelected(pop,tempFilterEntry);
                    }
                }

                // Every row is redrawn because a single tap can change several flags. This also
                // runs when selecteType matches neither mode and no flag changed.
                adapter.notifyDataSetChanged();
            }
        });


    }

    public void setFilterChangeListener(FilterPopup.EntrySelectListener filterChangeListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFilterChangeListener.(Lcom/taobao/tphome/common/filter/popup/a$c;)V", new Object[]{this, filterChangeListener});
            return;
        }

        // Stored only. A null listener still lets taps change the flags, but nothing is reported.
        this.filterChangeListener = filterChangeListener;
    }

    public static class LinearViewHolder extends EntryViewHolder {
        public static transient volatile IpChange $ipChange;

        public ImageView selectedImage;
        public TextView name;

        public LinearViewHolder(View itemView) {
            super(itemView);

            // Both item layouts must contain tvName. The linear layout must also contain
            // imgSelected.
            selectedImage = itemView.findViewById(R.id.imgSelected);
            name = itemView.findViewById(R.id.tvName);
        }


        @Override
        public void bind(CommonFilterEntry entry) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;)V", new Object[]{this, entry});
                return;
            }

            // Both branches set the typeface and the colour because holders are reused. Setting
            // only one state would leave the previous entry's styling on the reused row.
            selectedImage.setVisibility(entry.selected ? View.VISIBLE : View.GONE);
            name.setText(entry.name);
            if (entry.selected) {
                name.setTypeface(null, Typeface.BOLD);
                name.setTextColor(Color.parseColor("#111111"));
            } else {
                name.setTypeface(null, Typeface.NORMAL);
                name.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    public static class TagViewHolder extends EntryViewHolder {
        public static transient volatile IpChange $ipChange;

        public TextView name;

        public TagViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tvName);
        }

        @Override
        public void bind(CommonFilterEntry entry) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/filter/entry/CommonFilterEntry;)V", new Object[]{this, entry});
                return;
            }

            // The text colour and the background drawable switch together. Both are set on every
            // bind because reused holders otherwise keep the previous entry's look.
            name.setText(entry.name);
            if (entry.selected) {
                name.setTextColor(Color.parseColor("#ffffff"));
                name.setBackgroundResource(R.drawable.tph_shape_fitler_bg_dark);
            } else {
                name.setTextColor(Color.parseColor("#333333"));
                name.setBackgroundResource(R.drawable.tph_shape_fitler_bg);
            }
        }
    }

    /**
     * Common base type that lets one adapter serve both row styles. bind must draw one entry's
     * name and its selected state.
     */
    public static abstract class EntryViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public EntryViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(CommonFilterEntry entry);
    }
}
