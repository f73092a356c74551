/*
 * Wraps a TBVideoView created in every constructor and forwards the IXVideoPlayer calls to it, so
 * callers depend only on the interface. The inner view fills this RelativeLayout. Most forwards
 * check for a null proxy and fall back to false, an empty string or doing nothing.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

public class VideoProxyView extends RelativeLayout implements IXVideoPlayer {

    /**
     * Assigned in initView from each constructor; getView returns this wrapper, not this inner
     * player.
     */
    private IXVideoPlayer proxy;

    public VideoProxyView(Context context) {
        super(context);
        initView(context);
    }

    public VideoProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * TBVideoView.getView returns the player itself, so that view is added here as a child sized
     * to match this layout.
     */
    private void initView(Context context) {
        proxy = new TBVideoView(context);
        addView(proxy.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadVideo(String picUrl, String videoUrl) {
        // Only hands the request on; the inner view builds its player later, on a posted runnable.
        proxy.loadVideo(picUrl, videoUrl);
    }

    @Override
    public boolean isPlaying() {
        if(proxy == null) {
            return false;
        }else{
            return proxy.isPlaying();
        }
    }

    @Override
    public void stopPlayback() {
        if(proxy != null) {
            proxy.stopPlayback();
        }
    }

    @Override
    public String getVideoLocalPath() {
        // Gives an empty string when there is no proxy, although the inner view itself returns
        // null before its first load.
        if(proxy == null) {
            return "";
        }else{
            return proxy.getVideoLocalPath();
        }
    }

    @Override
    public void setOnControlListener(OnControlListener listener) {
        if(proxy != null) {
            proxy.setOnControlListener(listener);
        }
    }

    @Override
    public boolean isShowingMediaController() {
        if(proxy == null) {
            return false;
        }
        return proxy.isShowingMediaController();
    }

    @Override
    public void hideMediaController() {
        if(proxy != null) {
            proxy.hideMediaController();
        }
    }

    @Override
    public void showMediaController() {
        if(proxy != null) {
            proxy.showMediaController();
        }
    }

    @Override
    public void setVideoClickListener(OnClickListener listener) {
        if(proxy != null) {
            proxy.setVideoClickListener(listener);
        }
    }

    @Override
    public void setVideoLongClickListener(OnLongClickListener listener) {
        if(proxy != null) {
            proxy.setVideoLongClickListener(listener);
        }
    }

    @Override
    public void setTag(int key, Object object) {
        // Copies each keyed tag onto the inner view too, so code reading tags from either this
        // wrapper or the inner player finds the same value.
        super.setTag(key, object);
        if(proxy.getView() != null) {
            proxy.getView().setTag(key, object);
        }
    }

    @Override
    public View getView() {
        // Returns the wrapper, so adding getView to a layout brings the inner player along as its
        // child.
        return this;
    }
}
