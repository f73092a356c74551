/*
 * Click handler for one tab that moves the strip's ViewPager to the tab's index. It reaches the
 * pager through the adapter's layout, so clicks have no effect until bindViewPager has run.
 */
package com.taobao.tphome.decoration.component;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

public class TabClickListener implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;

    public final int index;
    public final DecorationTabNavigatorAdapter adapter;

    public TabClickListener(DecorationTabNavigatorAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    public void onClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else {
            // viewPager is null until the layout's bindViewPager, so earlier clicks are ignored.
            if (this.adapter.layout.viewPager != null) {
                // A real page change fires the pager's onPageSelected, which updates the indicator
                // and notifies the strip's selection listener.
                this.adapter.layout.viewPager.setCurrentItem(this.index);
            }

        }
    }

}
