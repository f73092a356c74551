/*
 * Adapter that lets the CommonNavigator build the tabs from the owning DecorationTabLayout's
 * tabItemList. It creates one DecorationTabItemView per index, presets its gray and near-black
 * label colors, and attaches a TabClickListener that moves the layout's ViewPager to that index.
 * No underline indicator is supplied.
 */
package com.taobao.tphome.decoration.component;

import android.content.Context;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import app.support.NavigatorAdapter2;
import app.support.PagerIndicator;
import app.support.PagerTitleView;

public class DecorationTabNavigatorAdapter extends NavigatorAdapter2 {
    public static transient volatile IpChange $ipChange;

    /**
     * The owning strip, read for tabItemList here and for viewPager by TabClickListener.
     */
    public final DecorationTabLayout layout;

    public DecorationTabNavigatorAdapter(DecorationTabLayout layout) {
        this.layout = layout;
    }

    // Number of tabs.
    public int getCount() {
        IpChange change = $ipChange;
        // The list is read live on each call, so after bindData refills it and refreshes the
        // navigator, the count follows.
        return change != null && change instanceof IpChange ? ((Number) change.ipc$dispatch("a.()I", new Object[]{this})).intValue() : this.layout.tabItemList.size();
    }

    // Title weight of a tab; uses the default.
    public float getTitleWeight(Context context, int index) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Number) change.ipc$dispatch("b.(Landroid/content/Context;I)F", new Object[]{this, context, new Integer(index)})).floatValue() : super.getTitleWeight(context, index);
    }

    // No indicator is drawn under the tabs.
    public PagerIndicator getIndicator(Context context) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (PagerIndicator) change.ipc$dispatch("a.(Landroid/content/Context;)Ltb/gbk;", new Object[]{this, context}) : null;
    }

    // Builds the title view of the tab at the given index.
    public PagerTitleView getTitleView(Context context, int index) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (PagerTitleView) change.ipc$dispatch("a.(Landroid/content/Context;I)Ltb/gbl;", new Object[]{this, context, new Integer(index)});
        } else {
            // A new view is built on every call; index must be below tabItemList's size.
            DecorationTabItemView tabItemView = new DecorationTabItemView(context, (DecorationTabItem) this.layout.tabItemList.get(index));
            // Both colors are set before the view is returned, so the navigator's first onSelected
            // or onDeselected already has colors to apply.
            tabItemView.setNormalColor(Color.parseColor("#CCCCCC"));
            tabItemView.setSelectedColor(Color.parseColor("#111111"));
            // Each listener keeps its own tab's index.
            tabItemView.setOnClickListener(new TabClickListener(this, index));
            return tabItemView;
        }
    }

    // Hot-patch hook that forwards the super call of b(Context, int).
    public static Object ipc$super(DecorationTabNavigatorAdapter adapter, String methodKey, Object... args) throws InstantReloadException {
        // Only one method key, matched by its hash, is forwarded; any other key throws.
        if (methodKey.hashCode() != 980968148) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/tphome/decoration/component/DecorationTabLayout$1"));
        }
        // A static method cannot call super, so the call goes through the private bridge below to
        // reach NavigatorAdapter2's getTitleWeight.
        float weight = adapter.super$b((Context) args[0], ((Number) args[1]).intValue());
        return new Float(weight);
    }

    private float super$b(Context context, int index) {
        return super.getTitleWeight(context, index);
    }

}
