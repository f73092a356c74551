/*
 * Builds one tab of the recorder's beauty panel, picked by the type of beautyTypes at tabIndex. A
 * "filter" tab is a horizontal list over the manager's shared filter list, and a "beauty" tab
 * holds two seek bars for skin values. The filter tab registers a listener with the manager, so
 * list growth, downloads and selections refresh the adapter, and tapping an item sends that filter
 * to the RecorderModel. Seek bar moves write into BeautyData and push it back to the recorder. Any
 * other type, or an index past the end of beautyTypes, leaves rootView null.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.support.SpacingDecoration;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import app.support.DensityUtil2;
import com.taobao.taopai.business.util.ItemVisibilityHelper;

import java.util.ArrayList;
import java.util.List;

public class BeautyFilterPanel implements View.OnClickListener {
    public View rootView;
    public Context context;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ItemVisibilityHelper scrollPreloader;

    private BeautyFilterAdapter adapter;
    /**
     * Same object as the manager's list, so entries the manager appends later appear here without
     * copying.
     */
    private ArrayList<FilterRes1> filters;
    private final List<BeautyFilterType> beautyTypes;
    private final BeautyFilterManager filterManager;

    private BeautyData beautyData;
    private SeekBar skinTypeSeekBar;
    private SeekBar skinBeautySeekBar;
    private RecorderModel recordController;
    private int tabIndex;
    private TaopaiParams params;
    /**
     * These flags keep the first onProgressChanged each bar receives out of the tracker. That
     * first call can come from syncSeekBars restoring a stored value rather than from the user.
     */
    private boolean skinTypeFirstChange = true;
    private boolean skinBeautyFirstChange = true;

    public BeautyFilterPanel(ViewGroup container, int tabIndex, RecorderModel recordController,
                             List<BeautyFilterType> beautyTypes, BeautyFilterManager beautyFilterManager,
                             TaopaiParams params) {
        this.context = container.getContext();
        this.tabIndex = tabIndex;
        this.recordController = recordController;
        this.beautyTypes = beautyTypes;
        this.filterManager = beautyFilterManager;
        this.params = params;
        setupTab(container);
    }

    /**
     * Each callback does nothing until setupFilterTab has created the adapter.
     */
    private final BeautyFilterManager.FilterListener filterListener = new BeautyFilterManager.FilterListener() {
        @Override
        public void onFiltersUpdated(ArrayList<FilterRes1> filters) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.refresh();
            }
        }

        @Override
        public void onFilterDownloaded(String filterURL) {
            if (adapter != null) {
                adapter.onFilterDownloaded(filterURL);
            }
        }

        @Override
        public void onFilterSelected(FilterRes1 filter, int index) {
            if (adapter != null) {
                adapter.selectFilter(filter, index);
                scrollToFilter(index);
            }
        }
    };

    /**
     * From index 2 on, item index-2 is placed at the left edge and shifted left by half of a dp
     * width. For index 2 that width is 18+18+78 = 114dp, giving a 57dp shift; for any later index
     * it is 7.5+18+78 = 103.5dp. Indices 0 and 1 scroll back to the start.
     */
    private void scrollToFilter(int index) {

        if (index >= 2) {
            // center the selected item, keeping the two items before it in view
            int self = DensityUtil2.dpToPx(context, (index == 2 ? 18.0F : 7.5F) + 18.0F + 78.0F);
            ((LinearLayoutManager) (recyclerView.getLayoutManager())).
                    scrollToPositionWithOffset(index - 2, -(self / 2));
        } else {
            ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(0, 0);
        }
    }

    private void setupTab(ViewGroup container) {

        int index = tabIndex;
        // A null list or an out-of-range tabIndex builds nothing.
        if (beautyTypes == null || beautyTypes.size() <= index) {
            return;
        }
        String type = beautyTypes.get(index).type;

        if (TextUtils.equals(type, "filter")) {
            filterManager.setListener(filterListener);
            filters = filterManager.getFilters();
            setupFilterTab(container);
        } else if (TextUtils.equals(type, "beauty")) {
            setupBeautyTab(container);
        }
    }

    private void setupFilterTab(ViewGroup container) {
        View root = LayoutInflater.from(context).inflate(R.layout.tp_recorder_panel_filter, container, false);
        root.setOnClickListener(BeautyFilterPanel::onFilterTabClicked);
        this.rootView = root;
        recyclerView = root.findViewById(R.id.recycler_view_filters);
        recyclerView.addItemDecoration(new SpacingDecoration(context));
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
        }
        // initFilters puts noneFilter into an empty list and starts the remote request. The
        // adapter below reads filters.get(0), so the list needs at least that entry.
        if (filters.isEmpty()) {
            filters = filterManager.initFilters(filters);
        }
        adapter = new BeautyFilterAdapter(context, filterManager, filters, 0,
                filters.get(0), BeautyFilterAdapter.DEFAULT_MODE);
        adapter.setFilterSelectCallback(new BeautyFilterAdapter.FilterSelectCallback() {
            @Override
            public void onFilterSelected(int filterIndex) {
                // data bind filter
                FilterRes1 filterRes14Track = filters.get(filterIndex);
                // The position is stored on the entry before it reaches the recorder.
                filterRes14Track.filterIndex = filterIndex;
                recordController.setFilter(filterRes14Track);
            }
        });
        recyclerView.setAdapter(adapter);

        // Scrolls to the first entry still marked choosed; a fresh list has noneFilter chosen at
        // index 0, which scrolls to the start.
        for (FilterRes1 filterRes14CacheIndex : filters) {
            if (filterRes14CacheIndex.choosed) {
                scrollToFilter(filters.indexOf(filterRes14CacheIndex));
                break;
            }
        }
    }

    private void setupBeautyTab(ViewGroup container) {
        View root = LayoutInflater.from(context).inflate(R.layout.tp_recorder_panel_beauty, container, false);
        this.rootView = root;
        root.setOnClickListener(BeautyFilterPanel::onBeautyTabClicked);
        beautyData = recordController.getBeautyData();
        skinBeautySeekBar = root.findViewById(R.id.sbr_skin_beauty);
        skinBeautySeekBar.setOnSeekBarChangeListener(skinBeautyListener);
        skinTypeSeekBar = root.findViewById(R.id.sbr_skin_type);
        skinTypeSeekBar.setOnSeekBarChangeListener(skinTypeListener);
        // -1 hits the default case, so both bars start at the values stored in the recorder's
        // BeautyData.
        syncSeekBars(-1);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Skin beauty bar; its values go to BeautyData slot 0.
     */
    private final SeekBar.OnSeekBarChangeListener skinBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // business change beauty value from seek bar
            if (!skinBeautyFirstChange) {
                VideoRecordingTracker.TRACKER.onBeautyClicked("meifu", params);
            }
            skinBeautyFirstChange = false;
            setBeautyValue(progress, 0);
            if (beautyData != null) {
                beautyData.skinBeauty = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Skin type bar; its values go to BeautyData slot 15.
     */
    private final SeekBar.OnSeekBarChangeListener skinTypeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setBeautyValue(progress, 15);

            if (!skinTypeFirstChange) {
                VideoRecordingTracker.TRACKER.onBeautyClicked("fuse", params);
            }
            skinTypeFirstChange = false;
            if (beautyData != null) {
                beautyData.skinType = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    // 美颜值设置
    private void setBeautyValue(int value, int index) {
        // Stores the value in the given slot and hands the whole BeautyData back to the recorder.
        // It then re-reads that slot into its bar. Setting a SeekBar to the progress it already
        // has does not fire onProgressChanged again, so this does not loop.
        if (beautyData != null) {
            beautyData.setValueByIndex(value, index);
            recordController.setBeautyData(beautyData);
        }
        syncSeekBars(index);

    }

    /**
     * Slot 0 refreshes the skin beauty bar, slot 15 the skin type bar, and slot 16 neither; any
     * other value refreshes both bars.
     */
    private void syncSeekBars(int styleIndex) {
        int index = styleIndex;

        switch (index) {
            case 0:
                skinBeautySeekBar.setProgress((int) beautyData.skinBeauty);
                break;
            case 15:
                skinTypeSeekBar.setProgress((int) beautyData.skinType);
                break;
            case 16:
                break;
            default:
                skinBeautySeekBar.setProgress((int) beautyData.skinBeauty);
                skinTypeSeekBar.setProgress((int) beautyData.skinType);
                break;
        }
    }

    private static void onBeautyTabClicked(View v) {
    }

    private static void onFilterTabClicked(View v) {
    }

    public void attachScrollListener() {
        // There is no RecyclerView when this panel built the beauty tab or nothing at all, so
        // there is nothing to attach.
        if (recyclerView == null || recyclerView == null) {
            return;
        }
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
        }
        // The helper is told each time scrolling comes to rest, using the adapter and layout
        // manager to work out which items are on screen.
        scrollPreloader = new ItemVisibilityHelper(adapter, layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollPreloader != null) {
                        scrollPreloader.onScrollIdle();
                    }
                }
            }
        });

    }
}
