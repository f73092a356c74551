/*
 * Label view from the label library whose touch dispatch a patch held in $ipChange can replace at
 * run time. Without a patch it behaves like its superclass; ipc$super and a private bridge let a
 * patch still reach the superclass dispatchTouchEvent.
 */
package com.taobao.tphome.imageviewer.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LabelContainer extends com.taobao.android.label.LabelContainer {

    public transient static volatile IpChange $ipChange;

    public LabelContainer(Context context) {
        // The shorter constructors chain to the three-argument one, passing null attributes and a
        // zero default style.
        this(context, null);
    }

    public LabelContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange IAnimate = $ipChange;
        if (IAnimate instanceof IpChange) {
            return ((Boolean)IAnimate.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev})).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    // Lets a hot patch call the superclass implementation of an overridden method.
    public static Object ipc$super(LabelContainer container, String methodName, Object... args) throws InstantReloadException {
        // Only a name whose hashCode equals this constant is handled; any other name throws,
        // reporting the name, its hash and this class path.
        if (methodName.hashCode() != 2075560917) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/imageviewer/core/view/LabelContainer"));
        }
        boolean dispatched = container.super$dispatchTouchEvent((MotionEvent) args[0]);
        return new Boolean(dispatched);
    }

    /**
     * A static method cannot call super on an instance, so ipc$super calls this private method
     * instead.
     */
    private boolean super$dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
