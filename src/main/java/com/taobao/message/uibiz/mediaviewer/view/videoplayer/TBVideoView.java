/*
 * Hosts a video player widget inside a FrameLayout and exposes it through IXVideoPlayer. loadVideo
 * posts initPlayer so that the player is built after layout, and initPlayer builds it once,
 * guarded by mInit. It then wires the player's callbacks and adds the returned view as child 0.
 * Play and pause callbacks go to the OnControlListener, the hook callback fires the click
 * listener, and the touch callback drives a long-press timer kept in x, y and myRunnable.
 * stopPlayback clears mInit and drops the instance, so a later loadVideo builds a fresh one.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.ar;
import com.taobao.avplayer.bd;
import com.taobao.avplayer.common.v;
import com.taobao.avplayer.common.x;
import com.taobao.avplayer.common.y;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean;
import com.taobao.avplayer.interactivelifecycle.frontcover.model.a_2;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;

public class TBVideoView extends FrameLayout implements IXVideoPlayer {

    private static final String SOURCE = "IMVideo";//溯源视频类型
    private static final String FROM = "msg_video";//视频消息类型
    /**
     * Null until initPlayer runs and again after stopPlayback; each public method that uses it
     * checks for null first.
     */
    private bd mTBDWInstance;
    /**
     * Set only at the end of initPlayer and cleared by stopPlayback; while it is true, further
     * initPlayer runs return at once.
     */
    private boolean mInit;
    private OnControlListener controlListenter;
    /**
     * Kept exactly as passed in, before any API 29 rewrite, and returned by getVideoLocalPath.
     */
    private String mVideoUrl;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    /**
     * Bound to the main looper so myRunnable always runs on the UI thread, whichever thread posts
     * it.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());

    /**
     * Position of the tracked ACTION_DOWN; -1 in both fields means no press is tracked, which is
     * the state reset restores.
     */
    private float x = -1f;
    private float y = -1f;
    /**
     * Fires after the long-press timeout if no move, up or cancel arrived first; it resets before
     * calling the listener so the next down starts a fresh press.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
            if(mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(TBVideoView.this);
            }
        }
    };
    /**
     * 播放控制栏当前是否显示
     */
    private boolean isControlShow;

    public TBVideoView(@NonNull Context context) {
        super(context);
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TBVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width and height are read here, so this must run after layout, which is why loadVideo posts
     * it rather than calling it directly.
     */
    private void initPlayer(final String picUrl, final String videoUrl) {
        if(mInit) {
            return;
        }
        mVideoUrl = videoUrl;
        String videoUrlTemp = videoUrl;
        //Android Q 兼容,video scheme 的 Uri 转成媒体库地址
        if(Build.VERSION.SDK_INT == 29){
            try{
                Uri uri = Uri.parse(mVideoUrl);
                String id = uri.getQueryParameter("id");
                if(TextUtils.equals(uri.getScheme(), "video")){
                    videoUrlTemp = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString();
                }
            }catch (Exception e){
                MessageLog.e("TBVideoView", e);
            }
        }
        final bd.a_2 builder = new bd.a_2((Activity) getContext());
        builder.a(videoUrlTemp);
        //设置溯源ID
        builder.c(SOURCE);
        builder.d(FROM);
        //设置widget布局宽高
        builder.a(getWidth());
        builder.b(getHeight());
        // Passed true when the URL is not a network URL, for example a local file path or a
        // content URI.
        builder.a(!URLUtil.isNetUrl(videoUrlTemp));
        builder.o(true);
        builder.u(true);
        builder.a(DWAspectRatio.DW_FIT_CENTER);
        builder.n(true);
        builder.p(true);
        builder.r(true);
        builder.s(true);
        builder.t(true);
        builder.j(false);
        builder.w(true);
        builder.k(false);
        builder.d(false);
        builder.z(false);
        //视频封面
        if(!TextUtils.isEmpty(picUrl)) {
            builder.g(true);
            a_2 frontCover = new a_2();
            DWFrontCoverBean dwFrontCoverBean = new DWFrontCoverBean(0L, null, picUrl);
            // 设置FIT_XY模式
            dwFrontCoverBean.setScaleType(ImageView.ScaleType.FIT_XY);
            frontCover.a(dwFrontCoverBean);
            builder.a(frontCover);

        }
        mTBDWInstance = builder.b();
        mTBDWInstance.f();
        mTBDWInstance.h();
        mTBDWInstance.l();
        mTBDWInstance.m();
        mTBDWInstance.c(false);
        // Only the play, pause, complete and close callbacks act; play and pause forward to
        // controlListenter, which may be null.
        mTBDWInstance.a(new ar() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPrepared(Object o) {

            }

            @Override
            public void onVideoPlay() {
                if(controlListenter != null) {
                    controlListenter.start();
                }
            }

            @Override
            public void onVideoInfo(Object o, int i, int i1) {

            }

            @Override
            public void onVideoFullScreen() {

            }

            @Override
            public void onVideoError(Object o, int i, int i1) {

            }

            @Override
            public void onVideoComplete() {
                hideMediaController();
            }

            @Override
            public void onVideoClose() {
                hideMediaController();
            }

            @Override
            public void onVideoSeekTo(int i) {

            }

            @Override
            public void onVideoPause(boolean b) {
                if(controlListenter != null) {
                    controlListenter.pause();
                }
            }

            @Override
            public void onVideoNormalScreen() {

            }

            @Override
            public void onVideoProgressChanged(int i, int i1, int i2) {

            }
        });
        // Calls the click listener on every hook invocation and always returns false.
        mTBDWInstance.a(new x() {
            @Override
            public boolean hook() {
                if(mOnClickListener != null) {
                    mOnClickListener.onClick(TBVideoView.this);
                }
                return false;
            }
        });
        // A down with no press tracked records its position and schedules myRunnable after the
        // system long-press timeout; a later move beyond the touch slop, an up or a cancel calls
        // reset and cancels it. Returning false leaves the event unconsumed here.
        mTBDWInstance.a(new y() {
            @Override
            public boolean onTouch(MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN && x == -1f && y == -1f) {
                    x = event.getX();
                    y = event.getY();
                    myHandler.postDelayed(myRunnable, ViewConfiguration.getLongPressTimeout());
                }else if(isMove(event)) {
                    reset();
                }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    reset();
                }
                return false;
            }
        });
        // Records the control bar visibility reported by the player, read back by
        // isShowingMediaController.
        mTBDWInstance.a(new v() {
            @Override
            public void show() {
                isControlShow = true;
            }

            @Override
            public void hide() {
                isControlShow = false;
            }
        });

        mTBDWInstance.o();

        // Adds the player view only if it has no parent yet, filling this layout at index 0 behind
        // any other children.
        if(mTBDWInstance != null && mTBDWInstance.A().getParent() == null) {
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            addView(mTBDWInstance.A(), 0, layoutParams1);
        }
        // Set last, so an exception anywhere above leaves mInit false and a later loadVideo tries
        // again.
        mInit = true;
    }

    @Override
    public void loadVideo(final String picUrl, final String videoUrl) {
        // Deferring to the message queue lets a pending layout pass finish first, so initPlayer
        // sees the laid-out size.
        post(new Runnable() {
            @Override
            public void run() {
                initPlayer(picUrl, videoUrl);
            }
        });
    }

    @Override
    public boolean isPlaying() {
        // True only when an instance exists and x() returns 1.
        return mTBDWInstance != null && mTBDWInstance.x() == 1;
    }

    @Override
    public void stopPlayback() {
        // Clearing mInit lets a later loadVideo build again, and nulling the field makes isPlaying
        // return false and repeated calls do nothing.
        if(mTBDWInstance != null) {
            mInit = false;
            if(mTBDWInstance.B()) {
                View view = mTBDWInstance.A();
                ViewGroup wrapper = (ViewGroup) view.getParent();
                if(wrapper != null) {
                    wrapper.removeView(view);
                }
                mTBDWInstance.n();
            }
            mTBDWInstance.a((ar) null);
            mTBDWInstance.C();
            mTBDWInstance = null;
        }
    }

    @Override
    public String getVideoLocalPath() {
        // Returns the URL as given to loadVideo, null before initPlayer first runs; stopPlayback
        // does not clear it.
        return mVideoUrl;
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnControlListener(OnControlListener listener) {
        this.controlListenter = listener;
    }

    @Override
    public void setVideoClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void setVideoLongClickListener(OnLongClickListener listener) {
        this.mOnLongClickListener = listener;
    }

    @Override
    public boolean isShowingMediaController() {
        // Reflects the last show or hide callback from the player, false before any arrives.
        return isControlShow;
    }

    @Override
    public void showMediaController() {

    }

    @Override
    public void hideMediaController() {

    }

    /**
     * Ends any tracked press and cancels a pending long press; with nothing pending it changes
     * nothing.
     */
    private void reset() {
        x = -1f;
        y = -1f;
        myHandler.removeCallbacks(myRunnable);
    }
    //判断手否移动
    private boolean isMove(MotionEvent event) {
        return Math.abs(x - event.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                Math.abs(y - event.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

}
