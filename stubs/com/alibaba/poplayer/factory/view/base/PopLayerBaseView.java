// Stand-in for the PopLayer popup SDK: the view a pop layer shows its content in, full screen over the page. It
// keeps the request it shows, the url the layer's page jumps to and the user's result for the layer's tracking.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PopLayerBaseView<InnerView, Request> extends FrameLayout {

    protected Request mPopRequest;
    protected InnerView mInnerView;
    private String jumpUrl;
    private String userResult;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public void init(Context context, Request popRequest) {
        mPopRequest = popRequest;
    }

    public Request getPopRequest() {
        return mPopRequest;
    }

    public void syncJumpToUrlInfo(String url) {
        jumpUrl = url;
    }

    public void setUserResultInTrack(String result) {
        userResult = result;
    }

    /** Takes the layer off the page. */
    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
