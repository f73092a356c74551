/*
 * Stacks rows inside a custom ViewGroup, each row an icon beside a single-line label, with an
 * optional fixed-width view on the right, centred vertically. setData rebuilds the row children
 * from EntranceItem objects and setRightView swaps the right view; onMeasure and onLayout then
 * size and place whatever children those calls added. Spacing is given in dp and turned into
 * pixels once in init from the screen density. The icons and texts lists run in parallel, index i
 * in both being one row, and measuring, layout and removal all assume they have the same length.
 */
package com.taobao.android.detail.kit.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;

import java.util.ArrayList;
import java.util.List;

public class EntranceList extends ViewGroup {

    /**
     * Only TYPE_TEXT is tested in setData; any other value, not just TYPE_IMG, produces image
     * icons.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMG = 2;

    List<EntranceItem> mData;

    String TAG = "EntranceList";

    /**
     * 左侧icon的离左边距离
     */
    int iconMarginLeft;

    /**
     * 右侧文字离左边icon的距离
     */
    int iconMarginRight;


    /**
     * Applied only to text-type icons; image icons get no padding.
     */
    int iconPaddingLeft;
    int iconPaddingRight;
    int iconPaddingTop;
    int iconPaddingBottom;

    int textPaddingLeft;
    int textPaddingRight;
    int textPaddingTop;
    int textPaddingBottom;
    /**
     * 左侧icon文字的大小
     */
    int iconSize;
    /**
     * 右侧文字的大小
     */
    int textSize;
    /**
     * 右侧文字的左右间距
     */
    int textMarginLeft;
    /**
     * Subtracted from the label's width budget in measureIconAndText and added back to the label's
     * right edge in onLayout.
     */
    int textMarginRight;

    /**
     * 每一行之间的间隔
     */
    int rowMarginBottom;
    /**
     * Each row takes rowMarginTop above it and rowMarginBottom below, so consecutive rows are
     * separated by the sum of both.
     */
    int rowMarginTop;

    /**
     * 右边view的默认宽度
     */
    int rightIconWidth;
    /**
     * 右边view的左margin
     */
    int rightIconMarginLeft;
    /**
     * 右边view的右margin
     */
    int rightIconMarginRight;

    /**
     * Null until the first setData call, so getIcons and getTexts return null before then.
     */
    List<View> icons;
    List<TextView> texts;

    View rightIcon;

    /**
     * Kept so onMeasure can add a 2dp allowance to the computed height.
     */
    private float mDensity;

    private int iconType = TYPE_TEXT;

    public EntranceList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EntranceList(Context context) {
        super(context);
        init();
    }

