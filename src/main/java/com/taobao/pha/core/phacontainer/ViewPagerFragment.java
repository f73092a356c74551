package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PHA tab page with frames (argument key_page_model): a swipeable pager with one PageFragment per
 * frame, starting at the first. It has no page view of its own.
 */
public class ViewPagerFragment extends PageFragment {

    private ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("key_page_model", getPageModel().frames.get(position));
                PageFragment fragment = new PageFragment();
                fragment.setArguments(arguments);
                fragment.setPageIndex(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return getPageModel() == null ? 0 : getPageModel().frames.size();
            }
        });
        return mViewPager;
    }

    /**
     * The frame page the pager shows now, or null before it has one.
     */
    public Fragment getCurrentFragment() {
        if (mViewPager == null) {
            return null;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof PageFragment && ((PageFragment)fragment).getPageIndex() == mViewPager.getCurrentItem()) {
                return fragment;
            }
        }
        return null;
    }
}
