/*
 * An abstract FrameLayout that forwards playback, cover, sizing, tracking and transition calls to
 * a SimpleVideoView presenter kept in a public field. Every constructor chains into the
 * three-argument one, which calls initPresenter, where a subclass must create that presenter. Most
 * interface overrides check the presenter, and where needed its media play center, for null, then
 * return null, 0, false or "" or do nothing. Several other methods, goFullVideoPage among them,
 * use the presenter directly. For transitions, captureVideo snapshots the TextureView,
 * cloneFromOther copies presenter state, and two callbacks point the media context at a new
 * Context.
 */
package com.taobao.homeai.view.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.homeai.mediaplay.utils.DoubleClickGuard;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.homeai.mediaplay.utils.VideoTrackParams;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.transition.VideoPlayer;
import com.taobao.mediaplay.player.MediaAspectRatio;

import app.support.FlagStore;
import app.support.PlayViewCallback;
import app.support.PlayerLifecycle;
import app.support.SimpleVideoView;
import app.support.VideoPlayerControl;

/**
 * 视频播放器的基本实现，基于目前的组件实现，业务方不一定能直接使用，但这个类的方法能满足日常需求。
 * <p>1、播放控制：setVideoUrl、setAutoPlay、setLoop、pausePlay、stopPlay方法</p>
 * <p>2、视图设置：setCoverImg</p>
 * <p>3、追踪相关：setUtParams</p>
 * <p>4、播放状态监听：setVideoEventListener</p>
 * <p>5、增加全屏播放页：setFullVideoPage、goFullVideoPage</p>
 * <p>6、转场能力</p>
 */

public abstract class BaseVideoView extends FrameLayout implements VideoPlayer, VideoPlayerControl {

