/*
 * A widget for a group-feed video that wraps a GroupFeedVideoView in a CardView rounded by the
 * node's corner radius. Typed attribute setters collect the URL, cover, business code, duration,
 * index and aspect ratio, and onClone copies them. onRenderView pushes them into the player,
 * together with UT params merged from the bound data and full-screen transition parameters built
 * from that same data. Mute is read from the ContextFlagStore singleton, and the player's
 * visibility callback writes back into it. onMeasure derives a missing dimension from aspectRatio,
 * and onEvent stops playback when an event with a fixed id arrives.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.plugin.ContextFlagStore;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.view.video.GroupFeedVideoView;

import app.support.DxEvent;
import app.support.PlayViewCallback;

/**
 * 群feed视频
 */

public class TPGroupFeedVideoView extends DXWidgetNode {

    /**
     * Same id value as TPGestureView's double-tap event.
     */
    public static final long DXTPGROUPFEEDVIDEOVIEW_ONDOUBLETAP = 2212204107279018600L;

    public static final long DXTPGROUPFEEDVIDEOVIEW_VIDEOURL = 7344459856848172626L;
    public static final long DXTPGROUPFEEDVIDEOVIEW_BIZCODE = 4692571841309926215L;
    public static final long DXTPGROUPFEEDVIDEOVIEW_UTINDEX = 5400358594213004520L;
    public static final long DXTPGROUPFEEDVIDEOVIEW_DURATION = 2057626925900400238L;
    public static final long DXTPGROUPFEEDVIDEOVIEW_COVERIMAGE = -6971780872926924532L;
    public static final long DXTPGROUPFEEDVIDEOVIEW_TPGROUPFEEDVIDEOVIEW = 4548376798589275083L;
    public static final long DXTPGROUPFEEDVIDEOVIEW_ASPECTRATIO = 7594222789952419722L;

    /**
     * Width divided by height, as onMeasure uses it: width = height × ratio, and height = width ÷
     * ratio.
     */
    private double aspectRatio;
    private String bizCode;
    private String coverImage;
    private int duration;
    private String videoUrl;
    private int utIndex;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new TPGroupFeedVideoView();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isOnlyClone) {
        if (widgetNode != null && widgetNode instanceof TPGroupFeedVideoView) {
            super.onClone(widgetNode, isOnlyClone);
            TPGroupFeedVideoView tpGroupFeedVideoView = (TPGroupFeedVideoView) widgetNode;
            this.aspectRatio = tpGroupFeedVideoView.aspectRatio;
            this.bizCode = tpGroupFeedVideoView.bizCode;
            this.coverImage = tpGroupFeedVideoView.coverImage;
            this.duration = tpGroupFeedVideoView.duration;
            this.utIndex = tpGroupFeedVideoView.utIndex;
            this.videoUrl = tpGroupFeedVideoView.videoUrl;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // The layout root must be a CardView or the cast fails. The radius is read only here, at
        // creation, so a later corner-radius change reaches only newly created views.
        CardView v = (CardView) LayoutInflater.from(context).inflate(R.layout.flow_tp_groupfeed_video_content_layout, null, false);
        v.setRadius((float) this.getCornerRadius());
        return v;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view == null) {
            return;
        }

        // The inflated layout must contain a GroupFeedVideoView with this id, because the calls
        // below use it without a null check.
        GroupFeedVideoView videoView = view.findViewById(R.id.self_tp_video_view);

        videoView.setBizCode(this.bizCode);
        // If merging the UT params throws, the exception is swallowed so the remaining fields
        // still bind. The player's UT params are then reset to an empty object.
        try {
            // Feed UT
            JSONObject jsonObject = UtTracker.mergeUtParams(getDXRuntimeContext().d(), getDXRuntimeContext().d().getJSONObject("exposureParam"));
            videoView.setUtParams(jsonObject.toJSONString());
        } catch (Exception e) {
            videoView.setUtParams(new JSONObject().toJSONString());
        }
        videoView.setCoverImg(this.coverImage);
        videoView.setDuration(this.duration);
        videoView.setVideoUrl(this.videoUrl);
        // Mute comes from the shared ContextFlagStore. The setVisible callback below writes into
        // that same store, so one player's report can change the mute state that later renders
        // read.
        videoView.setMute(ContextFlagStore.getInstance().isEnabled(context));

        videoView.setVideoEventListener(new PlayViewCallback() {

            @Override
            public void setVisible(boolean visible) {
                ContextFlagStore.getInstance().setEnabled(getDXRuntimeContext().j(), visible);
            }

            @Override
            public void bindView(View viewItem) {

            }
        });

        // The data object from d() also supplied the UT params above. fastjson returns null for a
        // missing "clickUrl" and 0 for a missing "height" or "width".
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

    @Override
    protected void onBindEvent(Context context, View view, long eventType) {
        super.onBindEvent(context, view, eventType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cases worked through. Width exact at 1000, height not exact, ratio 1.5: height becomes
        // (int) 666.67 = 666. Height exact at 600, ratio 0.75: width becomes 450. With ratio 0 or
        // below, the derived side stays 0. When neither side is exact, both sides stay 0. In those
        // cases each side is then raised to the suggested minimum.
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
            // Both sides are exact here, so the spec values are taken directly and the aspect
            // ratio is ignored.
            dynamicWidth = DXMeasureSpec.b(widthMeasureSpec);
            dynamicHeight = DXMeasureSpec.b(heightMeasureSpec);
        }

        setMeasuredDimension(resolveSize(dynamicWidth, widthMeasureSpec), resolveSize(dynamicHeight, heightMeasureSpec));
    }

    @Override
    protected void onSetStringAttribute(long attrName, String attrValue) {
        // Only these three string attributes are kept on this node. Every other id goes to the
        // base class.
        if (DXTPGROUPFEEDVIDEOVIEW_BIZCODE == attrName) {
            bizCode = attrValue;
        } else if (DXTPGROUPFEEDVIDEOVIEW_COVERIMAGE == attrName) {
            coverImage = attrValue;
        } else if (DXTPGROUPFEEDVIDEOVIEW_VIDEOURL == attrName) {
            videoUrl = attrValue;
        } else {
            super.onSetStringAttribute(attrName, attrValue);
        }
    }

    @Override
    protected void onSetDoubleAttribute(long attrName, double attrValue) {
        if (DXTPGROUPFEEDVIDEOVIEW_ASPECTRATIO == attrName) {
            aspectRatio = attrValue;
        } else {
            super.onSetDoubleAttribute(attrName, attrValue);
        }
    }

    /**
     * duration and utIndex arrive as ints. Unmatched ids go to the base class.
     */
    @Override
    protected void onSetIntAttribute(long attrName, int attrValue) {
        if (DXTPGROUPFEEDVIDEOVIEW_DURATION == attrName) {
            duration = attrValue;
        } else if (DXTPGROUPFEEDVIDEOVIEW_UTINDEX == attrName) {
            utIndex = attrValue;
        } else {
            super.onSetIntAttribute(attrName, attrValue);
        }
    }

    /**
     * Events already marked handled skip the stop logic and go straight to the base class. Any
     * other event with the fixed id stops the player found in the runtime context's view. Every
     * event is then still passed to super.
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
                GroupFeedVideoView videoView = view.findViewById(R.id.self_tp_video_view);
                videoView.stopPlay();
            }
        }
        return super.onEvent(event);
    }

    /**
     * Factory registered with the DX engine. Each build returns a fresh, unconfigured node.
     */
    public static class TPGroupFeedVideoViewFactory implements x {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new TPGroupFeedVideoView();
        }
    }
}
