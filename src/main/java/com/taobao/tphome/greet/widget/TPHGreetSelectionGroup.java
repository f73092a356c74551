/*
 * Builds a vertical list of tappable rows, one per CityInfo entry, and keeps at most one row in
 * the selected state. bindSelection clears any old rows and builds each new one with
 * obtainSectionItem. A tap goes through handleOnItemClick, which calls selectItem before it
 * notifies the listener. Row backgrounds, text colors and the indicator icon are all state lists
 * keyed on state_selected, so calling setSelected on a row is enough to restyle it.
 * lastSelectedPos is the shared state that selectItem reads to clear the previous row.
 */
package com.taobao.tphome.greet.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.greet.R;
import com.taobao.tphome.greet.model.CityInfo;
import com.taobao.uikit.feature.view.TLinearLayout;

public class TPHGreetSelectionGroup extends TLinearLayout {
    /**
     * When this static hook is set, each method below passes its call and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public interface ItemClickListener {
        /**
         * item被点击了
         *
         * @param position item position
         */
        void onItemClick(int position, View item);
    }

    /**
     * Index of the row currently marked selected, where -1 means none. bindSelection does not
     * reset it, so after a rebind it still holds the old index.
     */
    private int lastSelectedPos = -1;

    /**
     * Receives row taps after the selection has moved. It may be null, and then taps only change
     * the selection.
     */
    private ItemClickListener clickListener;

    public TPHGreetSelectionGroup(Context context) {
        this(context, null);
    }

    public TPHGreetSelectionGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so init runs whichever constructor creates the view.
     */
    public TPHGreetSelectionGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }

        // Rows are stacked top to bottom, so child index equals data position, and selectItem
        // relies on that.
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 绑定选项数据
     *
     * @param data          选项数据
     * @param clickListener 点击回调
     */
    public void bindSelection(@NonNull CityInfo[] data, ItemClickListener clickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindSelection.([Lcom/taobao/tphome/greet/model/a;Lcom/taobao/tphome/greet/widget/TPHGreetSelectionGroup$a;)V", new Object[]{this, data, clickListener});
            return;
        }

        // Removing the old rows first keeps child indexes aligned with the new array positions. An
        // empty array leaves the group with no rows.
        removeAllViews();
        this.clickListener = clickListener;
        for (int i = 0, len = data.length; i < len; i++) {
            // Each row gets its array index as position. That index drives its number label, the
            // extra top divider on row 0 and the click callback.
            addView(obtainSectionItem(data[i], i), generateDefaultLayoutParams());
        }
    }

    public int getLastSelectedPos() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLastSelectedPos.()I", new Object[]{this})).intValue();
        }

        return lastSelectedPos;
    }

    /**
     * Builds one row: a FrameLayout, 90dp high, wrapping a horizontal strip of thumbnail, a
     * two-line text column and an indicator icon, plus dividers and a selection-aware background.
     * The FrameLayout is the direct child, and ViewGroup passes its setSelected on to every view
     * inside it.
     */
    private View obtainSectionItem(CityInfo item, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("obtainSectionItem.(Lcom/taobao/tphome/greet/model/a;I)Landroid/view/View;", new Object[]{this, item, position});
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView = new AppCompatImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getCityCode is used here as a drawable resource id.
        imageView.setImageResource(item.getCityCode());
        LinearLayout.LayoutParams imageViewLP = new LinearLayout.LayoutParams(DisplayUtils2.dpToPx(62), DisplayUtils2.dpToPx(62));
        imageViewLP.topMargin = DisplayUtils2.dpToPx(25);
        imageViewLP.leftMargin = DisplayUtils2.dpToPx(10);
        linearLayout.addView(imageView, imageViewLP);

        LinearLayout linearLayout1 = new LinearLayout(getContext());
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        TextView tvId = new TextView(getContext());
        tvId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The label is "0" followed by position+1, so position 0 gives "01" and position 11 gives
        // "012", because the zero is always prepended.
        tvId.setText("0" + (position + 1));
        // The state_selected entry must come before the empty set. ColorStateList takes the first
        // set that matches, and the empty set matches every state. Selected gives 0xff9e9e9e,
        // otherwise 0xff666666.
        tvId.setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        }, new int[]{
                0xff9e9e9e,
                0xff666666
        }));

        linearLayout1.addView(tvId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = new TextView(getContext());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setText(item.getCityName());
        tvTitle.setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        }, new int[]{
                0xffffffff,
                0xff111111
        }));
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        linearLayout1.addView(tvTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Width 0 with weight 1 lets the text column take whatever width is left after the 62dp
        // thumbnail with its 10dp margin and the 20dp indicator with its 15dp margin.
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLP.gravity = Gravity.CENTER_VERTICAL;
        titleLP.weight = 1;
        linearLayout.addView(linearLayout1, titleLP);

        ImageView imageViewIndicator = new AppCompatImageView(getContext());
        Drawable drawableNormal = ContextCompat.getDrawable(getContext(), R.drawable.tphome_greet_selection_indicator_n);
        // Only the unselected icon is wrapped with a 5dp inset on every side, so it is drawn with
        // padding around it inside the 20dp box.
        drawableNormal = new InsetDrawable(drawableNormal, DisplayUtils2.dpToPx(5));
        Drawable drawableSelect = ContextCompat.getDrawable(getContext(), R.drawable.tphome_greet_selection_indicator_s);
        StateListDrawable drawable = new StateListDrawable();
        // The selected state is registered first for the same first-match reason as the color
        // lists.
        drawable.addState(new int[]{android.R.attr.state_selected}, drawableSelect);
        drawable.addState(new int[]{}, drawableNormal);
        imageViewIndicator.setImageDrawable(drawable);
        LinearLayout.LayoutParams imageViewIndicatorLP = new LinearLayout.LayoutParams(DisplayUtils2.dpToPx(20), DisplayUtils2.dpToPx(20));
        imageViewIndicatorLP.rightMargin = DisplayUtils2.dpToPx(15);
        imageViewIndicatorLP.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(imageViewIndicator, imageViewIndicatorLP);

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(90));
        // The bottom divider is 0.5dp high and inset 20dp on both sides. It is added after the
        // content, so it draws over the content's bottom edge.
        FrameLayout.LayoutParams dividerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(0.5f));
        dividerLP.leftMargin = DisplayUtils2.dpToPx(20);
        dividerLP.rightMargin = DisplayUtils2.dpToPx(20);
        dividerLP.gravity = Gravity.BOTTOM;
        frameLayout.addView(obtainDivider(), dividerLP);

        // Only the first row gets an extra full-width top divider, which closes the list at the
        // top, while every row supplies its own bottom line.
        if (position == 0) {
            dividerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(0.5f));
            dividerLP.gravity = Gravity.TOP;
            frameLayout.addView(obtainDivider(), dividerLP);
        }

        GradientDrawable drawableBGNormal = new GradientDrawable();
        drawableBGNormal.setColor(0xfff7f7f7);

        GradientDrawable drawableBGSelect = new GradientDrawable();
        drawableBGSelect.setColor(0xff1c1c1c);

        // The background is light grey when unselected and near-black when selected. The title
        // color flips between near-black and white to stay readable against it.
        StateListDrawable drawableBG = new StateListDrawable();
        drawableBG.addState(new int[]{android.R.attr.state_selected}, drawableBGSelect);
        drawableBG.addState(new int[]{}, drawableBGNormal);
        frameLayout.setBackground(drawableBG);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index captured when the row was built is what handleOnItemClick and the
                // listener receive.
                handleOnItemClick(position, v);
            }
        });

        return frameLayout;
    }

    private View obtainDivider() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("obtainDivider.()Landroid/view/View;", new Object[]{this});
        }

        View view = new View(getContext());
        view.setBackgroundColor(0xffe5e5e5);
        return view;
    }

    /**
     * Selection is updated before the listener runs, so a listener that calls getLastSelectedPos
     * already sees the tapped index.
     */
    private void handleOnItemClick(int position, View item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleOnItemClick.(ILandroid/view/View;)V", new Object[]{this, position, item});
            return;
        }

        selectItem(position);
        if (clickListener != null) {
            clickListener.onItemClick(position, item);
        }
    }

    /**
     * 代码选择item
     */
    public void selectItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("selectItem.(I)V", new Object[]{this, position});
            return;
        }

        // The bounds check makes clearing a no-op for -1 or an index past the current rows. For
        // example, with 3 rows, selectItem(5) clears the old row, stores 5 and selects nothing.
        if (lastSelectedPos >= 0 && lastSelectedPos < getChildCount()) {
            getChildAt(lastSelectedPos).setSelected(false);
        }
        // The position is stored before it is checked, so an out-of-range value still becomes
        // lastSelectedPos and is returned by getLastSelectedPos. Reselecting the current row
        // clears it and sets it again, so it stays selected.
        lastSelectedPos = position;
        if (lastSelectedPos >= 0 && lastSelectedPos < getChildCount()) {
            getChildAt(lastSelectedPos).setSelected(true);
        }
    }
}
