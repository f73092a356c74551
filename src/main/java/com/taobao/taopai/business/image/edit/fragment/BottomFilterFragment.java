/*
 * Shows a horizontal RecyclerView of filters backed by a BeautyFilterManager. The adapter is built
 * once, either early through prefetchFilterRes or in onViewCreated. User picks go to
 * OnFilterChangedListener with the item and its position, and the filter name is always sent to
 * the filter tracker. Manager events (list refreshed, download finished, selection changed) are
 * forwarded to the adapter once it exists. setSelected applies a selection without notifying the
 * listener.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.taopai.business.BeautyFilterComponent;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautyfilter.BeautyFilterAdapter;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.util.ItemVisibilityHelper;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.ArrayList;

import app.support.SpacingDecoration;

/**
 * bottom nearby final component,show filter item in recyclerView.
 */

public class BottomFilterFragment extends BaseFragment {
    /**
     * Holds the fully qualified class name of this fragment.
     */
    public static final String TAG_ADD_NAME = BottomFilterFragment.class.getName();
    /**
     * Created only after the adapter is attached in onViewCreated. The scroll listener checks for
     * null because it is registered before this is assigned.
     */
    private ItemVisibilityHelper helper;
    public BeautyFilterAdapter filterBeautyAdapter;
    private OnFilterChangedListener mOnFilterChangedListener;
    private RecyclerView mRecyclerView;
    BeautyFilterManager filterManager;
    private FilterRes1 filterRes;
    /**
     * The initial selected index and, through filterRes (null until set), the initial filter
     * handed to the adapter when it is built.
     */
    private int mFilterIndex = 0;
    private View.OnClickListener mOnCloseClickListener;
    /**
     * Replaced by whatever initFilters returns. The selection callback reads this field when a tap
     * happens, so positions index the latest list.
     */
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    public int getIndexByName(String name) {
        // Returns -1 until a manager has been obtained, either in onCreate or in
        // prefetchFilterRes.
        return filterManager == null ? -1 : filterManager.indexOf(name);
    }

    public interface OnFilterChangedListener {
        void onFilterSelected(FilterRes1 filterRes, int pos);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.mOnFilterChangedListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tp_image_menu_filter_panel;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterManager = getComponent().getBeautyFilter();
        // Registers materialCallback so the manager's events reach the adapter. Events that arrive
        // before the adapter exists are ignored by its null checks.
        filterManager.setListener(materialCallback);
        // initFilters receives the current list and its return value becomes the list that both
        // the adapter and the callbacks use.
        resArrayList = filterManager.initFilters(resArrayList);
    }
    public void prefetchFilterRes(Context context, BeautyFilterComponent component) {
        // Reuses the manager obtained in onCreate when there is one. Otherwise it takes the
        // manager from the supplied component, which allows preparing the adapter before the
        // fragment is created.
        if (filterManager == null) {
            filterManager = component.getBeautyFilter();
        }
        resArrayList = filterManager.initFilters(resArrayList);

        initAdapter(context);
    }
    private void initAdapter(Context context) {
        // Keeps a single adapter. After prefetchFilterRes, the call in onViewCreated returns here,
        // so the adapter keeps the context and list it was first built with.
        if (filterBeautyAdapter != null) {
            return;
        }
        filterBeautyAdapter = new BeautyFilterAdapter(context, filterManager, resArrayList, mFilterIndex, filterRes, BeautyFilterAdapter.STYLE_IMAGE_EDIT);
        filterBeautyAdapter.setFilterSelectCallback(new BeautyFilterAdapter.FilterSelectCallback() {
            @Override
            public void onFilterSelected(int i) {
                // The listener is optional, but the tracker records the selected filter's name on
                // every pick.
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterSelected(resArrayList.get(i), i);
                }
                TPUTUtil.FilterTracker.onFilterSelected(resArrayList.get(i).name);
            }
        });
    }
    private final BeautyFilterManager.FilterListener materialCallback = new BeautyFilterManager.FilterListener() {
        @Override
        public void onFiltersUpdated(ArrayList<FilterRes1> list) {
            // A changed filter list makes the adapter refresh its own data and then redraw every
            // row.
            if (filterBeautyAdapter!= null) {
                filterBeautyAdapter.refresh();
                filterBeautyAdapter.notifyDataSetChanged();
            }
        }
        @Override
        public void onFilterDownloaded(String id) {
            if (filterBeautyAdapter!= null) {
                filterBeautyAdapter.onFilterDownloaded(id);
            }
        }
        @Override
        public void onFilterSelected(FilterRes1 filterRes, int index) {
            if (filterBeautyAdapter!= null) {
                filterBeautyAdapter.selectFilter(filterRes,index);
            }
        }
    };
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tp_btn_view_close).setOnClickListener(mOnCloseClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.tp_image_recycler_view_1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingDecoration(getContext()));
        initAdapter( getContext());
        // When scrolling comes to rest, ItemVisibilityHelper is notified. It is built from the
        // adapter and layout manager a few lines below.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null != helper) helper.onScrollIdle();
                }
            }
        });
        mRecyclerView.setAdapter(filterBeautyAdapter);

        // Built after setAdapter, so it is paired with the same adapter and layout manager the
        // list uses.
        helper = new ItemVisibilityHelper(filterBeautyAdapter, layoutManager);

    }
    /**
     * 设置默认选中状态 不回调给上层
     */
    public void setSelected(FilterRes1 filterRes1, int i) {
        // Nothing happens before an adapter exists, whether built in prefetchFilterRes or in
        // onViewCreated.
        if (filterBeautyAdapter == null) {
            return;
        }
        // Only indexes below getItemCount() pass this check.
        if (filterBeautyAdapter.getItemCount() <= i) {
            return;
        }
        // A null filter at index 0 falls back to the manager's first filter. For example,
        // setSelected(null, 0) selects getFilters().get(0), while a null filter with any other
        // index is passed on unchanged.
        if(null == filterRes1 && i == 0){
            filterRes1 = filterManager.getFilters().get(0);
        }
        filterBeautyAdapter.selectFilter(filterRes1, i);
        // Selection can be applied to a prefetched adapter before the view exists. Scrolling only
        // happens once the RecyclerView has been created.
        if(null != mRecyclerView) {
            mRecyclerView.smoothScrollToPosition(i);
        }
    }
}
