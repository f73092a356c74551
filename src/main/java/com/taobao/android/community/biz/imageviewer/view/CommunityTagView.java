/*
 * Shows a list of Tag values as tappable chips that flow left to right and wrap onto new rows.
 * addTag builds each chip at once and keeps its Tag in tags in the same order as the child views;
 * removeAll clears both. The chip is a horizontal LinearLayout with an optional image, loaded
 * through the session provider, and a single-line name. onMeasure and onLayout walk the children
 * with the same wrapping rule, so rows break at the same chips. Text paddings are read when a chip
 * is built, so they affect only later chips, while tag and line margins take effect on the next
 * layout pass.
 */
package com.taobao.android.community.biz.imageviewer.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.bifrost.protocal.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.PixelUtils;

/**
 * The labels of a picture in the community image viewer, laid out in rows that wrap: each label
 * shows its picture and name in its own colours, and a tap on it is handed to the listener.
 */
public class CommunityTagView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(Tag tag, int position);
    }

    /**
     * Index i holds the Tag of child i, provided chips are added only by addTag and removed only
     * by removeAll.
     */
    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    /**
     * All four default to 8 dp converted to pixels, and their setters take pixel values directly.
     */
    private int tagMargin = PixelUtils.dpToPx(8);
    private int lineMargin = PixelUtils.dpToPx(8);
    private int textPaddingLeft = PixelUtils.dpToPx(8);
    private int textPaddingRight = PixelUtils.dpToPx(8);

    public CommunityTagView(Context context) {
        super(context);
    }

    public CommunityTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Tag> getTags() {
        // Returns a copy, so callers cannot change the list the view keeps.
        return new ArrayList<>(tags);
    }

    public void setTagMargin(int tagMargin) {
        this.tagMargin = tagMargin;
    }

    public void setLineMargin(int lineMargin) {
        this.lineMargin = lineMargin;
    }

    public void setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
    }

    public void setTextPaddingRight(int textPaddingRight) {
        this.textPaddingRight = textPaddingRight;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void removeAll() {
        tags.clear();
        removeAllViews();
    }

    public void addTag(final Tag tag) {
        // The tag's index in tags, which the click listener later reports unchanged.
        final int position = tags.size();
        tags.add(tag);
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(textPaddingLeft, 0, textPaddingRight, 0);
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come before the empty state set, because StateListDrawable picks
        // the first entry that matches and an empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, shape(tag, tag.getSelectedBackgroundColor()));
        background.addState(new int[0], shape(tag, tag.getBackgroundColor()));
        item.setBackground(background);
        if (!TextUtils.isEmpty(tag.getLeftImageUrl())) {
            ImageView image = new ImageView(getContext());
            // Image sizes are in dp, and a zero or negative size falls back to wrap_content; the
            // gap after the image, from getxGap, is also in dp.
            int width = tag.getLeftImageWidth() > 0 ? PixelUtils.dpToPx(tag.getLeftImageWidth()) : LayoutParams.WRAP_CONTENT;
            int height = tag.getLeftImageHeight() > 0 ? PixelUtils.dpToPx(tag.getLeftImageHeight()) : LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
            imageParams.rightMargin = PixelUtils.dpToPx(tag.getxGap());
            item.addView(image, imageParams);
            // The url and a map holding the target ImageView go to the session provider, which
            // does the loading; the view never sets an image itself.
            HashMap<String, Object> target = new HashMap<>();
            target.put("imageView", image);
            ServiceLocator.getSessionProvider().requestImage(tag.getLeftImageUrl(), target, null);
        }
        TextView name = new TextView(getContext());
        name.setText(tag.getDisplayName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tag.getTagTextSize());
        name.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{tag.getSelectedTagTextColor(), tag.getTagTextColor()}));
        // Only the chip is clickable, so the text copies the chip's pressed state in order to
        // switch to the selected text colour.
        name.setDuplicateParentStateEnabled(true);
        name.setSingleLine();
        item.addView(name);
        // Chip height is in dp; zero or less lets the chip wrap its content.
        int height = tag.getElementHeight() > 0 ? PixelUtils.dpToPx(tag.getElementHeight()) : LayoutParams.WRAP_CONTENT;
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position);
                }
            }
        });
    }

    private static GradientDrawable shape(Tag tag, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(tag.getRadius());
        // The border uses the normal text colour in both states and is drawn only for a positive
        // width. Border width and radius are used as raw pixels, unlike the dp sizes used for the
        // image and chip height.
        if (tag.getTagBorderWidth() > 0) {
            shape.setStroke(tag.getTagBorderWidth(), tag.getTagTextColor());
        }
        return shape;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width the rows never wrap; otherwise the horizontal padding is taken
        // off the available width.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A chip moves to a new row only when its row already holds one, so a chip wider than
            // the row still sits alone on its own row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + lineMargin;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + tagMargin;
            // widest tracks the widest row without its trailing margin. For example, chips of 100
            // and 60 px with a 24 px margin give 184 on one row; with a 150 px limit the second
            // chip wraps, since 124 + 60 exceeds 150.
            widest = Math.max(widest, x - tagMargin);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the sum of the row heights, plus a line margin between rows, plus vertical
        // padding; with no chips it is the padding alone.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize fits the wanted size to the parent's spec: AT_MOST caps it, and EXACTLY
        // replaces it.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same break test as in onMeasure, but counted from the left padding, so the rows
            // match whenever the final width equals the measured one.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                y += rowHeight + lineMargin;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            // Chips are top-aligned within their row; a shorter chip is not centred against a
            // taller one.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + tagMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
