// Stand-in for the Vessel container view (com.taobao.vessel.VesselView): no Weex engine or web view
// runs here; it holds the container's Weex view stand-in, which shows the loaded URL as a plain page
// and reports the load's start and finish.
package com.taobao.vessel;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.vessel.weex.VesselWeexView;

import java.util.Map;

import app.support.VesselOnLoadListener;

public class VesselView extends FrameLayout {
    private final VesselWeexView weexView;

    public VesselView(Context context) {
        super(context);
        weexView = new VesselWeexView(context);
        addView(weexView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** No other container (native, H5) stands behind this one, so there is nothing to fall back to. */
    public void setDowngradeEnable(boolean enable) {
    }

    public void setOnLoadListener(VesselOnLoadListener listener) {
        weexView.setOnLoadListener(listener);
    }

    public void loadUrl(String url) {
        weexView.loadUrl(url, null);
    }

    /** An event for the page's script; no script runs in the plain page, so none receives it. */
    public void fireEvent(String event, Map<String, Object> params) {
    }

    public void onDestroy() {
        weexView.onDestroy();
    }
}
