/*
 * Tab title view for the detail header. It starts at 13dp in regular weight with separate normal
 * and selected colors, and the indicator's selection callbacks switch it to 14dp bold and back.
 * Both callbacks run the superclass first so its color change still happens, then adjust size and
 * typeface. When the static $ipChange hook is set, the callbacks go to ipc$dispatch instead, and
 * ipc$super lets that code reach the superclass versions.
 */
package com.taobao.tphome.item_detail.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DetailTabBarTextView extends SimplePagerTitleView {
    /**
     * Sizes in dp. The constructor and callbacks repeat these values as float literals, so change
     * both places together.
     */
    private static final int NORMAL_SIZE = 13;
    private static final int SELECTED_SIZE = 14;
    public static transient volatile IpChange $ipChange;

            public DetailTabBarTextView(Context context) {
        super(context);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes don't follow the user's font
        // scale.
        setTextSize(1, 13.0f);
        setNormalColor(Color.parseColor("#4D111111"));
        setSelectedColor(Color.parseColor("#111111"));
    }

            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
    public void onSelected(int index, int totalCount) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSelected(index, totalCount);
            // Size and weight change together so the selected tab stands out; onDeselected undoes
            // both.
            setTextSize(1, 14.0f);
            setTypeface(Typeface.DEFAULT_BOLD);
            return;
        }
        ipChange.ipc$dispatch("onSelected.(II)V", new Object[]{this, new Integer(index), new Integer(totalCount)});
    }

            @Override // net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
    public void onDeselected(int index, int totalCount) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDeselected(index, totalCount);
            setTextSize(1, 13.0f);
            setTypeface(Typeface.DEFAULT);
            return;
        }
        ipChange.ipc$dispatch("onDeselected.(II)V", new Object[]{this, new Integer(index), new Integer(totalCount)});
    }

    public static Object ipc$super(DetailTabBarTextView detailTabBarTextView, String str, Object... objArr) throws InstantReloadException {
        int hashCode = str.hashCode();
        // Routes by the name's hash to one of the two private super$ wrappers; any other hash
        // throws.
        if (hashCode != 1515247937) {
            if (hashCode != 1846639682) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/item_detail/component/DetailTabBarTextView"));
            }
            detailTabBarTextView.super$onDeselected(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue());
            return null;
        }
        detailTabBarTextView.super$onSelected(((Number) objArr[0]).intValue(), ((Number) objArr[1]).intValue());
        return null;
    }

    private void super$onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
    }

    private void super$onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
    }
}
