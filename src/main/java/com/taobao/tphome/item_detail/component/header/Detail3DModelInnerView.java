/*
 * Wraps the 3D model view so that it can ignore touches. disableTouch is true from construction,
 * and while it is true dispatchTouchEvent reports every event as consumed without passing it to
 * the model. Calling setDisableTouch(false) restores normal dispatch.
 */
package com.taobao.tphome.item_detail.component.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.arhome.kit.component.ARHomeModelView;

public class Detail3DModelInnerView extends ARHomeModelView {

    public Detail3DModelInnerView(@NonNull Context context) {
        super(context);
    }

    public Detail3DModelInnerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Detail3DModelInnerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean disableTouch = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (disableTouch) {
            // Returning true tells the parent the event was handled, so the model and its children
            // never receive it.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }
}
