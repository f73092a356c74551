/*
 * Shows a horizontal list of beauty filters inside a container view and reports the user's choice.
 * The constructor registers a listener on BeautyFilterManager and then calls setupView, which
 * loads the filter list from the manager and builds the adapter, the layout manager and a scroll
 * listener. That listener prompts ItemVisibilityHelper whenever scrolling comes to rest. Manager
 * events (selection, download, list updates) come back through adapterListener into the adapter,
 * while taps in the adapter go out to OnFilterChangedListener and the filter tracker.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.taobao.taobao.R;
import com.taobao.taopai.business.beautyfilter.BeautyFilterAdapter;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.util.ItemVisibilityHelper;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.ArrayList;

public class FilterPanel {

    private Context context;
    /**
     * Initial selection; only the constructor sets it, and onFiltersUpdated restores it after each
     * refresh.
     */
    private int selectedIndex = 0;
    private FilterRes1 selectedFilter;
    private RecyclerView recyclerView;
    private BeautyFilterAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<FilterRes1> filterList = new ArrayList<>();
    private ItemVisibilityHelper scrollHelper;
    private LinearLayout container;
    private OnFilterChangedListener listener;

    private final BeautyFilterManager filterRepository;

    public FilterPanel(
        Context context,
        int selectedIndex,
        FilterRes1 selectedFilter,
        LinearLayout container,
        BeautyFilterManager beautyFilterManager
    ) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.selectedFilter = selectedFilter;
        this.container = container;
        this.filterRepository = beautyFilterManager;

        // Registered before setupView creates the adapter, which is why adapterListener checks for
        // a null adapter in case the manager calls back early.
        this.filterRepository.setListener(adapterListener);

        setupView();
    }

    public void setupScrollHelper() {
        // Without a context no helper is built, and every onScrollIdle call below is then skipped
        // by its null check.
        if (context == null) {
            return;
        }
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
        }
        // A new helper is built on each call, bound to the current adapter and layout manager.
        scrollHelper = new ItemVisibilityHelper(adapter, layoutManager);
    }

    public void setListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    private void setupView() {

        // The container must contain a RecyclerView with id rv_filter.
        recyclerView = (RecyclerView) container.findViewById(R.id.rv_filter);

        recyclerView.addItemDecoration(new SpacingDecoration(context));

        // The manager receives the empty list and its return value replaces it; that same list
        // backs the adapter and the position lookups in the select callback.
        filterList = filterRepository.initFilters(filterList);

        adapter = new BeautyFilterAdapter(
            context,
            filterRepository,
            filterList,
            selectedIndex,
            selectedFilter,
            BeautyFilterAdapter.DEFAULT_MODE
        );

        adapter.setFilterSelectCallback(new BeautyFilterAdapter.FilterSelectCallback() {
            @Override
            public void onFilterSelected(int position) {
                if (listener != null) {
                    // position indexes filterList, the list given to the adapter, so the listener
                    // and the tracker see the same entry.
                    listener.filterChanged(filterList.get(position), position);
                }
                TPUTUtil.FilterTracker.onFilterSelected(filterList.get(position).name);
            }
        });
        recyclerView.setAdapter(adapter);

        // Horizontal list; setupScrollHelper, called below, reuses this instance instead of
        // building its own.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当为RecyclerView.SCROLL_STATE_IDLE的时候才去更新
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollHelper != null) {
                        scrollHelper.onScrollIdle();
                    }
                }
            }
        });
        setupScrollHelper();
        // Runs the idle handling once straight away instead of waiting for the first scroll to
        // stop.
        if (scrollHelper != null) {
            scrollHelper.onScrollIdle();
        }
    }

    private final BeautyFilterManager.FilterListener adapterListener = new BeautyFilterManager.FilterListener() {
        @Override
        public void onFilterSelected(FilterRes1 filter, int position) {
            if (adapter != null) {
                adapter.selectFilter(filter, position);
            }
        }

        @Override
        public void onFilterDownloaded(String filterName) {
            if (adapter != null) {
                adapter.onFilterDownloaded(filterName);
            }
        }

        @Override
        public void onFiltersUpdated(ArrayList<FilterRes1> filterList) {
            if (adapter != null) {
                adapter.refresh();
                // After the refresh the selection is set back to selectedIndex, which this class
                // never changes after construction, before the adapter redraws.
                adapter.setSelectedPosition(selectedIndex);
                adapter.notifyDataSetChanged();
            }

            if (scrollHelper != null) {
                scrollHelper.onScrollIdle();
            }
        }
    };

    public interface OnFilterChangedListener {
        void filterChanged(FilterRes1 filter, int position);
    }
}
