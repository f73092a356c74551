/*
 * Draws one pill-shaped tab title for the trending tab bar: a single-line, centered, ellipsized
 * label on a background drawable. The tab bar drives it through the PagerTitleView callbacks, and
 * selection swaps background, weight and color as a set. The two colors are plain fields that the
 * caller must set before selection, since they default to 0.
 */
package com.taobao.tphome.frontpage.subpage.trending;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.frontpage.model.TabItem;

import app.support.PagerTitleView;

public class TPTrendingTabItemView extends FrameLayout implements PagerTitleView {
    public static transient volatile IpChange $ipChange;
    private TextView textView;
    private TabItem tabItem;
    /**
     * Text colors used on select and deselect; an unset field is 0, which renders the text fully
     * transparent.
     */
    public int mSelectedColor;
    public int mNormalColor;

    public TPTrendingTabItemView(Context context, TabItem tabItem) {
        super(context, null);
        // tabItem is stored before init because init reads its text for the label.
        this.tabItem = tabItem;
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Every item starts in the unselected look until the tab bar calls onSelected.
        this.setBackgroundResource(R.drawable.trending_tab_item_unselected);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(tabItem.getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        textView.setSingleLine();
        // 12dp left and right and 11dp top and bottom padding set the pill size around the 13dp
        // text.
        textView.setPadding(DisplayUtils2.dpToPx(12f), DisplayUtils2.dpToPx(11f), DisplayUtils2.dpToPx(12f), DisplayUtils2.dpToPx(11f));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSelected.(II)V", new Object[]{this, new Integer(index), new Integer(totalCount)});
            return;
        }
        // Selection changes three things together (background, bold weight and color), and
        // onDeselected undoes all three.
        setBackgroundResource(R.drawable.trending_tab_item_selected);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDeselected.(II)V", new Object[]{this, new Integer(index), new Integer(totalCount)});
            return;
        }
        setBackgroundResource(R.drawable.trending_tab_item_unselected);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setTextColor(mNormalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEnter.(IIFZ)V", new Object[]{this, new Integer(index), new Integer(totalCount), new Float(enterPercent), new Boolean(leftToRight)});
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLeave.(IIFZ)V", new Object[]{this, new Integer(index), new Integer(totalCount), new Float(leavePercent), new Boolean(leftToRight)});
        }
    }
    public int getSelectedColor() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getSelectedColor.()I", new Object[]{this})).intValue() : mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSelectedColor.(I)V", new Object[]{this, new Integer(selectedColor)});
        } else {
            mSelectedColor = selectedColor;
        }
    }

    public int getNormalColor() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getNormalColor.()I", new Object[]{this})).intValue() : mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNormalColor.(I)V", new Object[]{this, new Integer(normalColor)});
        } else {
            mNormalColor = normalColor;
        }
    }

    public static Object ipc$super(TPTrendingTabItemView view, String name, Object... args) throws InstantReloadException {
        // This view passes no names to a parent method, so every call ends in
        // InstantReloadException.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/tphome/frontpage/subpage/trending/TPTrendingTabItemView"));
    }
}
