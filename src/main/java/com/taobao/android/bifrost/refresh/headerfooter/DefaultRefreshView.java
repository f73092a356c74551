/*
 * Builds the centred row shared by header and footer: a FrameLayout that stacks an arrow TextView
 * over a 28 dp CustomProgressBar, followed by a tip TextView. Owners fetch the three children
 * through the getters and change them directly. The remaining methods only pass colour, initial
 * state and pull distance on to those children.
 */
package com.taobao.android.bifrost.refresh.headerfooter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DefaultRefreshView extends LinearLayout {
    private TextView mArrow;
    private CustomProgressBar mProgressbar;
    private TextView mRefreshState;
    private int mColor = Color.parseColor("#999999");

    public DefaultRefreshView(Context context, String defaultText) {
        super(context);
        init(context, defaultText);
    }

    private void init(Context context, String defaultText) {
        // dp sizes are multiplied by density and truncated; for example, at density 2.0 the 12 dp
        // padding is 24 px, the spinner 56 px and the tip margin 16 px.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(1);
        setGravity(17);
        LinearLayout container = new LinearLayout(context);
        container.setGravity(17);
        container.setOrientation(0);
        int padding = (int) (12.0f * density);
        container.setPadding(0, padding, 0, padding);
        addView(container, new ViewGroup.LayoutParams(-1, -2));
        FrameLayout arrowContainer = new FrameLayout(context);
        // Arrow and spinner share this FrameLayout, so they overlap; owners switch visibility
        // between them instead of relaying out.
        container.addView(arrowContainer, new LinearLayout.LayoutParams(-2, -2));
        TextView arrow = new TextView(context);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
        textParams.gravity = 17;
        arrowContainer.addView(arrow, textParams);
        this.mArrow = arrow;
        this.mArrow.setIncludeFontPadding(false);
        this.mArrow.setTextColor(this.mColor);
        // The header passes "↓"; the footer passes an empty string.
        this.mArrow.setText(defaultText);
        CustomProgressBar progressBar = new CustomProgressBar(context);
        int size = (int) (28.0f * density);
        FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(size, size);
        // Gravity 16 centres the spinner vertically within the shared cell.
        pbParams.gravity = 16;
        arrowContainer.addView(progressBar, pbParams);
        this.mProgressbar = progressBar;
        TextView refreshTextView = new TextView(context);
        // Starting text only; the owners replace it with their own tips once they update the row.
        refreshTextView.setText("下拉刷新");
        refreshTextView.setTextSize(12.0f);
        refreshTextView.setTextColor(this.mColor);
        // Long tips wrap to at most three lines inside the wrap-content width.
        refreshTextView.setMaxLines(3);
        LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(-2, -2);
        tipTextParams.leftMargin = (int) (8.0f * density);
        this.mRefreshState = refreshTextView;
        container.addView(refreshTextView, tipTextParams);
    }

    public void setProgressBarColor(int color) {
        // Only the spinner changes colour here, while setRefreshViewColor also recolours the tip
        // and arrow text.
        if (this.mProgressbar != null) {
            this.mProgressbar.setPaintColor(color);
        }
    }

    public void setRefreshViewColor(int color) {
        if (this.mProgressbar != null) {
            this.mProgressbar.setPaintColor(color);
        }
        if (this.mRefreshState != null) {
            this.mRefreshState.setTextColor(color);
        }
        if (this.mArrow != null) {
            this.mArrow.setTextColor(color);
        }
    }

    public void setProgressBarInitState(boolean inside) {
        this.mProgressbar.isInitShow(inside);
    }

    public TextView getArrow() {
        return this.mArrow;
    }

    public CustomProgressBar getProgressbar() {
        return this.mProgressbar;
    }

    public TextView getRefreshStateText() {
        return this.mRefreshState;
    }

    /**
     * Same effect as calling setPullDownDistance on the progress bar from getProgressbar.
     */
    public void setPullDownDistance(int height) {
        this.mProgressbar.setPullDownDistance(height);
    }
}
