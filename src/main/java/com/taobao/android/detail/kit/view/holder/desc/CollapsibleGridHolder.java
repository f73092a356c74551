/*
 * Shows a two-column grid of items that starts shortened when the list is long, with a button
 * below it that toggles between the short and the full list. buildGridView reads the row limits
 * from the view model, picks the short or full list, sizes the RecyclerView to rows times
 * DEFAULT_HEIGHT and attaches a TagListAdapter. The click listener later swaps the adapter's
 * items, resizes the list and flips the state flag. The lists, the button and the flag are fields
 * shared by both paths, so a click does nothing until buildGridView has attached an adapter.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.sdk.vmodel.desc.CollapsibleGridViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.DescViewModel;

import java.util.ArrayList;

import app.support.ActionTracker;
import app.support.DeviceInfo2;
import app.support.GridItemDecoration;
import app.support.TagListAdapter;

/**
 * 码数描述
 *
 */
public class CollapsibleGridHolder extends BaseDescHolder<DescViewModel> {

    /**
     * Number of grid columns; the row maths below counts items in pairs, so it assumes this stays
     * 2.
     */
    private final int columnCount = 2;

    /**
     * Height of one grid row, 40 passed through DeviceInfo2.toPx; list heights are rows times this
     * value.
     */
    public static final int DEFAULT_HEIGHT = DeviceInfo2.toPx(40);

    // 默认折叠规则
    private int collapsedRowCount = 5;

    // 元素不超过该行数时全部展示，并隐藏更多按钮
    private int expandRowLimit = 8;

    /**
     * True while only the shortened list is shown, so the next click expands; false while the full
     * list is shown or when no button is needed.
     */
    private boolean expanded;

    /**
     * Same Activity as the constructor argument, used only for the expand and collapse tracking
     * calls.
     */
    Activity activity3;

    // 最外层容器
    private LinearLayout container;

    // 列表组件的容器.
    private RecyclerView recyclerView;

    // 更多按钮组件
    private TextView moreTextView;

    private String placeholderText = "";

    private TagListAdapter adapter = null;

    /**
     * Every item from the view model, shown after expanding.
     */
    private ArrayList<CollapsibleGridViewModel.Item> fullList;

    /**
     * The first collapsedRowCount * 2 items, or the same list object as fullList when nothing is
     * hidden.
     */
    private ArrayList<CollapsibleGridViewModel.Item> collapsedList;

    /**
     * Lets applyListSize add the grid decoration once, even though the list is resized on every
     * build and toggle.
     */
    private boolean decorationAdded;

    public CollapsibleGridHolder(Activity activity) {
        super(activity);
        activity3 = activity;
        // The list's layout params are later cast to LinearLayout params, so the list must sit
        // directly inside a LinearLayout in this layout.
        container = (LinearLayout) View.inflate(activity, R.layout.detail_inventory_wrapper, null);
        recyclerView = (RecyclerView) container.findViewById(R.id.collapsible_grid_sizelist);
    }

    @Override
    protected boolean isHidden(DescViewModel viewModel) {
        // isExpandable always returns false here, so this holder is never hidden unless a subclass
        // overrides it.
        return isExpandable((CollapsibleGridViewModel) viewModel);
    }

    @Override
    protected View createView(DescViewModel viewModel) {
        return buildGridView((CollapsibleGridViewModel) viewModel);
    }

    @Override
    protected void bindData(DescViewModel viewModel) {
    }

    protected boolean isExpandable(CollapsibleGridViewModel viewModel) {
        return false;
    }