    /**
     * Only a subclass assigns this, inside initPresenter. It is public so that cloneFromOther can
     * read the presenter of another instance.
     */
    public SimpleVideoView videoViewPresenter;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPresenter runs once FrameLayout is built but before the subclass's own field
     * initializers run. A field the subclass assigns there would be overwritten if it also has an
     * initializer.
     */
    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }

    /**
     * Must assign videoViewPresenter, because every unguarded method below dereferences it.
     */
    public abstract void initPresenter();

    @Override
    public void startTanslation() {
        if (videoViewPresenter != null)
            videoViewPresenter.startTranslation();
    }

    @Override
    public void stopTranslation() {
        if (videoViewPresenter != null)
            videoViewPresenter.stopTranslation();
    }

    /**
     * 针对转场，从原播放器复制相关设置
     */
    @Override
    public void cloneFromOther(VideoPlayer player) {
        // The player must be a BaseVideoView, because the cast throws ClassCastException for any
        // other VideoPlayer. Copying happens only when this instance already has a presenter.
        if (videoViewPresenter != null)
            videoViewPresenter.copyFrom(((BaseVideoView) player).videoViewPresenter);
    }

    /**
     * 获取播放器视图
     * @return 播放器视图
     */
    @Override
    public View getMediaView() {
        // Each link of presenter, media play center and view is checked, so a missing link gives
        // null rather than an exception.
        if (videoViewPresenter != null && videoViewPresenter.getMediaPlayCenter() != null && videoViewPresenter.getMediaPlayCenter().getView() != null)
            return videoViewPresenter.getMediaPlayCenter().getView();
        return null;
    }

    @Override
    public View getTextureRenderView() {
        if (videoViewPresenter != null && videoViewPresenter.getMediaPlayCenter() != null)
            return videoViewPresenter.getMediaPlayCenter().getVideoView();
        return null;
    }


    /**
     * 是否处于绑定状态
     */
    @Override
    public boolean isBinding() {
        // With no presenter the view reports that it is not bound.
        return videoViewPresenter != null ? videoViewPresenter.isBoundToContainer() : false;
    }

    /**
     * 设置临时封面图
     */
    @Override
    public void setTmpCoverImage(Drawable mCover) {
        // The two flags are passed as true and false, the same pair setCoverImg(Drawable) uses.
        if (videoViewPresenter != null)
            videoViewPresenter.setCoverDrawable(mCover,true,false);
    }


    @Override
    public void showCoverImg() {
        // Showing the cover is done here by the presenter's release().
        if (videoViewPresenter != null)
            videoViewPresenter.release();
    }

    @Override
    public void hideCoverImgImediately() {
        if (videoViewPresenter != null) {
            // Hiding the cover is done by asking the presenter to show its player view.
            videoViewPresenter.showPlayerView();
        }
    }

    /**
     * 获取封面图层
     */
    @Override
    public View getCoverLayer() {
        if (videoViewPresenter != null)
            return videoViewPresenter.getPlayerView();
        return null;
    }

    /**
     * 获取封面的Drawable
     */
    @Override
    public Drawable getCoverDrawable() {
        if (videoViewPresenter != null)
            return videoViewPresenter.getCoverDrawable();
        return null;
    }

    /**
     * 重置封面图
     */
    @Override
    public void resetCoverImage(boolean fade, boolean animSelf) {
        if (videoViewPresenter != null)
            videoViewPresenter.restoreCover(fade,animSelf);
    }

    /**
     * 隐藏提示
     */
    @Override
    public void hideHint() {
        // Hiding the hint is done through the presenter's resumeVideo().
        if (videoViewPresenter != null)
            videoViewPresenter.resumeVideo();
    }

    /**
     * 重置绑定状态
     */
    @Override
    public void resetBinding(boolean autoPlay) {
        // autoPlay is passed to prepareForPlayback, which resets the binding.
        if (videoViewPresenter != null)
            videoViewPresenter.prepareForPlayback(autoPlay);
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        if (videoViewPresenter != null)
            videoViewPresenter.stopPlay();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlay(boolean forceStop) {
        // Takes the forceStop flag, unlike the no-argument pausePlay further down, which calls a
        // different presenter method.
        if (videoViewPresenter != null)
            videoViewPresenter.pauseAndShowCover(forceStop);
    }

    /**
     * 获取视频宽度
     */
    @Override
    public int getVideoWidth() {
        // A result of 0 means there is no presenter or media play center. Callers that divide
        // width by height must check for it.
        if (videoViewPresenter != null && videoViewPresenter.getMediaPlayCenter() != null)
            return videoViewPresenter.getMediaPlayCenter().getVideoWidth();
        return 0;
    }

    /**
     * 获取视频高度
     */
    @Override
    public int getVideoHeight() {
        if (videoViewPresenter != null && videoViewPresenter.getMediaPlayCenter() != null)
            return videoViewPresenter.getMediaPlayCenter().getVideoHeight();
        return 0;
    }

    /**
     * 获取视频的标识
     */
    @Override
    public String getVideoId() {
        if (videoViewPresenter != null)
            return videoViewPresenter.getUtPageName();
        return "";
    }

    /**
     * 动态设置视频的宽高
     */
    @Override
    public void setVideoSize(int width, int height) {
        if (videoViewPresenter != null)
            videoViewPresenter.setVideoSize(width, height);
    }

    @Override
    public void resetMediaAspectRatio(VideoPlayer player){
        if(player != null){
            // Copies the other player's aspect mode, which needs the player to also be a
            // VideoPlayerControl. A null player passes null to setMediaAspectRatio.
            setMediaAspectRatio(((VideoPlayerControl)player).getAspectMode());
        }else{
            setMediaAspectRatio(null);
        }
    }

    /**
     * 界面截图，用于转场动画
     */
    @Override
    public BitmapDrawable captureVideo() {
        TextureView textureView;
        if (videoViewPresenter != null && videoViewPresenter.getMediaPlayCenter() != null) {
            // The media play center's video view is cast to TextureView, so any other view type
            // would throw here.
            textureView = (TextureView) videoViewPresenter.getMediaPlayCenter().getVideoView();
            if(textureView == null)
                return null;
        } else
            return null;

        // TextureView.getBitmap returns null when its surface is not yet available. That case, or
        // an empty bitmap, leaves the result null.
        Bitmap bmp = textureView.getBitmap();
        BitmapDrawable drawable = null;
        if (bmp != null && bmp.getByteCount() > 0) {
            // Logs the snapshot size in bytes at error level, for example 1920×1080 ARGB_8888
            // gives 8294400.
            Log.e("transiMana", "BitmapDrawable :" + bmp.getByteCount());
            drawable = new BitmapDrawable(this.getResources(), bmp);
        }
        return drawable;
    }



    /**
     * 转场结束后切换上下文
     */
    @Override
    public void onAfterSwitchContainer() {
        // After the container switch, the media context is pointed back at this view's own
        // Context.
        if (videoViewPresenter != null && videoViewPresenter.getMediaPlayCenter() != null)
            videoViewPresenter.getMediaPlayCenter().getMediaContext().setContext(getContext());
    }

    @Override
    public void onLeavingWithTrans(Activity activity) {
        // While leaving with a transition, the media context holds the departing Activity instead.
        if (videoViewPresenter != null && videoViewPresenter.getMediaPlayCenter() != null)
            videoViewPresenter.getMediaPlayCenter().getMediaContext().setContext(activity);
    }

    /**
     * Left empty on purpose; subclasses may override it.
     */
    @Override
    public void onEnterAnimStop(boolean fromAnim) {

    }

    public void setLoop(boolean loop) {
        // Unguarded, like the rest of the plain setters: this throws NullPointerException if
        // initPresenter did not assign the presenter.
        videoViewPresenter.setLoopEnabled(loop);
    }

    /**
     * 设置视频的url
     */
    public void setVideoUrl(String url) {
        // The url is stored through the presenter's setPageName.
        videoViewPresenter.setPageName(url);
    }

    /**
     * 设置是否为本地视频
     */
    public void setLocalVideo(boolean localVideo) {
        // The flag is handed to setTrackingEnabled.
        videoViewPresenter.setTrackingEnabled(localVideo);
    }

    public void setPostId(String postId) {
        // The post id becomes the presenter's source tag.
        videoViewPresenter.setSourceTag(postId);
    }

    /**
     * 设置全屏播放页参数
     */
    public void setFullVideoPage(TransParams params) {
        videoViewPresenter.setTransParams(params);
    }

    /**
     * 跳转到全屏播放页
     */
    @Override
    public boolean goFullVideoPage() {
        // 防重复点击，时间限制为1000毫秒
        if (DoubleClickGuard.isDoubleClick(this, 1000L)) {
            // A second call on this view within 1000 ms is logged with the video id and rejected
            // before any transition starts.
            PlayerDiagnostics.logAndCommitEvent(
                "iHomeVideo",
                "",
                "goFullVideoPage isFastDoubleClick:" + getVideoId(),
                true);
            return false;
        }
        // Clears every entry in the FlagStore singleton, which is process-wide, before the
        // presenter runs the transition. Its result is returned unchanged.
        FlagStore.getInstance().clearAll();
        return videoViewPresenter.runTransition();
    }

    /**
     * 设置是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        videoViewPresenter.setAutoPlay(autoPlay);
    }


    @Override
    public void setCoverImg(String url) {
        // Same as the two-argument overload with checkCache set to false; create is always true.
        videoViewPresenter.setCoverUrl(url,true,false);
    }

    public void setCoverImg(String url, boolean checkCache) {
        videoViewPresenter.setCoverUrl(url,true,checkCache);
    }

    /**
     * 设置封面图
     */
    public void setCoverImg(String url,boolean create,boolean checkCache) {
        // Both flags are passed through, so a caller can turn off create, which the other
        // overloads fix at true.
        videoViewPresenter.setCoverUrl(url,create,checkCache);
    }



    public void setCoverImg(Drawable drawable) {
        // Defaults to isBlur true and animSelf false, matching setTmpCoverImage.
        videoViewPresenter.showCoverDrawable(drawable,true,false);
    }

    public void setCoverImg(Drawable drawable,boolean isBlur,boolean animSelf) {
        videoViewPresenter.showCoverDrawable(drawable,isBlur,animSelf);
    }

    @Override
    public void setPreloadNextUrl(String url){
        // The next url is stored as the presenter's transition key.
        videoViewPresenter.setTransitionKey(url);
    }

    /**
     * 设置追踪参数
     */
    public void setUtParams(VideoTrackParams mVideoUtParams) {
        videoViewPresenter.setUtInfo(mVideoUtParams);
    }


    public void setUtParams(String utParams) {
        videoViewPresenter.setUtParams(utParams);
    }

    /**
     * 设置时长
     */
    public void setDuration(String duration) {
        // The text form is parsed by setStartPositionFromText, while the int overload sets the
        // start position directly.
        videoViewPresenter.setStartPositionFromText(duration);
    }

    public void setDuration(int duration) {
        videoViewPresenter.setStartPosition(duration);
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // Asks the presenter whether playback is active; this throws if there is no presenter,
        // unlike the guarded getters.
        return videoViewPresenter.isPlaybackActive();
    }


    public void setMute(boolean mute) {
        videoViewPresenter.setMuted(mute);
    }

    public void setBizCode(String biz) {
        videoViewPresenter.setUtPageValue(biz);
    }

    @Deprecated
    public void setVideoEventListener(PlayViewCallback mListener) {
      // Registers a view-level callback. setBizVideoEventListener registers a separate state
      // listener, and each one is kept separately.
      videoViewPresenter.setViewListener(mListener);
    }

    /**
     * 设置业务播放回调
     */
    public void setBizVideoEventListener(PlayerLifecycle mListener) {
       videoViewPresenter.setStateListener(mListener);
    }




    @Override
    public MediaAspectRatio getAspectMode() {
        // Also used by resetMediaAspectRatio on another instance, so that instance needs a
        // presenter too.
        return videoViewPresenter.getAspectRatio();
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Calls the presenter's own pausePlay, with no force-stop choice and no cover step, unlike
        // pausePlay(boolean).
        videoViewPresenter.pausePlay();
    }
}
