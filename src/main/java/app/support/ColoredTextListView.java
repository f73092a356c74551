/*
 * Renders a ColoredTextComponent as a vertical stack of TextViews, one per model row. On each bind
 * the row views are first grown or shrunk to match the model's row count. Each row's items are
 * then joined into one string, and every item gets its own foreground color span. A span's bounds
 * are recorded while the string is built and applied once the SpannableString exists.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.ColoredTextComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ColoredTextItem;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;

import java.util.ArrayList;
import java.util.List;

public class ColoredTextListView extends BaseComponent2 {

    protected LinearLayout container;

    /**
     * A single params object is shared by every row added, so every row spans the container's
     * width and wraps its height.
     */
    private LinearLayout.LayoutParams   rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public ColoredTextListView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // The container looked up below must exist in this inflated layout, or the cast and
        // setOrientation fail.
        View v = View.inflate(context, 2131493882, null);

        container = (LinearLayout) v.findViewById(R.id.clrd_txt_lst_container);
        // The orientation is forced here rather than trusted to the layout, so the rows always
        // stack.
        container.setOrientation(LinearLayout.VERTICAL);

        return v;
    }

    @Override
    protected void bindData() {

        ColoredTextComponent model = (ColoredTextComponent) component;

        int childCount = container.getChildCount();
        int newChildCount = model.getRowCount();

        // Existing rows are reused, and only the shortfall is created, at 14dp text size.
        if (childCount < newChildCount) {
            for (int i = childCount; i < newChildCount; i++) {
                TextView row = new TextView(context);
                row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                container.addView(row, rowParams);
            }
        } else if (childCount > newChildCount) {
            // Removal runs from the last index down, so each index stays valid while earlier views
            // are untouched; with 5 rows and 3 wanted, indices 4 then 3 are removed.
            for (int i = childCount - 1; i >= newChildCount; i--) {
                container.removeViewAt(i);
            }
        }

        for (int i = 0; i < newChildCount; i++) {
            // 开始绑定新数据
            int itemCount = model.getItemCount(i);
            // Ranges are collected first because the SpannableString can only be built after the
            // whole row text is known.
            List<ColorSpanRange> colorRanges = new ArrayList<ColorSpanRange>(itemCount);

            StringBuilder completeText = new StringBuilder();
            for (int j = 0; j < itemCount; j++) {
                // An item's start is the current length, so each span begins where the previous
                // item and its separator ended.
                int itemStart = completeText.length();

                ColoredTextItem spanItem = model.getItem(i, j);
                String itemText = spanItem.getText();
                // A null item text becomes empty, so that item contributes only its separator.
                if (itemText == null) {
                    itemText = "";
                }
                completeText.append(itemText);
                // 每个子项之间分割一下
                completeText.append("    ");

                // The end is taken after the four-space separator, so each span also covers its
                // trailing gap. For items "ab" and "c" the ranges are 0–6 and 6–11.
                int itemEnd = completeText.length();

                // 分析向前色彩
                int colorInt = Color.BLACK;
                TextStyle colorItem = spanItem.getStyle();

                if (colorItem != null) {
                    String colorHex = colorItem.getColor();
                    if (!TextUtils.isEmpty(colorHex)) {
                        try {
                            colorInt = Color.parseColor(colorHex);
                        } catch (IllegalArgumentException e) {
                            colorInt = Color.BLACK;
                        }
                    }
                }

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorInt);
                // With exclusive-exclusive flags, text inserted at either edge of an item does not
                // take on its color.
                ColorSpanRange colorRange = new ColorSpanRange(colorSpan, itemStart, itemEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                colorRanges.add(colorRange);
            }

            SpannableString rowTextSpannable = new SpannableString(completeText.toString());
            for (ColorSpanRange colorRange : colorRanges) {
                rowTextSpannable.setSpan(colorRange.getSpan(), colorRange.getStart(), colorRange.getEnd(), colorRange.getFlags());
            }

            // Because of the resize step above, child i exists and is one of this container's
            // TextViews.
            TextView textView = (TextView) container.getChildAt(i);
            textView.setText(rowTextSpannable);
        }
    }

    /**
     * Holds one color span together with its start, end and flags until the row's SpannableString
     * can be built.
     */
    private static class ColorSpanRange {
        private ForegroundColorSpan span;
        private int                 start;
        private int                 end;
        private int                 flags;

        public ColorSpanRange(ForegroundColorSpan span, int start, int end, int flags) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.flags = flags;
        }

        public ForegroundColorSpan getSpan() {
            return span;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public int getFlags() {
            return flags;
        }
    }
}
