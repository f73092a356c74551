// Stand-in for the Vessel container view (com.taobao.vessel.VesselView): hosts a Weex or web page. No Weex or web engine runs
// here: a page shows as plain text (its URL or its data) and start/finish are reported; a Weex page that can't be shown
// is downgraded to the web page when downgrading is on, or reported as a load error; a page's call to native code arrives
// through callNative, as the engine would deliver it.
package com.taobao.vessel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.vessel.base.DescWeexController;
import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.utils.VesselType;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.support.VesselError;
import app.support.VesselLoadListener;
import app.support.VesselViewCallback;
import tb.VesselScrollListener;

public class VesselView extends VesselBaseView {
    private VesselLoadListener onLoadListener;
    private VesselViewCallback vesselViewCallback;
    private VesselScrollListener scrollListener;
    private EventCallback eventCallback;
    private boolean showLoading;
    private boolean downgradeEnable = true;
    private String downgradeUrl;
    private final TextView page;

    public VesselView(Context context) {
        super(context);
        page = new TextView(context);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadListener(VesselLoadListener listener) {
        onLoadListener = listener;
    }

    public void setVesselViewCallback(VesselViewCallback callback) {
        vesselViewCallback = callback;
    }

    public void setOnScrollViewListener(VesselScrollListener listener) {
        scrollListener = listener;
    }

    public void setEventCallback(EventCallback callback) {
        eventCallback = callback;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setDowngradeEnable(boolean enable) {
        downgradeEnable = enable;
    }

    public void setDowngradeUrl(String url) {
        downgradeUrl = url;
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            if (onLoadListener != null) {
                onLoadListener.onLoadError(new VesselError("url_empty", "no page to load"));
            }
            return;
        }
        show(url);
    }

    public void loadUrl(VesselType type, String url, Object params) {
        if (TextUtils.isEmpty(url)) {
            if (onLoadListener != null) {
                onLoadListener.onLoadError(new VesselError("url_empty", "no page to load"));
            }
            return;
        }
        if (type == VesselType.Weex && !WXEnvironment.isSupport()) {
            VesselError error = new VesselError("weex_unsupported", "Weex can't render here");
            if (!downgradeEnable) {
                if (onLoadListener != null) {
                    onLoadListener.onLoadError(error);
                }
                return;
            }
            String target = TextUtils.isEmpty(downgradeUrl) ? url : downgradeUrl;
            if (onLoadListener != null) {
                Map<String, Object> param = new HashMap<>();
                param.put("url", target);
                onLoadListener.onDowngrade(error, param);
            }
            show(target);
            return;
        }
        show(url);
    }

    public void loadData(VesselType type, String data) {
        loadData(type, data, null);
    }

    public void loadData(VesselType type, String data, Map map) {
        show(data);
    }

    private void show(String content) {
        if (onLoadListener != null) {
            onLoadListener.onLoadStart();
        }
        page.setText(content);
        if (onLoadListener != null) {
            onLoadListener.onLoadFinish(page);
        }
    }

    /** A call from the page to native code, with its result callback. */
    public void callNative(Map<String, Object> params, DescWeexController callback) {
        if (vesselViewCallback != null) {
            vesselViewCallback.onCallback(params, callback);
        }
    }

    /** An event for the page's script; no script runs in the plain page, so none receives it. */
    public void fireEvent(String event, Map<String, Object> params) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        onLoadListener = null;
        vesselViewCallback = null;
        scrollListener = null;
        eventCallback = null;
    }
}
