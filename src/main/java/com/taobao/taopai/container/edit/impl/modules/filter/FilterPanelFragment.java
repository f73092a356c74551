/*
 * Displays a horizontal list of filters in the editor and turns each tap into a "type_filter" edit
 * request. The "from" argument picks the image or video layout. It also decides whether tapping
 * outside the panel or the close button shuts it. onViewCreated loads the list, notes which item
 * was chosen before the panel opened and clears every chosen flag. It then shows the current
 * selection from the editor's existing filter request. resArrayList, mPrePosition and
 * mCurrentPosition are shared by the selection callback and rollback, so rollback can put the
 * chosen flags back the way they were.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taopai.business.beautyfilter.BeautyFilterAdapter;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.BeautyFilterComponent;
import com.taobao.taopai.business.BackgroundColorUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ItemVisibilityHelper;
import com.taobao.taopai.container.module.fragment.CustomFragment;

import java.util.ArrayList;
import java.util.List;

import app.support.DisplayUtils2;
import app.support.SpacingDecoration;
import app.support.EffectEditor;
import app.support.DrawableFactory2;
import app.support.ModuleEventSender;
import app.support.CustomizerRegistry;

public final class FilterPanelFragment extends CustomFragment<FilterPanelModule> {

    private BeautyFilterManager mFilterManager;
    private EffectEditor mEffectEditor;
    private RecyclerView mFilterRecyclerView;
    private BeautyFilterAdapter filterBeautyAdapter;
    /**
     * Starts empty and is handed to initFilters in onViewCreated, then replaced by whatever that
     * call returns.
     */
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();
    /**
     * Position picked during this panel session; -1 until the first selection.
     */
    private int mCurrentPosition = -1;
    /**
     * Position that was chosen before the panel opened; -1 when none was.
     */
    private int mPrePosition = -1;
    /**
     * Defaults to video mode; onCreate overwrites it from the arguments, and a missing key leaves
     * null, which isFromImagePage treats as not "image".
     */
    private String from = "video";
    private ItemVisibilityHelper helper;

    /**
     * Attached only in image mode, to the content frame and the close button, so either tap closes
     * the "Filter" module.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new ModuleEventSender(getModule().getHost()).closeCustomModule("Filter");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getString("from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isFromImagePage()) {
            return inflater.inflate(R.layout.fragment_taopai_edit_image_filter_panel, null);
        }
        return inflater.inflate(R.layout.fragment_taopai_edit_filter_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEffectEditor = getModule().getHost().getEditController();
        mFilterManager = getComponent().getBeautyFilter();
        // The listener is registered before the adapter and helper exist, which is why its
        // callbacks null-check both fields.
        mFilterManager.setListener(materialCallback);
        mFilterRecyclerView = view.findViewById(R.id.tp_filter_recyclerview);
        mFilterRecyclerView.addItemDecoration(new SpacingDecoration(getContext()));

        resArrayList = mFilterManager.initFilters(resArrayList);
        //index选中的filter
        for (int i = 0; i < resArrayList.size(); i++) {
            if (resArrayList.get(i).choosed) {
                mPrePosition = i;
            }
            resArrayList.get(i).choosed = false;
        }
        // Must be built before setCustomUI and setItemListener, because both of those configure
        // this adapter.
        filterBeautyAdapter = new BeautyFilterAdapter(getContext(), mFilterManager, resArrayList, 0, null, BeautyFilterAdapter.DEFAULT_MODE);
        // Only the first request is read, and its data is assumed to be the FilterRes1 that
        // onFilterSelected stored.
        List requests = mEffectEditor.getRequests("type_filter");

        setCustomUI(view);
        setItemListener();

        mFilterRecyclerView.setAdapter(filterBeautyAdapter);
        // With no existing filter request, no position is selected explicitly.
        if (requests != null && requests.size() > 0) {
            FilterRes1 info = (FilterRes1) ((EffectEditor.EditRequest) requests.get(0)).data;
            if (-1 != info.filterIndex) {
                filterBeautyAdapter.setSelectedPosition(info.filterIndex);
            } else {
                //默认选中原始特效
                filterBeautyAdapter.setSelectedPosition(0);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);
        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The helper is assigned only after this listener is added, so the null check
                    // covers that ordering.
                    if (helper != null) {
                        helper.onScrollIdle();
                    }
                }
            }
        });

        helper = new ItemVisibilityHelper(filterBeautyAdapter, linearLayoutManager);
        // Stays disabled until onFiltersUpdated reports that the filter list has been refreshed.
        helper.setEnabled(false);

        if (isFromImagePage()) {
            View hideView = view.findViewById(R.id.tp_filter_content_frame);
            FrameLayout tpFilterClose = view.findViewById(R.id.tp_filter_close);
            hideView.setOnClickListener(clickListener);
            tpFilterClose.setOnClickListener(clickListener);
        }

    }

    /**
     * Each tap builds a new edit request whose data is the list item itself. The item is stamped
     * with its position in filterIndex, which onViewCreated reads back to restore the selection
     * next time. The position is also kept in mCurrentPosition for rollback, and the filter name
     * is logged.
     */
    private void setItemListener() {
        filterBeautyAdapter.setFilterSelectCallback(new BeautyFilterAdapter.FilterSelectCallback() {
            @Override
            public void onFilterSelected(int position) {
                EffectEditor.EditRequest editRequest = new EffectEditor.EditRequest();
                editRequest.type = "type_filter";
                FilterRes1 info = resArrayList.get(position);
                info.filterIndex = position;
                editRequest.data = info;
                mEffectEditor.submit(editRequest);

                mCurrentPosition = position;
                TPUTUtil.Editor.filterSelected(getModule().getParams(), resArrayList.get(position).name);
            }
        });
    }

    /**
     * Both colours are given as resource names in the arguments and resolved to ids through
     * CustomizerRegistry. A background colour of 0 leaves the background untouched. In image mode
     * only the top-left and top-right corners of filter_module_root are rounded, using a radius of
     * 10 dp; otherwise the whole root view is filled.
     */
    private void setCustomUI(View view) {
        if (getArguments() != null) { //更换滤镜标题颜色
            String colorId = getArguments().getString("key_filterTitleColor");

            //滤镜选中背景颜色
            String choosedBgColor = getArguments().getString("key_filterChoosedBackground");
            int filterTitleColor = CustomizerRegistry.getInstance().getResourceId(colorId);
            int filterChoosedBg = CustomizerRegistry.getInstance().getResourceId(choosedBgColor);
            filterBeautyAdapter.setColors(filterTitleColor, filterChoosedBg);

            int backgroundColor = BackgroundColorUtils.getBackgroundColor(getContext(), getArguments());
            if (backgroundColor != 0) {
                if (isFromImagePage()) {
                    View viewById = view.findViewById(R.id.filter_module_root);
                    //左上和右上 圆角
                    int radius = DisplayUtils2.dpToPx(getContext(), 10.0F);
                    viewById.setBackgroundDrawable(DrawableFactory2.createCornerRoundRect(radius, radius, 0, 0, backgroundColor));
                } else {
                    view.setBackgroundColor(backgroundColor);
                }
            }
        }
    }

    private boolean isFromImagePage() {
        return TextUtils.equals(from, "image");
    }

    /**
     * Requires the hosting activity to implement ObjectLocator; otherwise the cast throws.
     */
    protected final BeautyFilterComponent getComponent() {
        ObjectLocator objectLocator = (ObjectLocator) getActivity();
        return (BeautyFilterComponent) objectLocator.locate(null, BeautyFilterComponent.class);
    }

    private final BeautyFilterManager.FilterListener materialCallback = new BeautyFilterManager.FilterListener() {
        @Override
        public void onFiltersUpdated(ArrayList<FilterRes1> filters) {
            // Re-reads the data and redraws all rows, then enables visibility tracking for
            // scroll-idle events.
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.refresh();
                filterBeautyAdapter.notifyDataSetChanged();
            }
            if (helper != null) {
                helper.setEnabled(true);
            }
        }

        /**
         * 元素下载完成
         */
        @Override
        public void onFilterDownloaded(String key) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onFilterDownloaded(key);
            }
        }

        @Override
        public void onFilterSelected(FilterRes1 item, int pos) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.selectFilter(item, pos);
            }
        }
    };

    /**
     * Undoes this session's flag changes. For example, if 2 was chosen before and 5 was picked
     * now, item 2 is flagged again and item 5 cleared. If the same item was picked again, it stays
     * flagged.
     */
    @Override
    public void rollback() {
        super.rollback();
        if (resArrayList != null) {
            if (mPrePosition != -1) {
                //重置主动选择的滤镜
                resArrayList.get(mPrePosition).choosed = true;
            }
            if (mCurrentPosition != -1 && mCurrentPosition != mPrePosition) {
                //重置主动选择的滤镜
                resArrayList.get(mCurrentPosition).choosed = false;
            }
        }
    }
}
