package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The expression grid: it can stop scrolling itself and show all its rows (inside a scrolling page), and it can
 * let a long press preview a cell.
 */
public class PreviewGridView extends GridView {
    private boolean canScroll = true;
    private boolean openPreview;

    public PreviewGridView(Context context) {
        super(context);
    }

    public PreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableScroll(boolean canScroll) {
        this.canScroll = canScroll;
        requestLayout();
    }

    public void enablePreview(boolean openPreview) {
        this.openPreview = openPreview;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, canScroll ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
