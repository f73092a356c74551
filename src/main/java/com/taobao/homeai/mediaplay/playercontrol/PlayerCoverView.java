/*
 * Builds the cover shown over a video: a cover image, a play button and a duration label inflated
 * from one layout, plus the click routing around them. The play button forwards to
 * playClickListener. Once setCoverClickListener has run, taps on the cover layout go through a
 * DoubleClickDetector, whose single and double clicks reach coverClickListener and
 * pauseClickListener, but only while the cover is visible. Video size and aspect ratio are stored
 * or passed to the cover image. Many show and set calls raise the root with bringToFront so the
 * cover sits above its siblings, and hiding happens at once or with a 300 ms fade.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.DoubleClickDetector;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.homeai.mediaplay.widget.VideoCoverImagView;
import com.taobao.mediaplay.player.MediaAspectRatio;

public class PlayerCoverView implements DoubleClickDetector.ClickListener {
    /**
     * When non-null, each guarded method hands its receiver and arguments to ipc$dispatch with a
     * descriptor string and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private FrameLayout coverLayout;
    private ImageView playButton;
    private TextView timeText;
    private VideoCoverImagView coverImage;
    private FrameLayout rootLayout;

    /**
     * Last size given to setVideoSize; both stay 0 until then, so getVideoSize reports {0, 0}
     * before any call.
     */
    private int videoWidth;
    private int videoHeight;

    private View.OnClickListener coverClickListener;
    private View.OnClickListener playClickListener;
    private View.OnClickListener pauseClickListener;
    /**
     * Null until setCoverClickListener runs; each call to that method replaces it with a new
     * detector.
     */
    private DoubleClickDetector touchHelper;

    private Context context;

    public PlayerCoverView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("k.()V", new Object[]{this});
            return;
        }

        // Inflated with a null parent, so the caller must attach the result of getRootLayout;
        // every other view is looked up inside the cover layout.
        rootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.player_cover_ui, null, false);
        coverLayout = (FrameLayout) rootLayout.findViewById(R.id.cover_layout);
        playButton = (ImageView)coverLayout.findViewById(R.id.mediaplay_state_button);
        coverImage = (VideoCoverImagView)coverLayout.findViewById(R.id.cover_image);
        timeText = (TextView)coverLayout.findViewById(R.id.mediaplay_total_time);

        // The play button starts hidden and hideTime below hides the label, so a fresh cover shows
        // only the image until showPlayButton or showTime is called.
        playButton.setVisibility(View.GONE);
        // 播放按钮事件
        playButton.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ != null && ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                if (null != playClickListener) {
                    playClickListener.onClick(v);
                }
            }
        });

        hideTime();
    }

    /**
     * With a listener, the cover layout is made non-clickable so taps fall to the root, and
     * setOnClickListener makes the root clickable. With null, the root is made non-clickable but
     * keeps any listener set before, and the cover takes taps again. A later setCoverClickListener
     * sets a listener on the cover, which makes it clickable again even in the first case.
     */
    public void setRootClickListener(View.OnClickListener l) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Landroid/view/View$OnClickListener;)V", new Object[]{this, l});
            return;
        }

        if (rootLayout != null) {
            rootLayout.bringToFront();
            if (null == l) {
                rootLayout.setClickable(false);
                coverLayout.setClickable(true);
            } else {
                coverLayout.setClickable(false);
                rootLayout.setOnClickListener(l);
            }
        }
    }

    public void setPlayClickListener(View.OnClickListener playClickListener) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("b.(Landroid/view/View$OnClickListener;)V", new Object[]{this, playClickListener});
            return;
        }

        this.playClickListener = playClickListener;
    }

    /**
     * Every call builds a new detector and replaces the cover's click listener, so double-click
     * routing exists only after this method runs; setPauseClickListener alone has no effect until
     * then.
     */
    public void setCoverClickListener(View.OnClickListener coverClickListener) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("c.(Landroid/view/View$OnClickListener;)V", new Object[]{this, coverClickListener});
            return;
        }

        this.coverClickListener = coverClickListener;
        touchHelper = new DoubleClickDetector();
        touchHelper.setListener(this);
        coverLayout.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ != null && ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                if (null != touchHelper) {
                    touchHelper.dispatchClick(v);
                }
            }
        });
    }

    public void setPauseClickListener(View.OnClickListener pauseClickListener) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("d.(Landroid/view/View$OnClickListener;)V", new Object[]{this, pauseClickListener});
            return;
        }

        this.pauseClickListener = pauseClickListener;
    }

    public void hidePlayButton() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }

        if (null != playButton && playButton.getVisibility() != View.GONE) {
            playButton.setVisibility(View.GONE);
        }
    }

    public void showPlayButton() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }

        // The root is raised only when the button actually changes to visible; a repeat call
        // leaves the z-order as it is.
        if (null != playButton && playButton.getVisibility() != View.VISIBLE) {
            playButton.setVisibility(View.VISIBLE);
            rootLayout.bringToFront();
        }
    }

    /**
     * Stores the size for getVideoSize and forwards it to the cover image when that view is
     * present.
     */
    public void setVideoSize(int w, int h) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(II)V", new Object[]{this, w, h});
            return;
        }

        videoWidth = w;
        videoHeight = h;

        if (coverImage != null) {
            coverImage.setVideoSize(videoWidth, videoHeight);
        }
    }

    public int[] getVideoSize() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (int[]) ipChange$.ipc$dispatch("c.()[I", new Object[]{this});
        }

        // A new array is built on each call, so callers can change it without touching the stored
        // size.
        return new int[]{videoWidth,videoHeight};
    }

    public void setAspectRatio(MediaAspectRatio ratio) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Lcom/taobao/mediaplay/player/MediaAspectRatio;)V", new Object[]{this, ratio});
            return;
        }

        if (coverImage != null) {
            coverImage.setAspectRatio(ratio);
        }
    }

    public void setTime(int seconds) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(I)V", new Object[]{this, seconds});
            return;
        }

        // Negative seconds are ignored and the old text stays; the label's visibility is not
        // changed, so showTime is still needed to display it.
        if (seconds >= 0) {
            timeText.setText(PlayerUtils.formatDuration(seconds));
        }
    }

    public void hideTime() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }

        if (timeText != null) {
            timeText.setVisibility(View.GONE);
        }
    }

    public void showTime() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }

        if (timeText != null) {
            timeText.setVisibility(View.VISIBLE);
        }

        // The root is raised even when the label is missing.
        rootLayout.bringToFront();
    }

    public FrameLayout getRootLayout() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (FrameLayout) ipChange$.ipc$dispatch("f.()Landroid/widget/FrameLayout;", new Object[]{this});
        }

        return rootLayout;
    }

    public void setCoverDrawable(Drawable drawable, boolean needCenterCrop) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Landroid/graphics/drawable/Drawable;Z)V", new Object[]{this, drawable, needCenterCrop});
            return;
        }

        // Both branches install fresh MATCH_PARENT, centered layout params and differ only in
        // scale type: CENTER_CROP fills the view and cuts off the overflow, while FIT_CENTER shows
        // the whole image and may leave empty bands. Unlike setCoverUrl, this does not raise the
        // root.
        if (needCenterCrop) {
            // 开始添加视频封面的CenterCrop缩放模式
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            coverImage.setLayoutParams(lp);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            coverImage.setLayoutParams(lp);
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        coverImage.setImageDrawable(drawable);
    }

    public void setCoverUrl(String url, boolean needCenterCrop) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Ljava/lang/String;Z)V", new Object[]{this, url, needCenterCrop});
            return;
        }

        if (needCenterCrop) {
            // 开始添加视频封面的CenterCrop缩放模式
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            coverImage.setLayoutParams(lp);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            coverImage.setLayoutParams(lp);
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Scale handling above matches setCoverDrawable; loading the url is left to the cover
        // image's setImageUrl, and the root is then raised above its siblings.
        coverImage.setImageUrl(url);
        rootLayout.bringToFront();
    }

    /**
     * Static helper that fades a visible view from alpha 1 to 0 over 300 ms and sets it GONE when
     * the animation ends; a view that is not VISIBLE is left alone. The target must not be null,
     * since its visibility is read first. Until the end callback runs, the view still reports
     * VISIBLE.
     */
    public static void fadeOut(final View target) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("c.(Landroid/view/View;)V", new Object[]{target});
            return;
        }

        if (target.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ != null && ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        return;
                    }


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ != null && ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        return;
                    }

                    if (target != null) {
                        target.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ != null && ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                        return;
                    }


                }
            });
            target.startAnimation(alphaAnimation);
        }
    }

    /**
     * Sets both the cover layout and the image visible and raises the root; the play button and
     * time label keep whatever visibility they had.
     */
    public void showCoverImmediately() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("g.()V", new Object[]{this});
            return;
        }

        if (coverLayout != null) {
            coverLayout.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            String log = "showCoverImediately," + hashCode();
            rootLayout.bringToFront();
        }
    }

    /**
     * Looks only at the cover layout, so it stays true during the 300 ms fade of hideCoverAnimated
     * and turns false once the layout is GONE.
     */
    public boolean isCoverShowing() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (boolean) ipChange$.ipc$dispatch("h.()Z", new Object[]{this});
        }

        return coverLayout != null && coverLayout.getVisibility() == View.VISIBLE;
    }

    public void hideCover() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("i.()V", new Object[]{this});
            return;
        }

        // The play button is hidden first, so it stays hidden when showCoverImmediately later
        // shows the layout again.
        if (coverLayout != null) {
            hidePlayButton();
            coverLayout.setVisibility(View.GONE);
        }
    }

    public void hideCoverAnimated() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("j.()V", new Object[]{this});
            return;
        }

        // The play button disappears at once while the layout itself fades out over 300 ms.
        if (coverLayout != null) {
            hidePlayButton();
            fadeOut(coverLayout);
        }
    }

    /**
     * Called by the detector for a single tap on the cover layout; the tap is dropped unless the
     * cover is visible, which includes the time a fade is running.
     */
    @Override
    public void onSingleClick(View v) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        if (coverLayout.getVisibility() == View.VISIBLE) {
            if (null != coverClickListener) {
                coverClickListener.onClick(v);
            }
        }
    }

    /**
     * A double tap goes to pauseClickListener under the same visibility check as a single tap.
     */
    @Override
    public void onDoubleClick(View v) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("b.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        if (coverLayout.getVisibility() == View.VISIBLE) {
            if (null != pauseClickListener) {
                pauseClickListener.onClick(v);
            }
        }
    }
}
