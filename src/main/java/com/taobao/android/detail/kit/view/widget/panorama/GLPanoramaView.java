/*
 * Inline panorama viewer that adds a one-time guide image, optional relation tags and error
 * reporting on top of BaseGLPanoramaView. The SharedPreferences flag "needPanoramaGuide" starts
 * true and is written false the first time the guide is shown, so the guide appears once across
 * launches unless setNeedGuide turns it back on. mDecorated makes the tag request and guide
 * handling run only on the first successful load. Clicks on the GL view go through
 * GuideClickListener, which hides the guide before calling the caller's listener.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.android.detail.sdk.event.basic.ParamsMapEvent;
import com.taobao.android.detail.sdk.utils.ErrorReporter;
import com.taobao.android.trade.event.EventCenter;

import java.util.HashMap;
import java.util.Map;

import app.support.DeviceInfo2;
import app.support.LabelInfo;

public class GLPanoramaView extends BaseGLPanoramaView {
    private RelationTagOverlay mTagAttacher;
    private ImageView mGuideView;
    /**
     * Read from preferences in init, defaulting to true, and cleared once the guide has been
     * shown.
     */
    private boolean needGuide;

    //是否绘制标签
    private boolean mDrawTags;
    /**
     * Set after the first successful load so later loads skip the tag overlay and guide logic.
     */
    private boolean mDecorated;

    public GLPanoramaView(Context context) {
        super(context);
    }

    public GLPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLPanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(DeviceInfo2.getContext());
        needGuide = sharedPreferences.getBoolean("needPanoramaGuide", true);
    }

    @Override
    protected void addSubViews() {
        super.addSubViews();
        Context context = getContext();
        // 放一个提示图层
        mGuideView = new ImageView(context);
        mGuideView.setVisibility(GONE);
        try {
            mGuideView.setImageResource(R.drawable.ttd_guide_panorama);
        } catch (Throwable t) {
        }
        // The guide is 242 by 59 in DeviceInfo2.toPx units and sits at the bottom-right of the GL
        // view, 10 from the right and 40 from the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DeviceInfo2.toPx(242), DeviceInfo2.toPx(59));
        params.rightMargin = DeviceInfo2.toPx(10);
        params.bottomMargin = DeviceInfo2.toPx(40);
        params.addRule(RelativeLayout.ALIGN_RIGHT, mGEView.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mGEView.getId());
        addView(mGuideView, params);
    }

    public void setNeedGuide(boolean needGuide) {
        this.needGuide = needGuide;
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        // Sends the HD tracking event only when the loaded panorama is the target URL.
        if (currentUrl != null && currentUrl.equals(mTargetPanoramaUrl)) {
            ParamsMapEvent event = new ParamsMapEvent(null);
            HashMap<String, String> params = new HashMap<>();
            params.put("trackPage", "Page_Detail_DivaHD_FromHeadPic");
            event.params = params;
            EventCenter.send(getContext(), event);
        }

        if (!mDecorated) {
            // Tags are requested only if setDrawTags(true) was called before the first successful
            // load.
            if (mDrawTags && mTagAttacher == null) {
                mTagAttacher = new RelationTagOverlay(this);
                mTagAttacher.requestExtraRelation(itemId, fileId, sellerId);
            }

            if (mGuideView != null) {
                if (needGuide) {
                    mGuideView.setVisibility(VISIBLE);
                    // Hides the guide 8000 ms later; the null check covers a guide view that is
                    // gone by then.
                    mGEView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mGuideView != null) {
                                mGuideView.setVisibility(GONE);
                            }
                        }
                    }, 8000);
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(DeviceInfo2.getContext());
                    // Persists that the guide was shown so later instances read false in init.
                    sp.edit().putBoolean("needPanoramaGuide", false).apply();
                    needGuide = false;
                } else {
                    mGuideView.setVisibility(GONE);
                }
            }

            mDecorated = true;
        }
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        // Every load error is reported with the same fixed label values, so the report does not
        // carry the actual cause.
        Map<String, String> extras = new HashMap();
        extras.put("type", "normal");
        extras.put("source", "detail");
        extras.put("err", "unknown");
        LabelInfo labelInfo = new LabelInfo.Builder().setKey("Page_DIVA").setType("DIVALoadError")
                .setText("81001").setExtras(extras).build();
        ErrorReporter.report(labelInfo);
    }

    private class GuideClickListener implements View.OnClickListener {

        private View.OnClickListener listener;

        public GuideClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (mGuideView != null && mGuideView.getVisibility() == VISIBLE) {
                mGuideView.setVisibility(GONE);
            }
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    @Override
    public void setPanoramaViewOnClickListener(View.OnClickListener listener) {
        // Wraps the caller's listener so a click first hides a visible guide; a null listener
        // still gets the guide-hiding behavior.
        mGEView.setOnClickListener(new GuideClickListener(listener));
    }

    @Override
    public void setZoomable(boolean zoomable) {
    }

    public void setDrawTags(boolean drawTags) {
        this.mDrawTags = drawTags;
    }
}
