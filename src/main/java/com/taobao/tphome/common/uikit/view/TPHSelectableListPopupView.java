/*
 * Builds a popup that shows option items in a recycler view and lets the user pick one or several
 * of them. The constructor stores the items, display mode, selection mode and theme, and replaces
 * nulls with linear, single and light. onCreate then wires the list, its adapter, row taps and the
 * confirm button from those values. Row taps write the selected flag directly onto the shared
 * option items; the holders draw selection from those flags, and the confirm button collects them.
 * Listeners are read only when a tap happens, so they can be set before or after creation.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.common.uikit.xpopup.impl.PartShadowPopupView;
import com.taobao.tphome.common.uikit.xpopup.util.DrawableUtils;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TPHSelectableListPopupView
extends PartShadowPopupView {
    /**
     * When set, each method of this class hands its call to this object as a signature string plus
     * arguments and skips its own body; each nested class has its own such field.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Last item tapped in single-select mode; it stays null until then, and multi-select taps
     * never change it.
     */
    public TPHSelectPop.OptionItem currentSelected;
    /**
     * This is the caller's list itself, so taps change the selected flags of the caller's items
     * too; it must be non-null once the list is shown, because getItemCount reads its size.
     */
    private List<TPHSelectPop.OptionItem> datas;
    private Context context;
    /**
     * Passed back unchanged to both listeners so they can tell which popup reported.
     */
    private TPHSelectPop pop;
    private TPHSelectPop.MultiSelectListener multiSelectListener;
    private TPHSelectPop.SingleSelectListener singleSelectListener;
    private TPHSelectPop.SelectType selectType;
    private TPHSelectPop.ShowType showType;
    private TPHSelectPop.ThemeType themeType;

    /**
     * Nothing is inflated here; the views are looked up only in onCreate.
     */
    public TPHSelectableListPopupView(TPHSelectPop pop, Context context, List<TPHSelectPop.OptionItem> list, TPHSelectPop.ShowType showType, TPHSelectPop.SelectType selectType, TPHSelectPop.ThemeType themeType) {
        super(context);
        // Null modes fall back to linear layout, single select and light theme, so later
        // comparisons see a concrete value.
        this.showType = showType == null ? TPHSelectPop.ShowType.LINEAR : showType;
        this.selectType = selectType == null ? TPHSelectPop.SelectType.SINGLE : selectType;
        this.themeType = themeType == null ? TPHSelectPop.ThemeType.Light : themeType;
        this.datas = list;
        this.context = context;
        this.pop = pop;
    }

    @Override
    public void onCreate() {
        // Same forwarding pattern as every method here: a set $ipChange takes over the whole call.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        super.onCreate();
        View view = this.findViewById(2131364384);
        // The background view is optional and is tinted only if found; Dark picks one color, and
        // any other theme picks the other.
        if (view != null) {
            if (this.themeType == TPHSelectPop.ThemeType.Dark) {
                view.setBackgroundColor(-16777216);
            } else {
                view.setBackgroundColor(-1);
            }
        }
        View view2 = this.findViewById(2131366440);
        // The confirm button shows only in MULTI mode; in single mode a row tap already reports
        // the choice.
        view2.setVisibility(this.selectType != TPHSelectPop.SelectType.MULTI ? 8 : 0);
        view2.setOnClickListener(new View.OnClickListener(){
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // Without a multi listener, the tap does nothing.
                if (multiSelectListener == null) {
                    return;
                }
                // Collects flagged items in list order, e.g. items A, B, C with B and C flagged
                // gives [B, C]; an empty list is still reported when nothing is flagged.
                ArrayList<TPHSelectPop.OptionItem> arrayList = new ArrayList<TPHSelectPop.OptionItem>();
                for (TPHSelectPop.OptionItem optionItem : datas) {
                    if (!optionItem.selected) continue;
                    arrayList.add(optionItem);
                }
                multiSelectListener.onSelected(pop, arrayList);
            }
        });
        TRecyclerView tRecyclerView = (TRecyclerView)this.findViewById(2131365205);
        // TAG lays items out with a flexbox manager; every other show type stacks them with a
        // linear manager.
        switch (this.showType) {
            case TAG: {
                tRecyclerView.setLayoutManager(new FlexboxLayoutManager(this.context));
                break;
            }
            default: {
                tRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            }
        }
        // The adapter reads datas and themeType on every call, so changes to the items appear
        // after the next notify.
        RecyclerView.Adapter adapter = new RecyclerView.Adapter<SelectItemHolder>(){
            public static transient volatile IpChange $ipChange;

            @Override
            public SelectItemHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (SelectItemHolder)ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, viewGroup, new Integer(n)});
                }
                return this.createItemHolder(viewGroup, n);
            }

            public SelectItemHolder createItemHolder(ViewGroup viewGroup, int n) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (SelectItemHolder)ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/tphome/common/uikit/view/TPHSelectableListPopupView$c;", new Object[]{this, viewGroup, new Integer(n)});
                }
                // LINEAR inflates one row layout and every other show type inflates the second
                // one. The holder is picked by a separate TAG check below, so any show type other
                // than LINEAR or TAG would get the second layout with a LinearViewHolder.
                View view = LayoutInflater.from(context).inflate(showType == TPHSelectPop.ShowType.LINEAR ? 2131494197 : 2131494198, viewGroup, false);
                switch (showType) {
                    case TAG: {
                        return new TagViewHolder(view);
                    }
                }
                return new LinearViewHolder(view);
            }

            public void bindItemHolder(SelectItemHolder selectItemHolder, int n) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectableListPopupView$c;I)V", new Object[]{this, selectItemHolder, new Integer(n)});
                    return;
                }
                // Position n indexes datas directly, so the list must not change size without a
                // notify.
                selectItemHolder.bindData(datas.get(n), themeType);
            }

            @Override
            public int getItemCount() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return ((Number)ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
                }
                return datas.size();
            }

            @Override
            public void onBindViewHolder(SelectItemHolder selectItemHolder, int n) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, selectItemHolder, new Integer(n)});
                    return;
                }
                this.bindItemHolder(selectItemHolder, n);
            }
        };
        tRecyclerView.setAdapter(adapter);
        tRecyclerView.setOnItemClickListener(new TRecyclerView.OnItemClickListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void onItemClick(TRecyclerView tRecyclerView, View view, int n, long l) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onItemClick.(Lcom/taobao/uikit/feature/view/TRecyclerView;Landroid/view/View;IJ)V", new Object[]{this, tRecyclerView, view, new Integer(n), new Long(l)});
                    return;
                }
                // A null select type is treated as single, matching the constructor default.
                if (selectType == null || selectType == TPHSelectPop.SelectType.SINGLE) {
                    // The tapped item becomes currentSelected, and the listener is told before the
                    // flags are rewritten, so during the callback the items still carry their
                    // previous flags.
                    currentSelected = datas.get(n);
                    if (singleSelectListener != null) {
                        singleSelectListener.onSelected(pop, currentSelected);
                    }
                    // Each flag is then set by equals against the tapped item, e.g. tapping index
                    // 2 of [A, B, C] leaves the flags false, false, true.
                    for (TPHSelectPop.OptionItem optionItem : datas) {
                        optionItem.selected = currentSelected.equals(optionItem);
                    }
                }
                if (selectType == TPHSelectPop.SelectType.MULTI) {
                    // Multi mode only flips the tapped item, so tapping B twice goes false, true,
                    // false; nothing is reported until the confirm button is pressed.
                    datas.get(n).selected = !datas.get(n).selected;
                }
                // A full refresh is needed because one single-mode tap can clear other rows'
                // flags, not just the tapped row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getImplLayoutId.()I", new Object[]{this})).intValue();
        }
        // Layout of the popup body; it must contain the confirm button and list ids that onCreate
        // looks up.
        return 2131494199;
    }

    /**
     * Replaces any earlier listener; with null, single-mode taps still update the flags but report
     * nothing.
     */
    public void setSingleSelectListener(TPHSelectPop.SingleSelectListener singleSelectListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSingleSelectListener.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$d;)V", new Object[]{this, singleSelectListener});
            return;
        }
        this.singleSelectListener = singleSelectListener;
    }

    /**
     * Replaces any earlier listener; with null, the confirm button does nothing while taps still
     * toggle flags.
     */
    public void setMultiSelectListener(TPHSelectPop.MultiSelectListener multiSelectListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMultiSelectListener.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$b;)V", new Object[]{this, multiSelectListener});
            return;
        }
        this.multiSelectListener = multiSelectListener;
    }

    /**
     * Row holder for the list layout: a label plus an icon that is visible only on selected items.
     */
    public static class LinearViewHolder
    extends SelectItemHolder {
        public static transient volatile IpChange $ipChange;
        public ImageView iconView;
        public TextView labelView;

        public LinearViewHolder(View view) {
            super(view);
            this.iconView = (ImageView)view.findViewById(2131363890);
            this.labelView = (TextView)view.findViewById(2131366352);
        }

        @Override
        public void bindData(TPHSelectPop.OptionItem optionItem, TPHSelectPop.ThemeType themeType) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$c;Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ThemeType;)V", new Object[]{this, optionItem, themeType});
                return;
            }
            this.labelView.setText(optionItem.name);
            // The theme picks the icon drawable and a pair of label colors; within a theme,
            // selection only changes the label color.
            if (themeType == TPHSelectPop.ThemeType.Dark) {
                this.iconView.setImageResource(2131233720);
                if (optionItem.selected) {
                    this.labelView.setTextColor(-1);
                } else {
                    this.labelView.setTextColor(-6710887);
                }
            } else {
                this.iconView.setImageResource(2131233716);
                if (optionItem.selected) {
                    this.labelView.setTextColor(-13355980);
                } else {
                    this.labelView.setTextColor(-6381922);
                }
            }
            // Icon visibility follows the selected flag under both themes.
            this.iconView.setVisibility(optionItem.selected ? 0 : 8);
        }
    }

    /**
     * Holder for flexbox mode: selection is shown by swapping the text color and a rounded
     * background, with no icon.
     */
    public static class TagViewHolder
    extends SelectItemHolder {
        public static transient volatile IpChange $ipChange;
        public TextView titleView;

        public TagViewHolder(View view) {
            super(view);
            // Uses the same label id as the linear row, so both row layouts must define it.
            this.titleView = (TextView)view.findViewById(2131366352);
        }

        @Override
        public void bindData(TPHSelectPop.OptionItem optionItem, TPHSelectPop.ThemeType themeType) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$c;Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ThemeType;)V", new Object[]{this, optionItem, themeType});
                return;
            }
            this.titleView.setText(optionItem.name);
            if (themeType == TPHSelectPop.ThemeType.Dark) {
                if (optionItem.selected) {
                    this.titleView.setTextColor(-16777216);
                    // Each branch builds a new rounded drawable on every bind, from a color and 2
                    // dp converted to pixels.
                    this.titleView.setBackground(DrawableUtils.createRoundDrawable(-526345, DisplayUtils2.dpToPx(2.0f)));
                } else {
                    this.titleView.setTextColor(-526345);
                    this.titleView.setBackground(DrawableUtils.createRoundDrawable(-15066598, DisplayUtils2.dpToPx(2.0f)));
                }
            } else if (optionItem.selected) {
                this.titleView.setTextColor(-1);
                this.titleView.setBackground(DrawableUtils.createRoundDrawable(-16777216, DisplayUtils2.dpToPx(2.0f)));
            } else {
                this.titleView.setTextColor(-13355980);
                this.titleView.setBackground(DrawableUtils.createRoundDrawable(-460552, DisplayUtils2.dpToPx(2.0f)));
            }
        }
    }

    /**
     * Common base so the adapter can bind either row kind through bindData with the item and the
     * theme.
     */
    public static abstract class SelectItemHolder
    extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public SelectItemHolder(View view) {
            super(view);
        }

        public abstract void bindData(TPHSelectPop.OptionItem optionItem, TPHSelectPop.ThemeType themeType);
    }
}
