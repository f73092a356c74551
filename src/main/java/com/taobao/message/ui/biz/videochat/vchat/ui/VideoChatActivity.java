package com.taobao.message.ui.biz.videochat.vchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.artc.api.ArtcException;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VChatEngineManager;

import org.webrtc.SurfaceViewRenderer;

/**
 * The video call screen: the main video window under VideoChatMainFragment's controls. The main window shows the
 * peer (setRemoteView) or oneself (setLocalView); minimizing sends the call to the back.
 */
public class VideoChatActivity extends VChatActivity {
    private SurfaceViewRenderer mMainView;
    private boolean mPagingEnabled = true;
    private boolean mCameraSwitchDone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = new SurfaceViewRenderer(this);
        mRoot.addView(mMainView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected boolean isVoice() {
        return false;
    }

    @Override
    protected Fragment createFragment(Bundle args) {
        return VideoChatMainFragment.newInstance(args);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    public boolean isPagingEnabled() {
        return mPagingEnabled;
    }

    public void setLocalView() {
        VChatEngineManager.getInstance().setLocalView(mMainView);
    }

    public void setRemoteView() {
        try {
            VChatEngineManager.getInstance().setRemoteView(mMainView);
        } catch (ArtcException e) {
            e.printStackTrace();
        }
    }

    /** The main window is laid out again for the window it now shows. */
    public void handleResize() {
        mMainView.requestLayout();
    }

    /** The main window fills the screen. */
    public void handleZoomView() {
        mMainView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void handleSwitchScreen() {
        moveTaskToBack(true);
    }

    public boolean isDisablesCamera() {
        return VChatEngineManager.getInstance().isCameraDisabled();
    }

    public boolean isCameraSwitchDone() {
        return mCameraSwitchDone;
    }

    /** The engine switches at once, so a switch that starts is done on the next turn of the main loop. */
    public void setIsCameraSwitchDone(boolean done) {
        mCameraSwitchDone = done;
        if (!done) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCameraSwitchDone = true;
                }
            });
        }
    }
}
