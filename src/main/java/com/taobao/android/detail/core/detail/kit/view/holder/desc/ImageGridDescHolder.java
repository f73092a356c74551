/*
 * Shows a model's items in a two-column grid whose height is set to 40dp per row instead of being
 * measured. getContentView reads row limits from the model and builds the adapter. When the items
 * exceed maxRows rows, it shows only the first collapsedRows rows and adds a toggle button. The
 * click listener swaps the adapter between the full and the collapsed list, resizes the grid and
 * flips the expanded flag.
 */
package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.model.viewmodel.desc.GridDescViewModel;
import com.taobao.taobao.R;

import java.util.ArrayList;

import app.support.DisplayUtils3;
import app.support.GridSpacingDecoration;
import app.support.ItemListAdapter;
import app.support.TrackUtils;

/**
 * Description block showing items in a two-column grid that can be expanded and collapsed.
 */
public class ImageGridDescHolder extends BaseDescHolder<GridDescViewModel> {

    public static final int DEFAULT_HEIGHT = DisplayUtils3.dp2px(40);

    private final int spanCount = 2;

    private LinearLayout rootLayout;
    private RecyclerView recyclerView;
    private TextView toggleButton;
    private ArrayList<GridDescViewModel.GridDescItem> allItems;
    private ArrayList<GridDescViewModel.GridDescItem> collapsedItems;
    /**
     * True while the grid shows the collapsed list, meaning the next click expands it.
     */
    private boolean expanded;
    private String emptyText = "";
    private int collapsedRows = 5;
    private int maxRows = 8;
    private ItemListAdapter gridAdapter = null;
    private GridSpacingDecoration spacingDecoration = null;
    private Activity activity;

    public ImageGridDescHolder(Activity activity) {
        super(activity);
        this.activity = activity;
        rootLayout = (LinearLayout) View.inflate(activity, R.layout.desc_image_grid_layout, null);
        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.grid_view);
    }

    /**
     * Sets the grid size in pixels, where -1 is MATCH_PARENT; the cast requires the grid's parent
     * to be a LinearLayout. The spacing decoration is added only on the first call, because each
     * addItemDecoration call stacks another one.
     */
    private void resizeGrid(RecyclerView grid, int w, int h) {
        LinearLayout.LayoutParams p;
        p = (LinearLayout.LayoutParams) grid.getLayoutParams();
        int width = w;
        int height = h;
        p.width = width;
        p.height = height;
        grid.setLayoutParams(p);
        if (spacingDecoration == null) {
            spacingDecoration = new GridSpacingDecoration(context);
            grid.addItemDecoration(spacingDecoration);
        }
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setupGridLayout(RecyclerView grid) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        grid.setLayoutManager(layoutManager);
    }

    @Override
    protected View getContentView(GridDescViewModel data) {
        allItems = data.items;

        // Model limits replace the defaults only when positive, and maxRows is then raised to at
        // least collapsedRows.
        if (data.maxRows > 0) {
            maxRows = data.maxRows;
        }

        if (data.collapsedRows > 0) {
            collapsedRows = data.collapsedRows;
        }

        // Adjust the max rows shown if required
        if (collapsedRows >= maxRows) {
            maxRows = collapsedRows;
        }

        // With no items a blank view is returned, and gridAdapter and collapsedItems keep their
        // values from any earlier bind.
        if (allItems == null || allItems.size() == 0) {
            return new View(context);
        }

        int len = allItems.size();
        collapsedItems = new ArrayList<GridDescViewModel.GridDescItem>();

        // Rows round half up: 5 items give 5 / 2 + 0.5 = 3 rows, and 4 items give 2.
        int rows = (int)(len/(float)spanCount + 0.5);

        // With the defaults, up to 16 items are shown in full with no button. 17 items are cut to
        // the first 10 (5 rows), the button appears, and expanded is set so the next click shows
        // all of them.
        if(len <= maxRows * spanCount) {
            collapsedItems = allItems;
            if(toggleButton != null)
                toggleButton.setVisibility(View.GONE);
            expanded = false;
        } else {
            for(int i = 0; i < collapsedRows*spanCount; i++) {
                collapsedItems.add(allItems.get(i));
            }
            if (toggleButton != null) {
                toggleButton.setVisibility(View.VISIBLE);
            } else {
                // The button is built into the field and added to the layout only the first time
                // it is needed; later binds just show or hide it.
                createToggleButton(resources.getString(R.string.desc_expand_text), mToggleListener);
                rootLayout.addView(toggleButton);
            }
            expanded = true;
            rows = collapsedRows;
        }

        gridAdapter = new ItemListAdapter(context, collapsedItems);

        // One DEFAULT_HEIGHT per row, so 5 rows give 200dp.
        int height = DEFAULT_HEIGHT * rows;
        recyclerView.setHasFixedSize(false);
        setupGridLayout(recyclerView);
        resizeGrid(recyclerView, -1, height);
        gridAdapter.setStripeInterval(spanCount);

        recyclerView.setAdapter(gridAdapter);
        return rootLayout;
    }

    @Override
    protected void bindContent(GridDescViewModel data) {
    }

    @Override
    protected boolean isDataMissing(GridDescViewModel data) {
        // Every model is accepted. Emptiness is handled in getContentView.
        return false;
    }

    /**
     * Builds the button once; later calls only update its text and listener. Empty text or a null
     * listener returns a throwaway view and leaves the field untouched.
     */
    public View createToggleButton(String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            return new View(context);
        }

        if (toggleButton == null) {
            toggleButton = new TextView(context);
            LinearLayout.LayoutParams p;
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            toggleButton.setLayoutParams(p);
            toggleButton.setBackgroundColor(resources.getColor(R.color.detail_bg_grey));
            toggleButton.setPadding(0, DisplayUtils3.dp2px(10), 0, DisplayUtils3.dp2px(10));
            toggleButton.setGravity(Gravity.CENTER);
            toggleButton.setTextColor(resources.getColor(R.color.tailor_strong_primary));
            toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        toggleButton.setText(text);
        toggleButton.setOnClickListener(listener);
        return toggleButton;
    }

    private View.OnClickListener mToggleListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (gridAdapter == null) {
                return;
            }

            int height;
            // Expanding: 17 items give (8.5 + 0.5) = 9 rows, so the grid becomes 9 *
            // DEFAULT_HEIGHT tall and lists every item. The label switches to the collapse text,
            // and an expand event is tracked.
            if (expanded && allItems != null && allItems.size() > 0) {
                height = (int)(allItems.size()/(float)spanCount + 0.5);
                height *= DEFAULT_HEIGHT;
                resizeGrid(recyclerView, -1, height);
                setupGridLayout(recyclerView);
                gridAdapter.setItems(allItems);
                // Refresh the background pattern
                gridAdapter.notifyDataSetChanged();
                toggleButton.setText(resources.getString(R.string.desc_collapse_text));
                expanded = !expanded;
                TrackUtils.trackExpand(activity, GlContext.trackName, GlContext.trackParams);
            } else if (!expanded && collapsedItems != null && collapsedItems.size() > 0) {
                height = DEFAULT_HEIGHT * collapsedRows;
                resizeGrid(recyclerView, -1, height);
                setupGridLayout(recyclerView);
                gridAdapter.setItems(collapsedItems);
                // Refresh the background pattern
                gridAdapter.notifyDataSetChanged();
                toggleButton.setText(resources.getString(R.string.desc_expand_text));
                expanded = !expanded;
                TrackUtils.trackCollapse(activity, GlContext.trackName, GlContext.trackParams);
            }
        }
    };

}
