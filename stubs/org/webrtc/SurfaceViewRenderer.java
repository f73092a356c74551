// Stand-in for WebRTC's video view: a plain SurfaceView (no RTC engine renders video into it here).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }
}