    /**
     * Gives the list a fixed pixel height computed by the caller instead of letting it wrap, and
     * turns off the over-scroll effect.
     */
    private void applyListSize(RecyclerView recyclerView, int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
        // Decorations accumulate on a RecyclerView, so without this flag every resize would add
        // another spacing decoration.
        if (!decorationAdded) {
            recyclerView.addItemDecoration(new GridItemDecoration(activity));
            decorationAdded = true;
        }

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void setGridLayout(RecyclerView recyclerView) {
        // A fresh vertical grid manager is set on each build and each toggle.
        GridLayoutManager layoutManager = new GridLayoutManager(activity,
                columnCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 创建列表
     *
     */
    protected View buildGridView(CollapsibleGridViewModel section) {
        this.fullList = section.items;

        // Only positive values from the model replace the defaults of 5 collapsed rows and an
        // 8-row limit.
        if (section.expandRowLimit > 0) {
            expandRowLimit = section.expandRowLimit;
        }
        if (section.collapsedRowCount > 0) {
            collapsedRowCount = section.collapsedRowCount;
        }
        // Keeps the limit at least as large as the collapsed size, so a list that gets shortened
        // always has more than collapsedRowCount * 2 items and the copy loop stays in range; for
        // example, collapsed 6 with limit 4 raises the limit to 6.
        if (collapsedRowCount >= expandRowLimit) {
            expandRowLimit = collapsedRowCount;
        }

        // A missing or empty list yields a blank placeholder view, and the grid and button are
        // left untouched.
        if (this.fullList == null || this.fullList.size() == 0) {
            return new View(activity);
        }
        int size = this.fullList.size();
        this.collapsedList = new ArrayList<>();
        // Rounds half rows up: 5 items give 2.5 + 0.5 = 3 rows, while 4 items give 2.5, truncated
        // to 2.
        int rows = (int) ((size / 2f) + 0.5);
        // With the defaults, up to 16 items are shown in full; 20 items exceed that, so only the
        // first 10 appear, in 5 rows.
        if (size <= expandRowLimit * 2) { // 元素较少，全部展示出来
            this.collapsedList = this.fullList;
            if (moreTextView != null) {
                moreTextView.setVisibility(View.GONE);
            }
            this.expanded = false;
        } else { // 元素较多，先隐藏一部分

            for (int i = 0; i < collapsedRowCount * 2; i++) {
                this.collapsedList.add(this.fullList.get(i));
            }

            if (moreTextView != null) {
                moreTextView.setVisibility(View.VISIBLE);
            } else {// 创建按钮
                // The button is created once and appended to the container with the
                // detail_hide_full_size label; later builds with long lists only make it visible
                // again.
                createMoreButton(resources.getString(R.string.detail_hide_full_size), toggleListener);
                container.addView(this.moreTextView);
            }
            this.expanded = true;
            // The height follows the shortened row count, not the full one.
            rows = collapsedRowCount;
        }

        // 显示一部分的
        adapter = new TagListAdapter(activity,this.collapsedList);

        int height = rows * DEFAULT_HEIGHT;
        recyclerView.setHasFixedSize(false);
        setGridLayout(recyclerView);
        applyListSize(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        adapter.setColumnCount(columnCount);
        recyclerView.setAdapter(adapter);
        return container;
    }

    /**
     * The listener of the more/less button
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Before buildGridView has attached an adapter there is nothing to toggle.
            if (adapter == null) {
                return;
            }
            if (expanded && fullList != null && fullList.size() > 0) {
                // The full height uses the same half-up rounding, e.g. 20 items give 10 rows.
                int rows = (int) (((float) fullList.size() / 2) + 0.5);
                int height = rows * DEFAULT_HEIGHT;
                applyListSize(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                setGridLayout(recyclerView);
                adapter.setItems(fullList);
                adapter.notifyDataSetChanged();
                moreTextView.setText(resources.getString(R.string.detail_expand_full_size));
                expanded = !expanded;

                // Tracking fires after the swap, using the name and parameters of the bound model
                // cast to CollapsibleGridViewModel.
                ActionTracker.trackExpand(activity3, ((CollapsibleGridViewModel) model).trackName,
                        ((CollapsibleGridViewModel) model).trackParams);

            } else if (!expanded && collapsedList != null && collapsedList.size() > 0) {
                // Collapsing returns to exactly collapsedRowCount rows, matching the height set in
                // buildGridView.
                int height = collapsedRowCount * DEFAULT_HEIGHT;
                applyListSize(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                setGridLayout(recyclerView);
                adapter.setItems(collapsedList);
                adapter.notifyDataSetChanged();
                moreTextView.setText(resources.getString(R.string.detail_hide_full_size));
                expanded = !expanded;

                ActionTracker.trackCollapse(activity3, ((CollapsibleGridViewModel) model).trackName,
                        ((CollapsibleGridViewModel) model).trackParams);
            }
        }
    };

    /**
     * Returns a blank view instead of a button when the label is empty or no listener is given.
     * The TextView is built and styled once; later calls only replace its label and click
     * listener.
     */
    public View createMoreButton(String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            return new View(activity);
        }
        if (moreTextView == null) {
            moreTextView = new TextView(activity);
            moreTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            moreTextView.setBackgroundColor(resources.getColor(R.color.detail_white));
            moreTextView.setPadding(0, DeviceInfo2.toPx(10), 0, DeviceInfo2.toPx(10));
            moreTextView.setGravity(Gravity.CENTER);
            moreTextView.setTextColor(resources.getColor(R.color.detail_tb_cashier_font_dark_gray));
            moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        moreTextView.setText(text);
        moreTextView.setOnClickListener(listener);
        return moreTextView;
    }
}
