/*
 * A widget for a single feed video. It inflates a RoundRectViewGroup whose corner radius is
 * cornerRadius converted by DensityUtils3.dp2px. It gives the layout's video view the id
 * self_tp_video_view, which onRenderView and onEvent use to find it, and it sets up the Lottie
 * overlay as a centered square at half the display width. onRenderView pushes UT params, business
 * code, cover, duration, mute and URL into the player, and starts playback at once when utIndex is
 * 1. The player callback writes visibility into ContextFlagStore and posts the double-tap event
 * when bindView is called. onMeasure derives a missing dimension from aspectRatio, and onEvent
 * stops playback on a fixed event id.
 */
package com.taobao.android.cmykit.componentNew;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.lightvideo.VideoNetworkUtils;
import com.taobao.android.cmykit.liquid.plugin.ContextFlagStore;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.view.video.SingleFeedVideoLayout;
import com.taobao.homeai.view.video.SingleFeedVideoView;
import com.taobao.homeai.view.widgets.RoundRectViewGroup;

import app.support.DensityUtils3;
import app.support.DxEvent;
import app.support.PlayViewCallback;

/**
 * DX Single Video View control
 *
 */

public class TPSingleFeedVideoView extends DXWidgetNode {

    public static final long DXTPSINGLEFEEDVIDEOVIEW_VIDEOURL = 7344459856848172626L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_BIZCODE = 4692571841309926215L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_UTINDEX = 5400358594213004520L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_DURATION = 2057626925900400238L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_COVERIMAGE = -6971780872926924532L;
    /**
     * This id is routed to the cornerRadius field in onSetIntAttribute.
     */
    public static final long DXTPSINGLEFEEDVIDEOVIEW_CORNERBESSEL = 6311980666631208691L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_TPSINGLEFEEDVIDEOVIEW = -6951240103839273951L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_ASPECTRATIO = 7594222789952419722L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_ONDOUBLETAP = 2212204107279018600L;

