/*
 * Provides a DinamicX widget node that shows a PureVideoView for one feed video. Attributes arrive
 * through the onSet*Attribute hooks, keyed by the DXTPSINGLEFEEDVIDEOVIEW_* constants, and are
 * stored in private fields; onClone copies those fields from another node into this one. onMeasure
 * derives the free side of the view from aspectRatio. onRenderView configures the player from the
 * fields and from the JSON object returned by the runtime context's d(). onEvent stops playback
 * for one event id, and the nested builder hands out fresh nodes.
 */
package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.transition.TransParams;
import com.taobao.homeai.view.video.PureVideoView;

import app.support.DxEvent;

public class SingleFeedVideoWidget extends DXWidgetNode {
    public static transient volatile IpChange $ipChange;

    /**
     * Attribute keys: the setters below compare incoming keys against these values, some through
     * identical literals.
     */
    public static final long DXTPSIMPLEVIDEOVIEW_TPSIMPLEVIDEOVIEW = 5341899904182615217L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_ASPECTRATIO = 7594222789952419722L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_BIZCODE = 4692571841309926215L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_CORNERBESSEL = 6311980666631208691L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_COVERIMAGE = -6971780872926924532L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_DURATION = 2057626925900400238L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_ONDOUBLETAP = 2212204107279018600L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_UTINDEX = 5400358594213004520L;
    public static final long DXTPSINGLEFEEDVIDEOVIEW_VIDEOURL = 7344459856848172626L;

    /**
     * Width-to-height ratio used by onMeasure; a value of zero or below leaves the derived side at
     * 0, so the suggested minimum decides it.
     */
    private double aspectRatio;

    private String bizCode;
    private int cornerBessel;
    private String coverImage;
    private String videoUrl;
    private int duration;
    private int utIndex;

