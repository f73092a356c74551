/*
 * Builds the expression panel as a vertical layout: a grid of rows above a bar label. notifyUpdate
 * rebuilds the grid from DEFAULT_PACKAGE, PER_ROW cells to a row, each cell a TextView of equal
 * width; tapping one dispatches EVENT_CLICK with that expression's text, which ChatComponent turns
 * into text in the input. enableBar shows or hides the bar.
 */
package com.taobao.message.chat.component.expression;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * The expression panel ("component.message.chat.expression"): the default package's expressions in rows, over the
 * package bar. A tap raises EVENT_CLICK with the expression's text.
 */
public class ExpressionComponent extends AbsComponent<Object> implements ExpressionContract.IExpression {
    public static final String NAME = "component.message.chat.expression";
    /**
     * The event carries the tapped expression as its String object.
     */
    public static final String EVENT_CLICK = "event.message.expression.click";
    private static final String[] DEFAULT_PACKAGE = {"😀", "😁", "😂", "😊", "😍", "😘", "😎", "😭", "😡", "👍", "👏", "🙏", "🌹", "🎉", "☕", "❤"};
    /**
     * Cells per row: the 16 entries of the default package make two rows of 8.
     */
    private static final int PER_ROW = 8;

    private LinearLayout mView;
    private LinearLayout mGrid;
    private TextView mBar;

    public ExpressionComponent() {
    }

    /** The panel of an identity's data source, for a page that mounts it itself (the context is the page's). */
    public ExpressionComponent(String identifier, String dataSource, Context context) {
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new LinearLayout(getRuntimeContext().getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mGrid = new LinearLayout(getRuntimeContext().getContext());
        mGrid.setOrientation(LinearLayout.VERTICAL);
        mView.addView(mGrid);
        mBar = new TextView(getRuntimeContext().getContext());
        mBar.setText("默认");
        mBar.setPadding(24, 12, 24, 12);
        mView.addView(mBar);
        // Runs after mGrid exists, because notifyUpdate fills it.
        notifyUpdate();
    }

    @Override
    public void notifyUpdate() {
        // Clearing first keeps a repeat call from adding the rows a second time.
        mGrid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < DEFAULT_PACKAGE.length; i++) {
            // A new row starts at i = 0, 8, 16 and so on; with 17 entries a third row would hold
            // one cell stretched to the full width.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getRuntimeContext().getContext());
                mGrid.addView(row);
            }
            // Final copy so each click listener keeps its own expression.
            final String expression = DEFAULT_PACKAGE[i];
            TextView item = new TextView(getRuntimeContext().getContext());
            item.setText(expression);
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatch(new BubbleEvent<>(EVENT_CLICK, expression));
                }
            });
            // Zero width with weight 1 gives each cell an equal share of its row.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void enableBar(boolean enable) {
        // GONE also takes the bar out of the layout, not only out of sight.
        mBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
