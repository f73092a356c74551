// Stand-in for the Vessel container's base view (com.taobao.vessel.base): the view a Vessel page renders into, and the callback for the page's events.
package com.taobao.vessel.base;

import android.content.Context;
import android.widget.FrameLayout;

public class VesselBaseView extends FrameLayout {

    /** Receives the events a page sends to the native side. */
    public interface EventCallback {
    }

    public VesselBaseView(Context context) {
        super(context);
    }
}
