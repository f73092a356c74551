// Stand-in for the Ultron view framework's web mask (com.alibaba.android.ultron.vfw.web): a plain
// cover over a vessel while its page loads.
package com.alibaba.android.ultron.vfw.web;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.vessel.VesselView;

public class WebMaskView {

    private final View mask;

    public WebMaskView(VesselView vesselView, String url) {
        mask = new View(vesselView.getContext());
        mask.setTag("WebMaskView");
        mask.setBackgroundColor(Color.WHITE);
        vesselView.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        mask.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mask.setVisibility(View.GONE);
    }
}