    private double aspectRatio;
    private String bizCode;
    /**
     * Value in dp. It is read only in onCreateView, so changing it after the view exists does not
     * reshape that view.
     */
    private int cornerRadius;
    private String coverImage;
    private int duration;
    private String videoUrl;
    private int utIndex;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new TPSingleFeedVideoView();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isOnlyClone) {
        if (widgetNode != null && widgetNode instanceof TPSingleFeedVideoView) {
            super.onClone(widgetNode, isOnlyClone);
            TPSingleFeedVideoView tpSingleFeedVideoView = (TPSingleFeedVideoView) widgetNode;
            this.aspectRatio = tpSingleFeedVideoView.aspectRatio;
            this.bizCode = tpSingleFeedVideoView.bizCode;
            this.cornerRadius = tpSingleFeedVideoView.cornerRadius;
            this.coverImage = tpSingleFeedVideoView.coverImage;
            this.duration = tpSingleFeedVideoView.duration;
            this.videoUrl = tpSingleFeedVideoView.videoUrl;
            this.utIndex = tpSingleFeedVideoView.utIndex;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // The layout root must be a RoundRectViewGroup or the cast fails.
        RoundRectViewGroup view = (RoundRectViewGroup) LayoutInflater.from(context).inflate(R
                .layout.flow_tp_video_content_layout, null, false);

        view.setCornerRadius(DensityUtils3.dp2px(context, this.cornerRadius));

        SingleFeedVideoLayout videoLayout = view.findViewById(R.id.self_tp_video_layout);
        // The id has to be assigned here. Otherwise the lookup in onRenderView finds nothing and
        // binding is skipped, and onEvent cannot reach the player.
        videoLayout.getVideoView().setId(R.id.self_tp_video_view);

        final LottieAnimationView lottieView = videoLayout.getAnimationView();

        // As in TPGestureView, the overlay is visible only between animation start and end.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                lottieView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Same tag string as the overlay in TPGestureView.
        lottieView.setTag("TPGestureLottieView");

        int showSize = VideoNetworkUtils.getDisplayWidth() / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(showSize, showSize);
        params.gravity = Gravity.CENTER;
        lottieView.setLayoutParams(params);

        return view;
    }

    @Override
    protected void onRenderView(Context context, View view) {

        // A null view, or a layout without the player id, skips all binding, but
        // super.onRenderView still runs below.
        if (view != null) {
            SingleFeedVideoView videoView = view.findViewById(R.id.self_tp_video_view);
            if (videoView != null) {
                // If the UT params throw, the exception is swallowed so the remaining fields still
                // bind, and the player's UT params are reset to an empty object.
                try {
                    // Feed UT
                    JSONObject jsonObject = UtTracker.mergeUtParams(getDXRuntimeContext().d(), getDXRuntimeContext().d().getJSONObject("exposureParam"));
                    videoView.setUtParams(jsonObject.toJSONString());
                } catch (Exception e) {
                    videoView.setUtParams(new JSONObject().toJSONString());
                }

                videoView.setBizCode(this.bizCode);
                // The second argument is true for every card except utIndex 1. For example,
                // utIndex 1 passes false and auto-starts, while utIndex 2 passes true and waits.
                videoView.setCoverImg(this.coverImage, this.utIndex != 1);
                videoView.setDuration(this.duration);
                videoView.setMute(ContextFlagStore.getInstance().isEnabled(context));

                //首卡自动播放
                if (this.utIndex == 1) {
                    // For the first card, playback is started with the URL before setVideoUrl
                    // stores it.
                    videoView.startPlay(videoUrl);
                }

                videoView.setVideoUrl(videoUrl);
                // setVisible writes into the same ContextFlagStore that setMute reads above.
                // bindView posts the double-tap event id from this node.
                videoView.setVideoEventListener(new PlayViewCallback() {
                    @Override
                    public void setVisible(boolean visible) {
                        ContextFlagStore.getInstance().setEnabled(getDXRuntimeContext().j(), visible);
                    }

                    @Override
                    public void bindView(View viewItem) {
                        TPSingleFeedVideoView.this.postEvent(new DxEvent(DXTPSINGLEFEEDVIDEOVIEW_ONDOUBLETAP));
                    }
                });

                // fastjson returns null for a missing "clickUrl" and 0 for a missing "height" or
                // "width", so the full-screen parameters still build.
                JSONObject objectClick = getDXRuntimeContext().d();
                String clickUrl = objectClick.getString("clickUrl");
                // 打组件的Url
                TransParams params = new TransParams();
                params.itemInfo = objectClick.toJSONString();
                params.targetUrl = clickUrl;
                params.videoHeight = objectClick.getIntValue("height");
                params.videoWidth = objectClick.getIntValue("width");
                videoView.setFullVideoPage(params);
            }

        }
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    /**
     * Same sizing rules as the group video widget. If width is exact at 900 and height is not,
     * with ratio 1.8, height becomes 500. If height is exact at 400 with ratio 0.5, width becomes
     * 200. A ratio of 0 or below leaves the derived side at the suggested minimum.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = DXMeasureSpec.a(widthMeasureSpec);
        int heightMode = DXMeasureSpec.a(heightMeasureSpec);
        boolean isWidthExactly = (widthMode == View.MeasureSpec.EXACTLY);
        boolean isHeightExactly = (heightMode == View.MeasureSpec.EXACTLY);
        int dynamicWidth = 0, dynamicHeight = 0;
        if (!isWidthExactly || !isHeightExactly) {
            double ratio = aspectRatio;
            if (!isWidthExactly && isHeightExactly) {
                // height定死的情况，宽度动态的情况
                dynamicHeight = View.MeasureSpec.getSize(heightMeasureSpec);

                if (ratio > 0) {

                    dynamicWidth = (int) (dynamicHeight * ratio);
                }
            } else if (isWidthExactly && !isHeightExactly) {
                // Width定死的情况， 高度动态的结果
                dynamicWidth = View.MeasureSpec.getSize(widthMeasureSpec);

                if (ratio > 0) {
                    dynamicHeight = (int) (dynamicWidth / ratio);
                }
            }

            dynamicWidth = Math.max(dynamicWidth, getSuggestedMinimumWidth());
            dynamicHeight = Math.max(dynamicHeight, getSuggestedMinimumHeight());
        } else {
            dynamicWidth = DXMeasureSpec.b(widthMeasureSpec);
            dynamicHeight = DXMeasureSpec.b(heightMeasureSpec);
        }

        setMeasuredDimension(resolveSize(dynamicWidth, widthMeasureSpec), resolveSize(dynamicHeight, heightMeasureSpec));
    }

    /**
     * Only these three strings are kept on this node. Other ids go to the base class.
     */
    @Override
    protected void onSetStringAttribute(long attrName, String attrValue) {
        if (DXTPSINGLEFEEDVIDEOVIEW_BIZCODE == attrName) {
            bizCode = attrValue;
        } else if (DXTPSINGLEFEEDVIDEOVIEW_COVERIMAGE == attrName) {
            coverImage = attrValue;
        } else if (DXTPSINGLEFEEDVIDEOVIEW_VIDEOURL == attrName) {
            videoUrl = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
        }
    }

    @Override
    protected void onSetDoubleAttribute(long attrName, double attrValue) {
        if (DXTPSINGLEFEEDVIDEOVIEW_ASPECTRATIO == attrName) {
            aspectRatio = attrValue;
        } else {
            super.onSetDoubleAttribute(attrName, attrValue);
        }
    }

    @Override
    protected void onSetIntAttribute(long attrName, int attrValue) {
        // The corner-bessel id fills cornerRadius. Duration and index are kept for rendering.
        // Unmatched ids go to the base class.
        if (DXTPSINGLEFEEDVIDEOVIEW_CORNERBESSEL == attrName) {
            cornerRadius = attrValue;
        } else if (DXTPSINGLEFEEDVIDEOVIEW_DURATION == attrName) {
            duration = attrValue;
        } else if (DXTPSINGLEFEEDVIDEOVIEW_UTINDEX == attrName) {
            utIndex = attrValue;
        } else {
            super.onSetIntAttribute(attrName, attrValue);
        }
    }

    /**
     * Events already handled skip the stop logic. Otherwise the fixed id stops the player found
     * under the runtime context's view, and every event is then passed to super.
     */
    @Override
    protected boolean onEvent(DxEvent event) {

        if (event.isHandled()) {
            return super.onEvent(event);
        }
        long eventId = event.getEventId();
        if (eventId == 5388973340095122049L) {
            // 停止播放当前视频
            View view = getDXRuntimeContext().q();
            if (view != null) {
                SingleFeedVideoView videoView = view.findViewById(R.id.self_tp_video_view);
                videoView.stopPlay();
            }
        }
        return super.onEvent(event);
    }

    /**
     * Factory registered with the DX engine. Each build returns a fresh, unconfigured node.
     */
    public static class TPSingleFeedVideoViewFactory implements x {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new TPSingleFeedVideoView();
        }
    }
}
