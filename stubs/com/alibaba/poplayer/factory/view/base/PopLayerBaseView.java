// Stand-in for the PopLayer popup SDK: the view a pop layer shows its content in, full screen over the page. It
// keeps the request it shows and puts the url the layer's page jumps to and the user's result in its tracking record;
// it counts as displayed once it shows itself, and a close records why in the request's tracking record.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.e;

public class PopLayerBaseView<InnerView, Request extends e> extends FrameLayout {

    protected Request mPopRequest;
    protected InnerView mInnerView;
    private boolean displayed;
    private WindowManager.LayoutParams windowParams;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public void init(Context context, Request popRequest) {
        mPopRequest = popRequest;
    }

    public void setPopRequest(Request popRequest) {
        mPopRequest = popRequest;
    }

    public Request getPopRequest() {
        return mPopRequest;
    }

    /** The dim behind the layer, 0 (none) to 255. */
    public void setPenetrateAlpha(int alpha) {
        setBackgroundColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
    }

    public void displayMe() {
        displayed = true;
        setVisibility(View.VISIBLE);
    }

    /** Where the layer stands when it is an overlay window; null until it is placed. */
    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void syncJumpToUrlInfo(String url) {
        if (mPopRequest != null) {
            mPopRequest.p().recordJump(url);
        }
    }

    public void setUserResultInTrack(String result) {
        if (mPopRequest != null) {
            mPopRequest.p().ac = result;
        }
    }

    /** Takes the layer off the page. */
    public void close() {
        displayed = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void close(OnePopModule.OnePopLoseReasonCode code, String reason, String errorMessage, String extra) {
        if (mPopRequest != null) {
            mPopRequest.p().V = code;
            mPopRequest.p().W = reason;
        }
        close();
    }
}