    /**
     * Pixel values are truncated by the int cast, e.g. at density 3 the top padding is
     * 13.5*3=40.5, stored as 40. iconSize and textSize stay in dp because setData passes them with
     * COMPLEX_UNIT_DIP.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setPadding(0, (int) (13.5 * density), 0, (int) (12 * density));
        iconMarginLeft = (int) (12 * density);
        iconMarginRight = 0;
        textMarginLeft = (int) (5 * density);
        textMarginRight = (int) (3 * density);
        rowMarginTop = (int) (0.5 * density);
        rowMarginBottom = (int) (1 * density);
        iconPaddingLeft = (int) (2 * density);
        iconPaddingRight = (int) (2 * density);
        iconPaddingBottom = 0;
        iconPaddingTop = 0;
        textPaddingLeft = 0;
        textPaddingRight = 0;
        textPaddingTop = (int) (2 * density);
        textPaddingBottom = (int) (2 * density);
        rightIconWidth = (int) (45 * density);
        rightIconMarginLeft = 0;
        rightIconMarginRight = (int) (10 * density);
        iconSize = 10;
        textSize = 12;
        mDensity = density;

    }

    /**
     * The view must be non-null, since getLayoutParams is called on it. Removing the old view
     * first keeps at most one right view among the children. Default WRAP_CONTENT params are
     * attached when none exist, because measureChild reads them.
     */
    public void setRightView(View view) {
        if (rightIcon != null) {
            removeView(rightIcon);
        }
        rightIcon = view;
        if (rightIcon.getLayoutParams() == null) {
            rightIcon.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        addView(rightIcon);
    }

    public List<View> getIcons() {
        return icons;
    }

    public List<TextView> getTexts() {
        return texts;
    }

    /**
     * 设置数据
     *
     * @param data     每一行的icon和文字
     * @param iconType TYPE_TEXT时icon为文字，否则为图片
     */
    public void setData(List<EntranceItem> data, int iconType) {
        // Old row children are removed in pairs using the same index in both lists; the right view
        // is left in place.
        mData = data;
        if (icons != null) {
            for (int i = 0; i < icons.size(); i++) {
                removeView(icons.get(i));
                removeView(texts.get(i));
            }
        }
        icons = new ArrayList<>();
        texts = new ArrayList<>();
        // Each of these parameter objects is shared by every view of its kind created in the loop
        // below.
        LayoutParams leftPramas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams rightLayoutParmas = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        for (EntranceItem entranceItem : mData) {
            if (iconType == TYPE_TEXT) {
                TextView tv = new TextView(getContext());
                tv.setPadding(iconPaddingLeft, iconPaddingTop, iconPaddingRight, iconPaddingBottom);
                tv.setLayoutParams(leftPramas);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconSize);
                tv.setTextColor(getResources().getColor(2131100285));
                tv.setText(entranceItem.icon);
                addView(tv);
                icons.add(tv);
            } else {
                // The icon string is stored only as the view's tag, not displayed. No layout
                // params are set, so addView supplies the ViewGroup defaults.
                AliImageView img = new AliImageView(getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setAdjustViewBounds(true);
                img.setTag(entranceItem.icon);
                addView(img);
                icons.add(img);
            }

            // The label is one line and is cut with an ending ellipsis when its text is wider than
            // the width measureIconAndText allows.
            TextView tv = new TextView(getContext());
            tv.setMaxLines(1);
            tv.setTextColor(0xff555555);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);
            tv.setLayoutParams(rightLayoutParmas);
            tv.setText(entranceItem.text);
            addView(tv);
            texts.add(tv);
        }

    }

    /**
     * The right view is measured at exactly rightIconWidth, using the parent's height spec. For
     * AT_MOST or UNSPECIFIED heights, the icons and the labels are summed separately, each with
     * row margins, and the larger sum or the right view's height wins, plus 2dp. Example: density
     * 2, padding 27+24, row margins 1+2, two labels of 32 and two icons of 20 give 51+2*35=121
     * against 97; with a right view of 60, the result is 121+4=125.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        String log = MeasureSpec.getSize(widthMeasureSpec) + "  " + heightSize;
        if (rightIcon != null) {
            int rightwidthSpec = MeasureSpec.makeMeasureSpec(rightIconWidth, MeasureSpec.EXACTLY);
            measureChild(rightIcon, rightwidthSpec, heightMeasureSpec);

        }
        if (icons != null) {
            // The third argument is the whole right column, its width plus both margins.
            measureIconAndText(widthMeasureSpec, heightMeasureSpec, rightIconWidth + rightIconMarginLeft + rightIconMarginRight);

            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {

                int height = getPaddingTop() + getPaddingBottom();
                int height1 = height;
                for (TextView tv : texts) {
                    height1 += tv.getMeasuredHeight() + rowMarginBottom + rowMarginTop;
                }

                for (View iconView : icons) {
                    height += iconView.getMeasuredHeight() + rowMarginBottom + rowMarginTop;
                }
                int h2 = rightIcon != null ? rightIcon.getMeasuredHeight() : 0;
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(Math.max(height, height1), h2) + (int) (mDensity * 2), heightMode);
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The rightIconWidth parameter here shadows the field and carries the whole column width. Rows
     * whose icon is GONE are skipped and keep their earlier measurements. A label's width keeps
     * the parent's width mode; for example, at width 1080 with density 3 and a 60px icon, the
     * budget is 1080-36-0-15-9-165-60=795.
     */
    private void measureIconAndText(int widthMeasureSpec, int heightMeasureSpec, int rightIconWidth) {
        int width = MeasureSpec.getMode(widthMeasureSpec);
        int widthsize = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < icons.size(); i++) {
            View iconView = icons.get(i);
            View textView = texts.get(i);
            if (iconView.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(iconView, widthMeasureSpec, heightMeasureSpec);
            int textSize = widthsize - iconMarginLeft - iconMarginRight - textMarginLeft - textMarginRight - rightIconWidth - iconView.getMeasuredWidth();
            int textMeasureSpec = MeasureSpec.makeMeasureSpec(textSize, width);
            measureChild(textView, textMeasureSpec, heightMeasureSpec);

        }

    }


