/*
 * Shows sticker groups as ViewPager pages beside a RecyclerView strip of group entries, and keeps
 * the two in step. Groups come from PasterGroupLoader, and on load the pager adapter is built and
 * both views get the same list. Selecting a page highlights its group, and tapping a group moves
 * the pager.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.adapter.PasterGroupPagerAdapter;
import com.taobao.taopai.business.image.edit.adapter.PasterGroupAdapter;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.taopai.business.image.util.PasterGroupLoader;

import app.support.ImageConfigManager;

import java.util.List;

/**
 * 底部文字贴纸栏
 */
public class BottomPasterFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
    PasterGroupAdapter.OnGroupSelectedListener {

    public static final String TAG_ADD_NAME = BottomPasterFragment.class.getName();
    private TaopaiParams params;

    private PasterGroupPagerAdapter mAdapter;
    private PasterGroupAdapter mGroupAdapter;
    /**
     * Read only when the loader's callback runs, so it must be set before the groups finish
     * loading to reach the pager adapter.
     */
    private PasterGroupPagerAdapter.OnPasterSelectedListener mOnPasterClickListener;
    private View.OnClickListener mOnCloseClickListener;
    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;

    public BottomPasterFragment() { }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    public void setOnPasterClickListener(PasterGroupPagerAdapter.OnPasterSelectedListener listener) {
        this.mOnPasterClickListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        View mImageClose = view.findViewById(R.id.image_close);

        // The close listener is read here once; setting it after the view is created has no effect
        // on the button.
        mImageClose.setOnClickListener(mOnCloseClickListener);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.group_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mGroupAdapter = new PasterGroupAdapter(getContext());
        mGroupAdapter.setListener(this);
        mRecyclerView.setAdapter(mGroupAdapter);

        PasterGroupLoader loader = new PasterGroupLoader(getActivity(), params);
        // The pager adapter exists only after this callback runs; until then the pager has no
        // adapter.
        loader.load(ImageConfigManager.getInstance().getConfig().getPasterSource(), new PasterGroupLoader.PasterGroupCallback() {
            @Override
            public void onLoaded(List<PasterGroup> groups) {
                mAdapter = new PasterGroupPagerAdapter(getContext(), groups);
                mViewPager.setAdapter(mAdapter);
                mAdapter.setListener(mOnPasterClickListener);
                mGroupAdapter.setGroups(groups);
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page index and group index match because both adapters receive the same list.
        mGroupAdapter.selectGroup(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGroupSelected(int positon) {
        // When the page actually changes, ViewPager calls onPageSelected, which passes the same
        // index back to selectGroup.
        mViewPager.setCurrentItem(positon);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_fragment_bottom_paster;
    }

}
