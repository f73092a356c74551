/*
 * RecyclerView subclass that measures its height against a nearly unbounded AT_MOST limit, so it
 * sizes itself to its content instead of to the parent's height. Its touch interception records
 * where a gesture starts and stops any running scroll on touch down. It then declines to intercept
 * moves whose horizontal travel exceeds their vertical travel, leaving those gestures to its
 * children.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.feature.view.TRecyclerView;

public class MaxRecyclerView extends TRecyclerView {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MaxRecyclerView";

    private int mDownRawX;
    private int mDownRawY;
    private int[] mOffsetInWindow = new int[2];

    public MaxRecyclerView(Context context) {
        super(context);
    }

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthSpec), new Integer(heightSpec)});
        } else {
            // The parent's height spec is ignored. Shifting Integer.MAX_VALUE right by 2 gives
            // 536870911, which fits in the size bits of a MeasureSpec and leaves the mode bits
            // clear.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, expandSpec);
            String tag = getId() + "   onMeasure";
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onInterceptTouchEvent" +
                    ".(Landroid/view/MotionEvent;)Z", new Object[]{this, e})).booleanValue();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates from the down event are the reference point for every
                // later move in the same gesture.
                mDownRawX = (int) e.getRawX();
                mDownRawY = (int) e.getRawY();
                // Touching down halts any fling still in progress.
                stopScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) e.getRawY();
                int moveX = (int) e.getRawX();
                //横向移动大于纵向移动时不拦截
                if (Math.abs(Math.abs(moveY - mDownRawY)) < Math.abs(moveX - mDownRawX)) {
                    return false;
                }
        }
        // Down events, moves that are mostly vertical and all other actions use the superclass's
        // normal interception.
        return super.onInterceptTouchEvent(e);
    }

}