    @Override
    public DXWidgetNode build(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DXWidgetNode) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, obj});
        }
        // The new node starts empty; its fields are filled later through the attribute setters or
        // onClone.
        return new SingleFeedVideoWidget();
    }


    @Override
    public View onCreateView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
        }
        View mTPSimpleVideoView = new PureVideoView(context);
        mTPSimpleVideoView.setId(R.id.dx_scrollview_scrollbar_thumb_vertical);
        return mTPSimpleVideoView;
    }


    @Override
    public void onClone(DXWidgetNode dXWidgetNode, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClone.(Lcom/taobao/android/dinamicx/widget/DXWidgetNode;Z)V", new Object[]{this, dXWidgetNode, new Boolean(z)});
        } else if (dXWidgetNode != null && (dXWidgetNode instanceof SingleFeedVideoWidget)) {
            super.onClone(dXWidgetNode, z);
            SingleFeedVideoWidget widget = (SingleFeedVideoWidget) dXWidgetNode;
            aspectRatio = widget.aspectRatio;
            bizCode = widget.bizCode;
            cornerBessel = widget.cornerBessel;
            coverImage = widget.coverImage;
            duration = widget.duration;
            videoUrl = widget.videoUrl;
            utIndex = widget.utIndex;
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRenderView.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this, context, view});
            return;
        }
        if (view != null && (view instanceof PureVideoView)) {
            PureVideoView pureVideoView = (PureVideoView) view;
            //ut监控数据注入
            try {
                // Any failure while building the ut params is swallowed, so the rest of the view
                // is still configured; the ut params are then reset to an empty object.
                JSONObject res_params = UtTracker.mergeUtParams(getDXRuntimeContext().d(), getDXRuntimeContext().d().getJSONObject("exposureParam"));
                pureVideoView.setUtParams(res_params.toJSONString());
            } catch (Exception e) {
                pureVideoView.setUtParams(new JSONObject().toJSONString());
            }
            //业务参数设置
            pureVideoView.setBizCode(bizCode);

            // 封面图设置
            pureVideoView.setCoverImg(coverImage, utIndex != 1 ? true : false);

            //设定静默
            pureVideoView.setMute(true);

            // 循环播放
            pureVideoView.setLoop(true);

            if (utIndex == 1) {
                //直接播放
                pureVideoView.startPlay(videoUrl);
            }

            //设定视频源 无论哪个场景都会进行动作，统一设置到位
            pureVideoView.setVideoUrl(videoUrl);

            // The full-page parameters carry the whole data object as itemInfo, plus its clickUrl,
            // height and width; fastjson's getIntValue yields 0 when a key is missing.
            JSONObject origin_data = getDXRuntimeContext().d();
            String clickUrl = origin_data.getString("clickUrl");
            TransParams transParams = new TransParams();
            transParams.itemInfo = origin_data.toJSONString();
            transParams.targetUrl = clickUrl;
            transParams.videoHeight = origin_data.getIntValue("height");
            transParams.videoWidth = origin_data.getIntValue("width");
            pureVideoView.setFullVideoPage(transParams);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long j) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindEvent.(Landroid/content/Context;Landroid/view/View;J)V", new Object[]{this, context, view, new Long(j)});
        } else {
            super.onBindEvent(context, view, j);
        }
    }


    @Override
    public void onMeasure(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
            return;
        }
        // z2 is true when the width spec is not exact, z is true when the height spec is not
        // exact.
        boolean z = false;
        // 1073741824 == MeasureSpec.EXACTLY
        boolean z2 = DXWidgetNode.DXMeasureSpec.a(i) != 1073741824 ? true : z;
        if (DXWidgetNode.DXMeasureSpec.a(i2) != 1073741824) {
            z = true;
        }
        int width = 0;
        int suggestedMinimumHeight;
        // At least one side is free; when both are, width and height both stay 0 and the suggested
        // minimums below decide the size.
        if (z2 || z) {
            int height = 0;
            double dWidth = this.aspectRatio;
            if (!z2 || z) {
                // Width fixed, height free: width 300 with aspectRatio 1.5 gives height 300 / 1.5
                // = 200.
                if (!z2 && z) {
                    width = View.MeasureSpec.getSize(i);
                    if (dWidth > 0.0d) {
                        height = (int) (((double) width) / dWidth);
                    }
                }
            } else {
                // Height fixed, width free: height 200 with aspectRatio 1.5 gives width 200 * 1.5
                // = 300.
                int size = View.MeasureSpec.getSize(i2);
                if (dWidth > 0.0d) {
                    width = (int) (((double) size) * dWidth);
                }
                height = size;
            }
            // Despite the names, suggestedMinimumHeight holds the width and width holds the height
            // from here on; each is raised to its suggested minimum, then resolveSize fits it to
            // its own spec.
            suggestedMinimumHeight = Math.max(width, getSuggestedMinimumWidth());
            width = Math.max(height, getSuggestedMinimumHeight());
        } else {
            suggestedMinimumHeight = DXWidgetNode.DXMeasureSpec.b(i);
            width = DXWidgetNode.DXMeasureSpec.b(i2);
        }
        // The first argument is the width, measured against i, and the second is the height,
        // measured against i2.
        setMeasuredDimension(resolveSize(suggestedMinimumHeight, i), resolveSize(width, i2));
    }

    @Override
    public void onSetStringAttribute(long j, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSetStringAttribute.(JLjava/lang/String;)V", new Object[]{this, new Long(j), str});
        } else if (j == 4692571841309926215L) {
            bizCode = str;
        } else if (j == -6971780872926924532L) {
            coverImage = str;
        } else if (j == DXTPSINGLEFEEDVIDEOVIEW_VIDEOURL) {
            videoUrl = str;
        } else {
            super.onSetStringAttribute(j, str);
        }
    }

    @Override
    public void onSetDoubleAttribute(long j, double d) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSetDoubleAttribute.(JD)V", new Object[]{this, new Long(j), new Double(d)});
        } else if (j == DXTPSINGLEFEEDVIDEOVIEW_ASPECTRATIO) {
            aspectRatio = d;
        } else {
            super.onSetDoubleAttribute(j, d);
        }
    }

    @Override
    public void onSetIntAttribute(long j, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSetIntAttribute.(JI)V", new Object[]{this, new Long(j), new Integer(i)});
        } else if (j == 6311980666631208691L) {
            cornerBessel = i;
        } else if (j == 2057626925900400238L) {
            duration = i;
        } else if (j == 5400358594213004520L) {
            utIndex = i;
        } else {
            super.onSetIntAttribute(j, i);
        }
    }


    @Override
    public boolean onEvent(DxEvent dXEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onEvent.(Ltb/bxj;)Z", new Object[]{this, dXEvent})).booleanValue();
        }
        // The result is true unless super.onEvent returns false; stopping playback does not change
        // it.
        boolean z = true;
        if (!dXEvent.isConsumed()) {
            long b2 = dXEvent.getEventId();
            // Only an unconsumed event with id 5388973340095122049L stops playback, and only when
            // the view from q() is a PureVideoView; id 5288671110273408574L does nothing here.
            if (b2 != 5288671110273408574L) {
                if (b2 == 5388973340095122049L) {
                    //视频播放暂停

                    View d2 = getDXRuntimeContext().q();
                    if (d2 != null && (d2 instanceof PureVideoView)) {
                        ((PureVideoView) d2).stopPlay();
                    }
                }
            }
        }
        if (!super.onEvent(dXEvent)) {
            z = false;
        }
        return z;
    }

    /**
     * Creates a new, empty SingleFeedVideoWidget on each build call; the argument is not read.
     */
    public static class SingleFeedVideoWidgetBuilder implements x {
        public static transient volatile IpChange $ipChange;

        @Override
        public DXWidgetNode build(Object obj) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (DXWidgetNode) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/dinamicx/widget/DXWidgetNode;", new Object[]{this, obj});
            }
            return new SingleFeedVideoWidget();
        }
    }
}
