/*
 * Defines a layout node whose view is a TPHDXNativeAutoLoopRecyclerView, built from the node and
 * the result of its a() method. The superclass does all the rendering, event binding, measuring
 * and layout. SliderLayoutFactory lets the framework create instances, and build on a node does
 * the same. Every override first checks the static $ipChange field and forwards the call to it
 * when it is an IpChange, which is why ipc$super and the super$ helpers exist.
 */
package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.t;
import com.taobao.android.dinamicx.widget.x;

public class SliderLayout extends t {
    public static final long DXTPHSLIDERLAYOUT_TPHSLIDERLAYOUT = 3095504018082608604L;
    public static transient volatile IpChange $ipChange;

    public SliderLayout() {
    }

    @Override
    public DXWidgetNode build(Object object) {
        IpChange change = $ipChange;
        // Returns a fresh node without copying any state, since SliderLayout has no instance
        // fields of its own to carry.
        return (change instanceof IpChange) ? (DXWidgetNode)change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, object}) : new SliderLayout();
    }

    @Override
    public View onCreateView(Context context) {
        IpChange change = $ipChange;
        // Each call makes a new recycler view, and each one is handed this node's a() result when
        // it is constructed.
        return (change instanceof IpChange) ? (View)change.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context}) : new TPHDXNativeAutoLoopRecyclerView(context, this.a());
    }

    @Override
    public void onRenderView(Context context, View view) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
        } else {
            // There is no extra rendering here: the node's look comes wholly from the superclass
            // and the view it created.
            super.onRenderView(context, view);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(eventId)});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    // Lets patched code reach the superclass implementations by signature hash.
    public static Object ipc$super(SliderLayout instance, String signature, Object... args) throws InstantReloadException {
        // Uses the same dispatch scheme as the other components. The signature's hash code picks
        // the super$ helper, and the arguments are unboxed from args in their declared order.
        switch (signature.hashCode()) {
            case -1775895211:
                instance.super$onBindEvent((Context) args[0], (View) args[1], ((Number) args[2]).longValue());
                return null;
            case -303753557:
                instance.super$onRenderView((Context) args[0], (View) args[1]);
                return null;
            case -244855388:
                // The first argument arrives boxed as a Boolean and is unboxed here, while the
                // four bounds are read as Numbers.
                instance.super$onLayout((Boolean) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue(),
                        ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
                return null;
            case 650865254:
                instance.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            // onCreateView and build have no case, so asking for their superclass version ends in
            // InstantReloadException.
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "com/taobao/tphome/common/dxcomponent/b"));
        }
    }

    /**
     * Builds a new SliderLayout on each call unless $ipChange is set. The object argument is only
     * passed to the forwarded call.
     */
    public static class SliderLayoutFactory implements x {
        public static transient volatile IpChange $ipChange;

        public SliderLayoutFactory() {
        }

        @Override
        public DXWidgetNode build(Object object) {
            IpChange change = $ipChange;
            return (change instanceof IpChange) ? (DXWidgetNode)change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, object}) : new SliderLayout();
        }
    }

    /**
     * These helpers give ipc$super a way to call the superclass versions, which a static method
     * cannot reach through super.
     */
    private void super$onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    private void super$onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    private void super$onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
