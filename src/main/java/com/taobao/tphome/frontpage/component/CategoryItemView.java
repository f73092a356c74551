/*
 * Shows a single-line, centered tab title that switches its text color and rounded background when
 * it is selected or deselected. It reports the bounds of its text, centered in the view, to the
 * indicator. Both colors default to 0 until they are set, so set them before a selection callback
 * runs.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.tphome.R;

import com.taobao.uikit.extend.utils.DisplayUtil;

import app.support.ContentBoundsProvider;

/**
 * 分类item
 */

public class CategoryItemView extends TextView implements ContentBoundsProvider {
    public int mSelectedColor;
    public int mNormalColor;

    public CategoryItemView(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 16);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }


    /**
     * Enter and leave progress is ignored, so the view changes only when it is selected or
     * deselected.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setBackgroundResource(R.drawable.home_black_round_rect);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setBackgroundResource(R.drawable.home_white_round_rect);
    }

    /**
     * 基本中心点坐标
     */
    @Override
    public int getContentLeft() {
        // The bounds come from the text, not the view. The left edge is the view's horizontal
        // center minus half the text width, in parent coordinates through getLeft. With left 100,
        // width 80 and text width 40, the result is 100 + 40 - 20 = 120.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int width = bound.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentTop() {
        // The height comes from font metrics (bottom minus top), not from the string, so the
        // vertical bounds are the same for any text. The value is measured from the view's own
        // top, because getTop is not added.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int width = bound.width();
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
