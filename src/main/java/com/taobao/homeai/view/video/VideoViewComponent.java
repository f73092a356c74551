/*
 * A Weex component that hosts a SingleFeedVideoView and exposes it to templates. Each annotated
 * property and JS method passes its value on to the view, some through another method of this
 * class. The view is created in initComponentHostView and kept in singleFeedVideoView, so every
 * forwarding method needs the host view to exist first.
 */
package com.taobao.homeai.view.video;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class VideoViewComponent extends WXComponent<SingleFeedVideoView> {

    /**
     * The same instance that initComponentHostView returns as the host view; each forwarding
     * method calls into it.
     */
    private SingleFeedVideoView singleFeedVideoView;

    public VideoViewComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public VideoViewComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    public SingleFeedVideoView initComponentHostView(@NonNull Context context) {
        singleFeedVideoView = new SingleFeedVideoView(context);
        return singleFeedVideoView;
    }

    @WXComponentProp(name = "postId")
    public void postId(String postId) {
        setPostId(postId);
    }

    @WXComponentProp(name = "coverImg")
    public void coverImg(String coverImg) {
        setCoverImage(coverImg);
    }

    @WXComponentProp(name = "loop")
    public void completeLoop(boolean status) {
        // The loop property passes through setCompleteLoop and setLoop to the view's setLoop. It
        // overrides the looping the view turns on in its constructor.
        setCompleteLoop(status);
    }

    @WXComponentProp(name = "mute")
    public void mute(boolean status) {
        setMute(status);
    }

    @WXComponentProp(name = "biz")
    public void bizCode(String code) {
        setBizCode(code);
    }

    @WXComponentProp(name = "url")
    public void videoUrl(String url) {
        singleFeedVideoView.setVideoUrl(url);
    }

    @WXComponentProp(name = "autoPlay")
    public void autoPlay(boolean status) {
        singleFeedVideoView.setAutoPlay(status);
    }

    @WXComponentProp(name = "duration")
    public void duration(String url) {
        // Passes the string through unchanged to the view's setDuration.
        singleFeedVideoView.setDuration(url);
    }

    /**
     * cover 图地址
     */
    @JSMethod
    public void setCoverImage(String url) {
        // Has the same effect as setCoverImg(String), but this method can be called from JS.
        singleFeedVideoView.setCoverImg(url);
    }

    public void setCoverImg(String url) {
        singleFeedVideoView.setCoverImg(url);
    }

    public void setCoverImg(String url, boolean completeLoad) {
        // Passes the completeLoad flag through to the view's two-argument setCoverImg.
        singleFeedVideoView.setCoverImg(url,completeLoad);
    }

    /**
     * 播放
     */
    @JSMethod
    public boolean startPlay() {
        // Returns the view's result. It is false when checkPlay blocks autoplay or the presenter
        // fails to start.
        return singleFeedVideoView.startPlay();
    }

    public void setLoop(boolean completeLoop) {
        singleFeedVideoView.setLoop(completeLoop);
    }

    @JSMethod
    public void setDuration(String duration) {
        singleFeedVideoView.setDuration(duration);
    }

    @JSMethod
    public void setCompleteLoop(boolean completeLoop) {
        setLoop(completeLoop);
    }

    @JSMethod
    public void stopPlay() {
        singleFeedVideoView.stopPlay();
    }

    @JSMethod
    public void pausePlay() {
        singleFeedVideoView.pausePlay();
    }

    @JSMethod
    public void setMute(boolean mute) {
        // Mute goes straight to the presenter. The view's next start or resume resets it to the
        // cached global flag.
        singleFeedVideoView.setMute(mute);
    }

    @JSMethod
    public void setBizCode(String bizCode) {
        singleFeedVideoView.setBizCode(bizCode);
    }

    @JSMethod
    public void setPostId(String postId) {
        singleFeedVideoView.setPostId(postId);
    }

}
