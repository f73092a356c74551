package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Reports the screen orientation (0, 90, 180 or 270) the device is held at, once per change, from
 * the sensor's degrees: a reading within 45 degrees of a right angle counts as that angle.
 */
public class ScreenOrientationListener extends OrientationEventListener {

    /** The record fragment's callback. */
    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }

    /** The record page's callback. */
    public interface ScreenOrientationCallback {
        void onScreenOrientationChanged(int screenOrientation);
    }

    private final OrientationListener listener;
    private int current = -1;

    public ScreenOrientationListener(Context context, OrientationListener listener) {
        super(context);
        this.listener = listener;
    }

    public ScreenOrientationListener(Context context, ScreenOrientationCallback callback) {
        this(context, (OrientationListener) callback::onScreenOrientationChanged);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation = ((degrees + 45) / 90 % 4) * 90;
        if (orientation != current) {
            current = orientation;
            listener.onOrientationChanged(orientation);
        }
    }
}
