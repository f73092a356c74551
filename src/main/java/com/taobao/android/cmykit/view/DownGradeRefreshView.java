/*
 * Builds, entirely in code, a vertically centered pull-to-refresh header: a horizontal row whose
 * left cell stacks a text arrow and a progress bar in one FrameLayout, followed by a status label.
 * init creates all three child views once and keeps them in fields, so the color setters and
 * getters work on those same instances. Callers drive the progress bar through setPullDownDistance
 * and setProgressBarInitState, and read the views back to change their text or visibility.
 */
package com.taobao.android.cmykit.view;

import com.taobao.android.bifrost.refresh.headerfooter.CustomProgressBar;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownGradeRefreshView extends LinearLayout {

    private CustomProgressBar mProgressbar;
    private TextView          mArrow;
    private TextView          mRefreshState;
    /**
     * Starting color for the arrow and the status text; setRefreshViewColor later recolors those
     * views but does not change this field.
     */
    private int               mColor = Color.parseColor("#999999");

    public DownGradeRefreshView(Context context, String arrow) {
        super(context);
        init(context, arrow);
    }

    private void init(Context context, String arrow) {
        // Pixel sizes below are dp values multiplied by the screen density, e.g. 12dp at density
        // 3.0 gives 36px of top and bottom padding.
        float density = getResources().getDisplayMetrics().density;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        int top = (int) (12f * density);
        contentLayout.setPadding(0, top, 0, top);
        addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The arrow and the progress bar share this FrameLayout, so they overlap in one slot
        // instead of sitting side by side, and the wrap-content cell takes the size of the larger
        // child.
        FrameLayout arrowLayout = new FrameLayout(context);
        contentLayout.addView(arrowLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrowView = new TextView(context);
        FrameLayout.LayoutParams arrowLp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLp.gravity = Gravity.CENTER;
        arrowLayout.addView(arrowView, arrowLp);
        mArrow = arrowView;
        // Without font padding the arrow glyph's box fits the text tightly, so it centers with the
        // progress bar.
        mArrow.setIncludeFontPadding(false);
        mArrow.setTextColor(mColor);
        mArrow.setText(arrow);

        CustomProgressBar progressBar = new CustomProgressBar(context);
        // A 28dp square, e.g. 84px at density 3.0; it is centered only vertically, so it sits at
        // the left edge of the cell when the arrow is wider.
        int size = (int) (28f * density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_VERTICAL;
        arrowLayout.addView(progressBar, lp);
        mProgressbar = progressBar;

        TextView textView = new TextView(context);
        textView.setText("下拉刷新");
        textView.setTextSize(12f);
        textView.setTextColor(mColor);
        textView.setMaxLines(3);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An 8dp gap separates the label from the arrow cell.
        textLp.leftMargin = (int) (8f * density);
        mRefreshState = textView;
        contentLayout.addView(textView, textLp);
    }

    public void setProgressBarColor(int color) {
        if (mProgressbar != null) {
            mProgressbar.setPaintColor(color);
        }
    }

    /**
     * Applies one color to the progress bar, status text and arrow, with a separate null check for
     * each view.
     */
    public void setRefreshViewColor(int color) {
        if (mProgressbar != null) {
            mProgressbar.setPaintColor(color);
        }
        if (mRefreshState != null) {
            mRefreshState.setTextColor(color);
        }
        if (mArrow != null) {
            mArrow.setTextColor(color);
        }
    }

    /**
     * Unlike the color setters, this and setPullDownDistance have no null check and rely on init
     * having set mProgressbar in the constructor.
     */
    public void setProgressBarInitState(boolean isShow) {
        mProgressbar.isInitShow(isShow);
    }

    public TextView getArrow() {
        return mArrow;
    }

    public CustomProgressBar getProgressbar() {
        return mProgressbar;
    }

    public TextView getRefreshStateText() {
        return mRefreshState;
    }

    public void setPullDownDistance(int distance) {
        mProgressbar.setPullDownDistance(distance);
    }
}
