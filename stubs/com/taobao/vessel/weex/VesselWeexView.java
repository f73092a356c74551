// Stand-in for the Vessel container's Weex view (com.taobao.vessel.weex.VesselWeexView). No Weex
// engine runs here: loading a URL shows it as a plain page and reports start and finish; a page's
// call to native code arrives through callNative, as the engine would deliver it.
package com.taobao.vessel.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.vessel.base.DescWeexController;

import java.util.Map;

import app.support.VesselOnLoadListener;
import app.support.VesselViewCallback;

public class VesselWeexView extends FrameLayout {
    private VesselOnLoadListener onLoadListener;
    private VesselViewCallback vesselViewCallback;
    private String url;
    private final TextView page;

    public VesselWeexView(Context context) {
        this(context, null);
    }

    public VesselWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new TextView(context);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadListener(VesselOnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setVesselViewCallback(VesselViewCallback callback) {
        vesselViewCallback = callback;
    }

    public void loadUrl(String url, Object options) {
        this.url = url;
        if (onLoadListener != null) {
            onLoadListener.onLoadStart();
        }
        page.setText(url);
        if (onLoadListener != null) {
            onLoadListener.onLoadFinish(page);
        }
    }

    public String getUrl() {
        return url;
    }

    /** A call from the page to native code, with its result callback. */
    public void callNative(Map<String, Object> params, DescWeexController callback) {
        if (vesselViewCallback != null) {
            vesselViewCallback.onCallback(params, callback);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        onLoadListener = null;
        vesselViewCallback = null;
    }
}
