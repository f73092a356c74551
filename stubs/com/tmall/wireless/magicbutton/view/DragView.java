// Stand-in for the magic-button SDK's floating button: an image placed from the bottom-right corner that the user may drag.
package com.tmall.wireless.magicbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Floating image placed by FrameLayout margins from the bottom-right corner; with drag enabled, a
 * move past the touch slop shifts it by translation and consumes that move and the release, so a
 * drag gives no click.
 */
public class DragView extends ImageView {
    private boolean dragEnabled;
    private float downX;
    private float downY;
    private boolean dragging;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Places the button right and bottom dp from the parent's bottom-right corner. */
    public void initPosition(int right, int bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams());
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = dp(right);
        params.bottomMargin = dp(bottom);
        setLayoutParams(params);
    }

    public void enableDrag(boolean enable) {
        dragEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getTranslationX();
                downY = event.getRawY() - getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                if (dragging || Math.hypot(x - getTranslationX(), y - getTranslationY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    setTranslationX(x);
                    setTranslationY(y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
