/*
 * Turns double taps on the image pager into a zoom toggle for TPImageViewerActivity, which
 * installs this listener on its PreviewPagerViewContainer. On a double tap it asks the activity's
 * pager, through the static accessor getPagerContainer, whether it is already zoomed up, and then
 * calls the activity's static zoomIn or resetZoom before returning the default result. Single taps
 * are left to the default listener. Like the activity, each override first checks the static
 * $ipChange hook and, when one is set, forwards the call as a signature string plus its arguments
 * instead of running its own body.
 */
package com.taobao.tphome.imageviewer.biz.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Activity whose pager and zoom helpers the double-tap handler drives; set once in the
     * constructor and never replaced.
     */
    public final TPImageViewerActivity activity;

    public GestureTapListener(TPImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? super.onSingleTapUp(motionEvent) : ((Boolean) ipChange.ipc$dispatch("onSingleTapUp.(Landroid/view/MotionEvent;)Z", new Object[]{this, motionEvent})).booleanValue();
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onDoubleTap.(Landroid/view/MotionEvent;)Z", new Object[]{this, motionEvent})).booleanValue();
        } else if (!TPImageViewerActivity.getPagerContainer(this.activity).isZoomUp()) {
            TPImageViewerActivity.zoomIn(this.activity);
        } else {
            TPImageViewerActivity.resetZoom(this.activity);
        }
        return super.onDoubleTap(motionEvent);
    }

    // Lets hot patches call the superclass implementations.
    public static Object ipc$super(GestureTapListener listener, String name, Object... args) throws InstantReloadException {
        // The name's hash code picks which super call runs: one of two values maps to onDoubleTap,
        // the other to onSingleTapUp, both taking args[0] as the MotionEvent and returning the
        // boxed result; any other name throws InstantReloadException.
        int hashCode = name.hashCode();
        if (hashCode != 1575121015) {
            if (hashCode != 2050069395) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity$5"));
            }
            return new Boolean(listener.superOnDoubleTap((MotionEvent) args[0]));
        }
        return new Boolean(listener.superOnSingleTapUp((MotionEvent) args[0]));
    }

    /**
     * Private wrappers are needed because a static method such as ipc$super cannot use super on an
     * instance directly.
     */
    private boolean superOnDoubleTap(MotionEvent motionEvent) {
        return super.onDoubleTap(motionEvent);
    }

    private boolean superOnSingleTapUp(MotionEvent motionEvent) {
        return super.onSingleTapUp(motionEvent);
    }
}
