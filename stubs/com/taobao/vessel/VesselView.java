// Stand-in for the Vessel container view (com.taobao.vessel.VesselView): hosts a Weex or web page. No Weex or web engine runs
// here: a page shows as plain text (its URL) and start/finish are reported.
package com.taobao.vessel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

import app.support.VesselError;
import app.support.VesselLoadListener;

public class VesselView extends FrameLayout {
    private VesselLoadListener onLoadListener;
    private final TextView page;

    public VesselView(Context context) {
        super(context);
        page = new TextView(context);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLoadListener(VesselLoadListener listener) {
        onLoadListener = listener;
    }

    /** No other container stands behind the plain page, so there is nothing to downgrade to. */
    public void setDowngradeEnable(boolean enable) {
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            if (onLoadListener != null) {
                onLoadListener.onLoadError(new VesselError("url_empty", "no page to load"));
            }
            return;
        }
        if (onLoadListener != null) {
            onLoadListener.onLoadStart();
        }
        page.setText(url);
        if (onLoadListener != null) {
            onLoadListener.onLoadFinish(page);
        }
    }

    /** An event for the page's script; no script runs in the plain page, so none receives it. */
    public void fireEvent(String event, Map<String, Object> params) {
    }

    public void onDestroy() {
        onLoadListener = null;
    }
}
