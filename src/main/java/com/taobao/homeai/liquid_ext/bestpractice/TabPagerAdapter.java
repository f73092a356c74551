/*
 * Pager adapter that serves LiquidPageController pages as fragments from its own copy of the page
 * list. getItem casts each controller to Fragment, so every element must also be a Fragment.
 * setPages swaps the list and notifies the pager. getItemPosition then matches fragments by
 * identity, so pages that were removed report POSITION_NONE and the pager drops them. After
 * release the list is null, and getCount reports 0.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidPageController;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public static transient volatile IpChange $ipChange;
    /**
     * The caller's list is copied in, so later changes to the caller's list are not seen until
     * setPages is called again.
     */
    private List<LiquidPageController> pages = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<LiquidPageController> pages) {
        super(fm);
        // A null list leaves the adapter with no pages.
        if (pages != null) {
            this.pages.clear();
            this.pages.addAll(pages);
        }
    }

    public void setPages(List<LiquidPageController> pages) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, pages});
        } else {
            // A null argument keeps the current pages, but the pager is still notified.
            if (pages != null) {
                this.pages.clear();
                this.pages.addAll(pages);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this, new Integer(position)});
        }
        // The title is the index as text, so position 2 gets the title "2".
        return String.valueOf(position);
    }

    @Override
    public Fragment getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Fragment) ipChange.ipc$dispatch("getItem.(I)Landroid/support/v4/app/Fragment;", new Object[]{this, new Integer(position)});
        }
        return (Fragment) pages.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index;
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
        }
        // Compares by identity, not equals. If pages [A, B, C] are replaced by [C, A], then A
        // reports 1, C reports 0 and B reports POSITION_NONE.
        for (index = 0; index < pages.size(); index++) {
            if (object == pages.get(index)) {
                return index;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else if (pages != null) {
            pages.clear();
            pages = null;
        }
    }
}
