/*
 * Shows a muted feed video inside a rounded container and sizes it from an aspect ratio. Template
 * attributes fill the biz code, cover image, video URL and ratio fields. onRenderView then finds
 * the video_view child of the inflated layout and hands it those values. It also passes exposure
 * parameters and a TransParams built from the runtime JSON (item data, click URL, width, height)
 * for the full-screen page. onMeasure derives whichever side is not fixed exactly from the ratio,
 * and onEvent stops playback when one particular event id arrives.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.view.video.DoubleFeedVideoView;
import com.taobao.homeai.view.widgets.RoundRectViewGroup;

import app.support.DxEvent;
import app.support.DensityUtils3;

public class DoubleFeedVideoWidget extends DXWidgetNode {

    public static final long DXTPDOUBLEFEEDVIDEOVIEW_ASPECTRATIO = 7594222789952419722L;

    public static final long DXTPDOUBLEFEEDVIDEOVIEW_BIZCODE = 4692571841309926215L;

    public static final long DXTPDOUBLEFEEDVIDEOVIEW_COVERIMAGE = -6971780872926924532L;

    public static final long DXTPDOUBLEFEEDVIDEOVIEW_TPDOUBLEFEEDVIDEOVIEW = 1815064997257636122L;

    public static final long DXTPDOUBLEFEEDVIDEOVIEW_VIDEOURL = 7344459856848172626L;

    /**
     * 宽高比
     */
    private double aspectRatio = 1.0D;

    /**
     * biz_code
     */
    private String bizCode;

    /**
     * 封面图
     */
    private String coverImage;

    /**
     * 视频地址
     */
    private String videoUrl;

    @Override
    public DXWidgetNode build(Object object) {
        return new DoubleFeedVideoWidget();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DoubleFeedVideoWidget)){
            return;
        }
        // Null or foreign node types return before super, so nothing is copied from them.
        super.onClone(dxWidgetNode, b);
        DoubleFeedVideoWidget view = (DoubleFeedVideoWidget) dxWidgetNode;
        this.aspectRatio = view.aspectRatio;
        this.bizCode = view.bizCode;
        this.coverImage = view.coverImage;
        this.videoUrl = view.videoUrl;
    }

    @Override
    protected View onCreateView(Context context) {
        // The layout is inflated without a parent, and its root must be a RoundRectViewGroup or
        // the cast fails; the container gets a 2dp corner radius.
        RoundRectViewGroup roundRectViewGroup = (RoundRectViewGroup)LayoutInflater.from(context).inflate(R.layout.dx_dv_brand_group_middle_layout, null, false);
        roundRectViewGroup.setCornerRadius(DensityUtils3.dpToPx(context,2f));
        return roundRectViewGroup;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view != null){
            DoubleFeedVideoView videoview = view.findViewById(R.id.video_view);
            // If the layout has no video_view, no video setup happens, but super.onRenderView
            // still runs afterwards.
            if (videoview != null){
                videoview.setBizCode(this.bizCode);
                try{
                    // If exposureParam is missing, the exception is swallowed and UT params are
                    // reset to an empty object instead of failing the render.
                    String params = getDXRuntimeContext().d().getJSONObject("exposureParam").toJSONString();
                    videoview.setUtParams(params);
                }catch (Exception e){
                    videoview.setUtParams(new JSONObject().toJSONString());
                }
                videoview.setCoverImg(coverImage);
                videoview.setMute(true);
                videoview.setVideoUrl(videoUrl);
                JSONObject itemJSON = getDXRuntimeContext().d();  // api run context data
                String clickUrl = itemJSON.getString("clickUrl");
                TransParams transParams = new TransParams();
                transParams.itemInfo = itemJSON.toJSONString();
                transParams.targetUrl = clickUrl;
                // fastjson's getIntValue gives 0 when the height or width key is missing, so
                // TransParams can carry zero dimensions.
                transParams.videoHeight = itemJSON.getIntValue("height");
                transParams.videoWidth = itemJSON.getIntValue("width");
                videoview.setFullVideoPage(transParams);
            }
        }
        // The superclass render runs only after the video child has been configured.
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // update dinamic measure param
        int widthMeasuredSize = 0;
        int heightMeasuredSize = 0;
        boolean isInvalidMeasureSpec = false;

        int wMode = DXWidgetNode.DXMeasureSpec.a(widthMeasureSpec);
        int hMode = DXWidgetNode.DXMeasureSpec.a(heightMeasureSpec);
        // Any side that is not EXACTLY moves measurement into the ratio branch.
        if (wMode != View.MeasureSpec.EXACTLY) {
            isInvalidMeasureSpec = true;
        }
        if (hMode != View.MeasureSpec.EXACTLY) {
            isInvalidMeasureSpec = true;
        }

        if (!isInvalidMeasureSpec) {
                widthMeasuredSize = DXWidgetNode.DXMeasureSpec.b(widthMeasureSpec);
                heightMeasuredSize = DXWidgetNode.DXMeasureSpec.b(heightMeasureSpec);
        } else {
            double aspectRatio = this.aspectRatio;
            // Example: with width exactly 360 and ratio 0.75, height becomes (int)(360 / 0.75) =
            // 480. With height exactly 200 and ratio 1.5, width becomes 300. If neither side is
            // exact, both stay 0 until the minimum clamp below.
            if (wMode != View.MeasureSpec.EXACTLY && hMode == View.MeasureSpec.EXACTLY) {
                heightMeasuredSize = View.MeasureSpec.getSize(heightMeasureSpec);
                if (aspectRatio > 0.0D)
                    widthMeasuredSize = (int) (heightMeasuredSize * aspectRatio);
            } else if (wMode == View.MeasureSpec.EXACTLY && hMode != View.MeasureSpec.EXACTLY) {
                widthMeasuredSize = View.MeasureSpec.getSize(widthMeasureSpec);
                if (aspectRatio > 0.0D)
                    heightMeasuredSize = (int) (widthMeasuredSize / aspectRatio);
            }
            // Raises the computed sizes to the suggested minimums, which also covers the 0 left
            // when the ratio is not positive or neither side is exact.
            widthMeasuredSize = Math.max(widthMeasuredSize, getSuggestedMinimumWidth());
            heightMeasuredSize = Math.max(heightMeasuredSize, getSuggestedMinimumHeight());
        }
        // resolveSize then fits each computed size to the constraint in its own spec.
        int widthSize = resolveSize(widthMeasuredSize, widthMeasureSpec);
        int heightSize = resolveSize(heightMeasuredSize, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    protected void onSetStringAttribute(long key, String value) {
        if(key == DXTPDOUBLEFEEDVIDEOVIEW_BIZCODE){
            this.bizCode = value;
            return;
        }
        if (key == DXTPDOUBLEFEEDVIDEOVIEW_COVERIMAGE) {
            this.coverImage = value;
            return;
        }
        if (key == DXTPDOUBLEFEEDVIDEOVIEW_VIDEOURL) {
            this.videoUrl = value;
            return;
        }
        super.onSetStringAttribute(key, value);
    }

    @Override
    protected void onSetDoubleAttribute(long key, double value) {
        if (key == DXTPDOUBLEFEEDVIDEOVIEW_ASPECTRATIO) {
            this.aspectRatio = value;
            return;
        }
        super.onSetDoubleAttribute(key, value);
    }

    @Override
    public double getDefaultValueForDoubleAttr(long key) {
        if (key == DXTPDOUBLEFEEDVIDEOVIEW_ASPECTRATIO) {
            // Matches the field's initial value, so a reset attribute returns the widget to a
            // square shape.
            return 1.0D;
        }
        return super.getDefaultValueForDoubleAttr(key);
    }



    @Override
    protected boolean onEvent(DxEvent event) {
        // The id is checked only when event.c() is false. For id 5388973340095122049L, the view
        // from the runtime context is searched for video_view and playback stops. Every event then
        // continues to super.onEvent, whose result is returned.
        if (!event.c()) {
            long eventId = event.b();
            if (eventId == 5288671110273408574L) {
            } else if (eventId == 5388973340095122049L) {
                View view = getDXRuntimeContext().q();
                if (view != null) {
                    DoubleFeedVideoView videoview = view.findViewById(R.id.video_view);
                    if (videoview != null){
                        videoview.stopPlay();
                    }
                }
            }
        }
        return super.onEvent(event);
    }


    /**
     * Factory that returns a fresh widget on each build call, ignoring its argument.
     */
    public static class DoubleFeedVideoWidgetFactory implements x {

        @Override
        public DXWidgetNode build(Object obj) {
            return new DoubleFeedVideoWidget();
        }
    }
}