    /**
     * Rows are stacked downward from the top padding, and each row is as tall as the taller of its
     * icon and label. The shorter of the two is centred in that height. Each label starts after
     * its icon's width plus the margins, and its right edge is clamped to rightSide. The right
     * view is placed only when at least one row exists.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        String log = l + " " + t + " " + r + " " + b;

        if (icons != null && icons.size() != 0) {
            int offsetX = getPaddingLeft();
            int offsetY = getPaddingTop();

            int rightSide = r - l - getPaddingLeft() - getPaddingRight();
            int icon_x = offsetX + iconMarginLeft;
            int text_x = offsetX + iconMarginLeft + iconMarginRight + textMarginLeft;

            for (int i = 0; i < icons.size(); i++) {
                View iconView = icons.get(i);
                TextView textView = texts.get(i);
                int iconheight = iconView.getMeasuredHeight();
                int textHeight = textView.getMeasuredHeight();
                int maxHeight = Math.max(iconheight, textHeight);
                if (iconheight > textHeight) {
                    iconView.layout(icon_x, offsetY + rowMarginTop, icon_x + iconView.getMeasuredWidth(),
                            offsetY + rowMarginTop + iconheight);
                    //文字右侧不能超过比几给他的空间,也就是控件的右侧,同时也不要顶的右侧太紧,要给点距离
                    textView.layout(text_x + iconView.getMeasuredWidth(), offsetY + rowMarginTop + (iconheight - textHeight) / 2,
                            Math.min(text_x + textView.getMeasuredWidth() + iconView.getMeasuredWidth() + textMarginRight, rightSide),
                            offsetY + rowMarginTop + (iconheight + textHeight) / 2);

                } else {
                    iconView.layout(icon_x, offsetY + rowMarginTop + (textHeight - iconheight) / 2,
                            icon_x + iconView.getMeasuredWidth(), offsetY + rowMarginTop + (iconheight + textHeight) / 2);
                    textView.layout(text_x + iconView.getMeasuredWidth(), offsetY + rowMarginTop,
                            Math.min(text_x + textView.getMeasuredWidth() + iconView.getMeasuredWidth() + textMarginRight, rightSide),
                            offsetY + rowMarginTop + textHeight);
                }
                // The advance matches the per-row margin sum that onMeasure adds.
                offsetY += maxHeight + rowMarginTop + rowMarginBottom;
            }


            if (rightIcon != null) {
                // Centred on the whole view height, e.g. (125-60)/2=32 for a 125px view and a 60px
                // right view.
                int rightIconTop = (b - t - rightIcon.getMeasuredHeight()) / 2;
                rightIcon.layout(rightSide - rightIcon.getMeasuredWidth() - rightIconMarginRight - rightIconMarginLeft, rightIconTop, rightSide - rightIconMarginRight, rightIconTop + rightIcon.getMeasuredHeight());
            }
        }

    }

    /**
     * icon holds either the text shown in the icon TextView or the image view's tag, depending on
     * the iconType passed to setData.
     */
    public static class EntranceItem {
        public EntranceItem(String iconMsg, String textMsg) {
            icon = iconMsg;
            text = textMsg;
        }

        public String icon;
        public String text;
    }


}
