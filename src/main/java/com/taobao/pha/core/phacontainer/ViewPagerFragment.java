package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.pha.core.ResultCallback;

import java.util.List;

/**
 * A PHA tab page with frames (argument key_page_model): a swipeable pager with one PageFragment per
 * frame, starting at the first. It has no page view of its own. The swiper bridge turns swiping
 * off and on, slides to a frame and adds or removes frames.
 */
public class ViewPagerFragment extends PageFragment {

    private ViewPager mViewPager;
    private boolean mSwipeEnabled = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        mViewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mSwipeEnabled && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mSwipeEnabled && super.onTouchEvent(ev);
            }
        };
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
            public int getItemPosition(Object object) {
                // Frames may be inserted or removed anywhere, so every page is built again.
                return POSITION_NONE;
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

    public void setViewPagerEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    /**
     * Slides to the frame at index; "none" jumps there without the slide.
     */
    public void setCurrentViewPagerItem(int index, String animation) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, !"none".equals(animation));
        }
    }

    /**
     * Inserts a frame at index (at the end when the index is missing or past the end).
     */
    public void addFrame(Integer index, PHAContainerModel.Page frame, ResultCallback<String> callback) {
        List<PHAContainerModel.Page> frames = getPageModel().frames;
        frames.add(index == null || index < 0 || index > frames.size() ? frames.size() : index, frame);
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /**
     * Appends the frames of the given page.
     */
    public void addFrames(PHAContainerModel.Page page, ResultCallback<String> callback) {
        getPageModel().frames.addAll(page.frames);
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    public void removeFrame(Integer index, ResultCallback<String> callback) {
        List<PHAContainerModel.Page> frames = getPageModel().frames;
        if (index == null || index < 0 || index >= frames.size()) {
            if (callback != null) {
                callback.onError("index out of range!");
            }
            return;
        }
        frames.remove(index.intValue());
        notifyDataSetChanged();
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    public void notifyDataSetChanged() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
