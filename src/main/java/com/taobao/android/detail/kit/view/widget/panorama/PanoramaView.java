/*
 * Shows a rotatable panorama in a DivaView and covers it with a placeholder image until the
 * picture loads; on top sit a guide hint shown once per device, a logo, and an optional count of
 * how often the panorama was swung. setPanoramaUrl checks the config and SoLibLoader readiness,
 * then hands the URL to PanoramaPicLoader. The DivaView reports back through onLoadSuccess,
 * onLoadError and onLoadProgress, which toggle the overlays and forward to a PanoramaCallback.
 * When counting is on, a successful load asks EventCenter for item ids and fetches the server's
 * current count, and onMotionDetected then adds one per detected swing. Swings are uploaded from
 * onStop or when event 20028 arrives, and onStart reloads the last URL given.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.model.network.panorama.GetRotateCountNumModel;
import com.taobao.android.detail.sdk.model.network.panorama.IncreaseRotateCountNumModel;
import com.taobao.android.detail.sdk.request.panorama.GetRotateCountNumClient;
import com.taobao.android.detail.sdk.request.panorama.GetRotateCountRequest;
import com.taobao.android.detail.sdk.request.panorama.IncreaseRotateCountNumClient;
import com.taobao.android.detail.sdk.request.panorama.IncreaseRotateCountRequest;
import com.taobao.android.diva.player.DivaView;
import com.taobao.android.diva.player.feature.sensor.MotionDetector;
import com.taobao.android.diva.player.feature.zoom.PhotoTapEvents;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.util.Locale;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.DetailLogger;
import app.support.DeviceInfo2;
import app.support.PanoramaConfig;
import app.support.PanoramaPicLoader;
import app.support.RotateCountEvent;
import app.support.RotateCountRequest;
import app.support.SoLibLoader;


/**
 * 全景图控件
 *
 */
public class PanoramaView extends RelativeLayout implements DivaView.LoadListener, MotionDetector.MotionListener, Event2<Event> {
    /**
     * Minimum change in frame index, in frames, that onMotionDetected counts as a swing.
     */
    private static final int SHAKE_LIMIT = 10;
    public static final String TAG = "PANORAMA";

    /** 前进，后退，起始 */
    private enum GEViewStatus {
        PANO_SHAKE_MODE_START,
        /**
         * In FORWARD, onMotionDetected follows the index upward and counts a drop. In BACKWARD it
         * follows the index downward and counts a rise.
         */
        PANO_SHAKE_MODE_FORWARD,
        PANO_SHAKE_MODE_BACKWARD
    }

    protected DivaView mGEView;
    protected LinearLayout mRotateLayout;
    /** 底部logo */
    private ImageView mRotateIcon;
    private AliImageView mHolderView;
    private ImageView mGuideView;

    /**
     * Swings counted locally since the last fetch or successful upload; increasedRotateCountNum
     * sends this value to the server.
     */
    protected int increaseCount = 0;
    /**
     * Count reported by the server, or -1 before a fetch and after a successful upload; while it
     * is negative the counter text is empty.
     */
    protected int initialCount = -1;
    protected TextView mRotateCountTextView;

    /** 加载图片所需参数 */
    private String configKey;
    private int mHolderRes;
    private int mLogoIconRes;
    /**
     * Last URL passed to setPanoramaUrl, stored even when empty, so onStart can reload it and
     * onStop can cancel it.
     */
    private String currentUrl;
    /**
     * fileId, itemId and sellerId come from the RotateCountEvent bundle in startCountRotate and
     * identify the item in both count requests.
     */
    private String fileId;
    private String itemId;
    private String sellerId;
    private PanoramaCallback mCallback;

    private GEViewStatus geViewStatus = GEViewStatus.PANO_SHAKE_MODE_START;
    /**
     * Frame index the current swing is measured from. It is -1 until the first motion sample, and
     * applyRotateCount sets it to 15 when a count arrives.
     */
    private int lastIndex = -1;
    /**
     * Read from shared preferences in init and true until a guide has been shown once.
     */
    private boolean needGuide;
    /** 是否显示logo */
    private boolean needLogo;
    private boolean needCountRotate = false;
    /**
     * Both listeners are created once per view and reused for every request.
     */
    private MtopRequestListener<GetRotateCountNumModel> getRotateCountNumListener = new GetRotateCountListener();
    private MtopRequestListener<IncreaseRotateCountNumModel> increaseRotateCountNumListener = new IncreaseRotateCountListener();
    //相关tag
    private RelationTagOverlay mTagAttacher;
    private boolean mDrawTags;//是否需要绘制标签
    /**
     * True from a successful hand-off in setPanoramaUrl until onLoadSuccess or onLoadError runs.
     */
    protected boolean isPanoramaLoading;
    /**
     * mListensRotateEvent records that this view wants event 20028. mRotateEventRegistered records
     * whether it is registered now, so attach and detach neither register twice nor unregister
     * twice.
     */
    private boolean mListensRotateEvent;
    private boolean mRotateEventRegistered;

    public PanoramaView(Context context) {
        super(context);
        init(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor subscribes to event 20028; views built with the other two
        // constructors never receive handleEvent.
        EventCenter.getInstance(context).register(20028, this);
        mListensRotateEvent = true;
        mRotateEventRegistered = true;
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach, so a view that is reattached keeps receiving the event.
        if (mListensRotateEvent && !mRotateEventRegistered) {
            EventCenter.getInstance(getContext()).register(20028, this);
            mRotateEventRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRotateEventRegistered) {
            EventCenter.getInstance(getContext()).unregister(20028, this);
            mRotateEventRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    protected void init(Context context) {
        addSubViews();
        // Must follow addSubViews, because mGEView is created there.
        mGEView.setGELoadCallback(this);
        // Defaults to true, so the first view that loads while the preference is unset shows the
        // guide.
        needGuide = PreferenceManager.getDefaultSharedPreferences(DeviceInfo2.getContext()).getBoolean("needPanoramaGuide", true);
    }

    protected void addSubViews() {
        Context context = getContext();

        //全景图
        mGEView = new DivaView(context);
        LayoutParams geLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        geLp.addRule(CENTER_IN_PARENT);
        mGEView.setFlags(2);
        mGEView.setNeedLoading(false);
        mGEView.setId(R.id.panorama_view_id);
        // Children are added in drawing order: panorama first, then guide, placeholder and the
        // logo row. The placeholder therefore hides the panorama until it is set to GONE.
        addView(mGEView, geLp);

        //引导图
        mGuideView = new ImageView(context);
        mGuideView.setVisibility(View.GONE);
        try {
            mGuideView.setImageResource(R.drawable.hint_1);
        } catch (Throwable t) {
        }
        LayoutParams guideLp = new LayoutParams(DeviceInfo2.toPx(242), DeviceInfo2.toPx(59));
        guideLp.rightMargin = DeviceInfo2.toPx(10);
        guideLp.bottomMargin = DeviceInfo2.toPx(40);
        // Places the guide at the bottom-right of the panorama; these rules need the id set on
        // mGEView above.
        guideLp.addRule(ALIGN_RIGHT, mGEView.getId());
        guideLp.addRule(ALIGN_BOTTOM, mGEView.getId());
        addView(mGuideView, guideLp);

        //占位图
        mHolderView = getPlaceHolderView();
        LayoutParams holderLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        holderLp.addRule(CENTER_IN_PARENT);
        holderLp.addRule(CENTER_IN_PARENT);
        mHolderView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mHolderView, holderLp);
        // mHolderRes is still 0 during construction, so the default background is used unless
        // setPlaceHolderRes is called later.
        setPlaceHolderRes(mHolderRes == 0 ? R.drawable.default_img_bg : mHolderRes);

        mRotateLayout = new LinearLayout(context);
        mRotateLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams logoPar = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo2.toPx(30));
        logoPar.bottomMargin = DeviceInfo2.toPx(12);
        logoPar.rightMargin = DeviceInfo2.toPx(15);
        logoPar.addRule(ALIGN_BOTTOM, mGEView.getId());
        logoPar.addRule(ALIGN_RIGHT, mGEView.getId());

        //logo图标
        showPanoramaLogo(true);
        mRotateIcon = new ImageView(context);
        // mLogoIconRes is 0 here, so setLogoIconRes picks the default logo drawable.
        setLogoIconRes(mLogoIconRes);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DeviceInfo2.toPx(25), DeviceInfo2.toPx(25));
        mRotateLayout.addView(mRotateIcon, iconParams);

        //累计数
        mRotateCountTextView = new TextView(context);
        mRotateCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mRotateCountTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mRotateCountTextView.setTextColor(Color.WHITE);
        mRotateCountTextView.setShadowLayer(5, 0, 1, 0x4d000000);
        // Stays hidden until applyRotateCount receives a non-negative count.
        mRotateCountTextView.setVisibility(GONE);
        mRotateCountTextView.setPadding(DeviceInfo2.toPx(4), 0, 0, 0);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo2.toPx(30));
        textParams.gravity = Gravity.CENTER;
        mRotateLayout.addView(mRotateCountTextView, textParams);

        addView(mRotateLayout, logoPar);
    }

    /**
     * 设置全景图
     *
     * @return 是否设置成功
     */
    public boolean setPanoramaUrl(String url) {
        String message = "[setPanoramaUrl] url:" + url;
        this.currentUrl = url;
        //如果图片链接为空，不显示全景图
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        //如果canvas引擎没加载成功，或是设定了不允许展示全景图，默认展示普通图
        if (!PanoramaConfig.isPanoramaAllowed(configKey) || !isPanoramaFeatureEnable()) {
            post(new Runnable() {
                @Override
                public void run() {
                    onLoadError();
                }
            });
            return false;

        }

        //展示全景图
        if (null != mHolderView) {
            // The placeholder stays up and the logo stays hidden until onLoadProgress or
            // onLoadSuccess runs.
            mHolderView.setVisibility(VISIBLE);
        }
        if (null != mRotateIcon) {
            mRotateIcon.setVisibility(GONE);
        }
        PanoramaPicLoader.getInstance(getContext()).loadPanoramaPic(getContext(), mGEView, url);
        isPanoramaLoading = true;
        return true;
    }

    private boolean isPanoramaFeatureEnable() {
        return SoLibLoader.getInstance(getContext()).isLibReady();
    }

    public void setPanoramaCallback(PanoramaCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置占位图
     */
    public void setPlaceHolderRes(int res) {
        // The resource is stored even if the holder view does not exist yet. A failure to apply it
        // is caught and ignored.
        mHolderRes = res;
        if (null != mHolderView) {
            try {
                mHolderView.setBackgroundResource(mHolderRes);
            } catch (Exception e) {
                String message = "[PanoramaView setPlaceHolderRes] exception:" + e.toString();
            }
        }
    }

    /**
     * 设置封面图
     */
    public void setCoverImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String message = "[setCoverImageUrl] load image: " + url;
        // Loads into the placeholder, so the cover shows only while the placeholder is visible.
        DetailImageLoader.getInstance(getContext()).loadImage(mHolderView, url);
    }

    /**
     * 设置封面图
     */
    public void setCoverImageBitmap(Bitmap bitmap) {
        String message = "[setCoverImageBitmap] bitmap: " + bitmap;
        if (null != mHolderView) {
            mHolderView.setImageBitmap(bitmap);
        }
    }

    public void setCoverImageRes(int resId) {
        if (null != mHolderView) {
            try {
                mHolderView.setImageResource(resId);
            } catch (Exception e) {
                String message = "[PanoramaView setCoverImageRes] exception:" + e.toString();
            }
        }
    }

    public void setNeedGuide(boolean needGuide) {
        this.needGuide = needGuide;
    }

    public void setZoomable(boolean zoomable) {
        mGEView.setZoomable(zoomable);
    }

    public void setConfigKey(String key) {
        configKey = key;
    }

    /**
     * Kept in needLogo, which onLoadSuccess applies again after a load has hidden the icon.
     */
    public void showPanoramaLogo(boolean need) {
        needLogo = need;
        if(null == mRotateIcon) {
            return;
        }
        mRotateIcon.setVisibility(needLogo ? VISIBLE : GONE);
    }

    public void setLogoIconRes(int resId) {
        // 0 selects the default logo drawable.
        mLogoIconRes = resId == 0 ? R.drawable.minipate_bottomlogo : resId;
        if (null != mRotateIcon) {
            try {
                mRotateIcon.setBackgroundResource(mLogoIconRes);
            } catch (Exception e) {
                String message = "[PanoramaView setLogoIconRes] exception:" + e.toString();
            }
        }
    }

    /**
     * Must be set before a load finishes, because onLoadSuccess reads it to decide whether to
     * start counting.
     */
    public void setNeedCountRotate(boolean need) {
        needCountRotate = need;
    }

    private void startCountRotate() {
        // The motion listener is registered before the ids are known, and each failure path below
        // unregisters it again.
        mGEView.registerMotionDetectorListener(PanoramaView.this);

        EventCenter.request(
                getContext(),
                new RotateCountRequest(),
                new EventCallback<RotateCountEvent>() {
                    @Override
                    public void onEvent(RotateCountEvent event, Event2 source) {
                        Bundle bundle = event.getBundle();
                        fileId = bundle.getString("fileId");
                        itemId = bundle.getString("itemId");
                        sellerId = bundle.getString("sellerId");
                        // All three ids must be non-null and non-empty. Otherwise counting stops
                        // and the counter stays hidden.
                        if (fileId == null || itemId == null || sellerId == null ||
                                "".equals(fileId) || "".equals(itemId) || "".equals(sellerId)) {
                            mRotateCountTextView.setVisibility(GONE);
                            mGEView.unregisterMotionDetectorListener(PanoramaView.this);
                        } else {
                            getCurrentRotateCountNumberFromServer();
                        }
                    }

                    @Override
                    public void onEventException(Event2 source) {
                        mRotateCountTextView.setVisibility(GONE);
                        mGEView.unregisterMotionDetectorListener(PanoramaView.this);
                    }
                }
        );
    }

    public void setPanoramaViewOnClickListener(OnClickListener listener) {
        // Wraps the listener so a tap on the panorama also dismisses the guide hint.
        mGEView.setOnClickListener(new GuideClickListener(listener));
    }

    public void setPanoramaPicTapListener(PhotoTapEvents.OnPhotoTapListener photoTapListener) {
        mGEView.setOnPhotoTapListener(photoTapListener);
    }

    public void setHolderViewOnclickListener(OnClickListener listener) {
        mHolderView.setOnClickListener(listener);
    }

    @Override
    public void onLoadSuccess() {
        // Counting starts on every successful load, including reloads from onStart.
        if (needCountRotate) {
            startCountRotate();
        }

        //画标签
        if (mDrawTags && mTagAttacher == null) {
            mTagAttacher = new RelationTagOverlay(this);
            //请求周边数据
            mTagAttacher.requestExtraRelation(itemId, fileId, sellerId);
        }

        if (null != mHolderView) {
            mHolderView.setVisibility(GONE);
        }
        if (null != mRotateIcon) {
            mRotateIcon.setVisibility(needLogo ? VISIBLE : GONE);
        }

        // The guide shows on a successful load while needGuide is set and hides after 8000 ms, or
        // sooner if GuideClickListener sees a tap. Clearing the preference stops later views from
        // showing it.
        if (needGuide) {
            mGuideView.setVisibility(VISIBLE);
            mGEView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(null != mGuideView) {
                        mGuideView.setVisibility(GONE);
                    }
                }
            }, 8000L);
            PreferenceManager.getDefaultSharedPreferences(DeviceInfo2.getContext()).edit().putBoolean("needPanoramaGuide", false).apply();
            needGuide = false;
        } else {
            mGuideView.setVisibility(GONE);
        }

        if (null != mCallback) {
            mCallback.onLoadSuccess();
        }
        isPanoramaLoading = false;
    }

    @Override
    public void onLoadError() {
        // Falls back to the static placeholder and hides the logo.
        if (null != mHolderView) {
            mHolderView.setVisibility(VISIBLE);
        }
        if (null != mRotateIcon) {
            mRotateIcon.setVisibility(GONE);
        }
        if (null != mCallback) {
            mCallback.onLoadError();
        }
        isPanoramaLoading = false;
    }

    @Override
    public void onLoadProgress(int progress) {
        // Any progress report removes the placeholder, even before onLoadSuccess.
        if (null != mHolderView) {
            mHolderView.setVisibility(GONE);
        }
    }

    public void onStart() {
        String message = "[onStart] currentUrl:" + currentUrl;
        if (null == mGEView) {
            return;
        }
        // Reloads the last URL. If none was given, setPanoramaUrl returns false and nothing loads.
        setPanoramaUrl(currentUrl);
    }

    public void onStop() {
        String message = "[onStop] geView :" + mGEView;
        if (null == mGEView) {
            return;
        }

        // When SoLibLoader reports the library not ready, setPanoramaUrl started no load. This
        // returns before touching the counter or the loader, so pending swings are not sent here.
        if (!isPanoramaFeatureEnable()) {
            return;
        }
        mRotateCountTextView.setVisibility(GONE);
        mRotateIcon.setVisibility(GONE);
        // Uploads the swings counted so far before motion updates stop.
        increasedRotateCountNum();
        mGEView.unregisterMotionDetectorListener(PanoramaView.this);
        PanoramaPicLoader.getInstance(getContext()).cancelLoad(mGEView, currentUrl);
    }

    @Override
    public void onMotionDetected(MotionDetector.MotionSample sample, MotionDetector.Axis mPaningAxis) {

        // Maps the sensor angle to a frame index: index = frameCount * degrees / (max - min). For
        // example, 36 frames over a 360-degree range turn 120 degrees into index 12.
        int frameCount = mGEView.getTotalFrameCount();
        float[] mDegreeRange = new float[2];
        mGEView.getDegreeRange(mDegreeRange);

        float degrees = sample.getAxisValue(mPaningAxis);
        // The first sample sets lastIndex to 0, since zero divided by the range gives 0. This is
        // skipped when applyRotateCount has already set lastIndex to 15.
        if (-1 == lastIndex) {
            //第一次运行
            lastIndex = (int) (0 / (mDegreeRange[1] - mDegreeRange[0]));
        }
        int index = (int) (frameCount * degrees / (mDegreeRange[1] - mDegreeRange[0]));
        // Each state follows the index in one direction and counts a swing when the index moves
        // back by more than SHAKE_LIMIT, then flips. Example from START with lastIndex 15: index
        // 30 counts one and enters BACKWARD with lastIndex 30; index 18 lowers lastIndex to 18;
        // index 29 is 11 higher, counts again and enters FORWARD.
        switch (geViewStatus) {
            case PANO_SHAKE_MODE_START:
                if (lastIndex - index > SHAKE_LIMIT) {
                    //向后
                    increaseCount++;
                    // The text is empty while initialCount is negative, though increaseCount still
                    // grows.
                    mRotateCountTextView.setText(getRotateCountTextViewValue(increaseCount));
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_FORWARD;
                    lastIndex = index;
                } else if (index - lastIndex > SHAKE_LIMIT) {
                    //向前
                    increaseCount++;
                    mRotateCountTextView.setText(getRotateCountTextViewValue(increaseCount));
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_BACKWARD;
                    lastIndex = index;
                }
                break;
            case PANO_SHAKE_MODE_BACKWARD:
                if (index - lastIndex > SHAKE_LIMIT) {
                    //向前
                    increaseCount++;
                    mRotateCountTextView.setText(getRotateCountTextViewValue(increaseCount));
                    lastIndex = index;
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_FORWARD;
                } else if (index < lastIndex) {
                    //向后，继续累加
                    lastIndex = index;
                }
                break;
            case PANO_SHAKE_MODE_FORWARD:
                if (lastIndex - index > SHAKE_LIMIT) {
                    //向后
                    increaseCount++;
                    mRotateCountTextView.setText(getRotateCountTextViewValue(increaseCount));
                    lastIndex = index;
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_BACKWARD;
                } else if (lastIndex < index) {
                    //向前，继续累加
                    lastIndex = index;
                }
                break;
        }
    }

    protected void increasedRotateCountNum() {
        // Sends nothing when no swing was counted. The ids used are the ones last read in
        // startCountRotate.
        if (increaseCount <= 0) {
            return;
        }
        IncreaseRotateCountNumClient increaseRotateCountNumClient = new IncreaseRotateCountNumClient();
        increaseRotateCountNumClient.execute(new IncreaseRotateCountRequest(fileId, sellerId, itemId, increaseCount), increaseRotateCountNumListener, DeviceInfo2.getTtid());
    }

    private class IncreaseRotateCountListener implements MtopRequestListener<IncreaseRotateCountNumModel> {

        @Override
        public void onSuccess(IncreaseRotateCountNumModel object) {
            // Success clears both counters. The text then stays empty and getCurrentRotateNum
            // returns -1 until a new count is fetched.
            resetRotateCount(object);
        }

        @Override
        public void onFailure(MtopResponse mtopResponse) {
            // On failure the counters are kept, so a later onStop or event 20028 sends the
            // accumulated total again.
            logIncreaseFailure(mtopResponse);
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            DetailLogger.logError(PanoramaView.TAG, "System Failure on increase rotate count num");
        }

        public void resetRotateCount(IncreaseRotateCountNumModel object) {
            increaseCount = 0;
            initialCount = -1;
        }

        public void logIncreaseFailure(MtopResponse mtopResponse) {
            DetailLogger.logError(PanoramaView.TAG, "Failure on increase rotate count num");
        }
    }

    /**
     * Formats initialCount + increaseCount: up to 999999 as plain digits; 1000000 to 99990000 in
     * units of 10000 with 万, adding + when not exact; anything larger as the fixed cap. For
     * example, 1230000 gives 123万 and 1230005 gives 123万+.
     */
    protected String getRotateCountTextViewValue(int increaseCount) {
        //不满足显示条件
        if (initialCount < 0) {
            return "";
        }

        int totalCount = increaseCount + initialCount;
        if (0 <= totalCount && totalCount <= 999999) {
            return String.format(Locale.CHINA, "%d", totalCount);
        } else if (1000000 <= totalCount && totalCount <= 99990000) {
            if (totalCount % 10000 == 0) {
                return String.format(Locale.CHINA, "%d万", totalCount / 10000);
            } else {
                return String.format(Locale.CHINA, "%d万+", totalCount / 10000);
            }
        } else if (totalCount > 99990000) {
            return "9999万+";
        }
        // Reached only when the total is negative, since no int lies between 999999 and 1000000.
        return "";
    }

    protected void getCurrentRotateCountNumberFromServer() {
        GetRotateCountNumClient getRotateCountNumClient = new GetRotateCountNumClient();
        // No request is sent while any id is null.
        if (fileId != null && itemId != null && sellerId != null) {
            getRotateCountNumClient.execute(new GetRotateCountRequest(fileId, sellerId, itemId), getRotateCountNumListener, DeviceInfo2.getTtid());
        }
    }

    private class GetRotateCountListener implements MtopRequestListener<GetRotateCountNumModel> {

        @Override
        public void onSuccess(GetRotateCountNumModel object) {
            applyRotateCount(object);
        }

        @Override
        public void onFailure(MtopResponse mtopResponse) {
            handleGetFailure(mtopResponse);
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            // A system failure stops counting the same way a business failure does.
            mGEView.unregisterMotionDetectorListener(PanoramaView.this);
            mRotateCountTextView.setVisibility(GONE);
        }

        public void applyRotateCount(GetRotateCountNumModel object) {
            // A missing model or a negative result stops counting. Otherwise the swing state
            // restarts in START with lastIndex 15, and the server value becomes the base for the
            // displayed total.
            if (object == null || object.result < 0) {
                mRotateCountTextView.setVisibility(GONE);
                mGEView.unregisterMotionDetectorListener(PanoramaView.this);
            } else {
                geViewStatus = GEViewStatus.PANO_SHAKE_MODE_START;
                lastIndex = 15;
                initialCount = object.result;
                increaseCount = 0;
                if (initialCount >= 0) {
                    mRotateCountTextView.setVisibility(VISIBLE);
                    mRotateCountTextView.setText(getRotateCountTextViewValue(0));
                }
            }
        }

        public void handleGetFailure(MtopResponse mtopResponse) {
            mGEView.unregisterMotionDetectorListener(PanoramaView.this);
            mRotateCountTextView.setVisibility(GONE);
        }
    }

    private class GuideClickListener implements OnClickListener {

        private OnClickListener listener;

        public GuideClickListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Hides the guide before forwarding the tap. A null listener is allowed and only hides
            // the guide.
            if (mGuideView.getVisibility() == VISIBLE) {
                mGuideView.setVisibility(GONE);
            }
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    @Override
    public void onInteractEvent(long interactEventId) {

    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Event 20028 uploads pending swings and stops motion updates, like onStop, but leaves the
        // panorama loaded.
        increasedRotateCountNum();
        mGEView.unregisterMotionDetectorListener(PanoramaView.this);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        // Asks for main-thread delivery, so handleEvent can touch views.
        return ThreadMode.MainThread;
    }


    protected AliImageView getPlaceHolderView() {
        return new AliImageView(getContext());
    }

    /**
     * Returns initialCount + increaseCount, which equals increaseCount - 1 while no count has been
     * fetched.
     */
    public int getCurrentRotateNum() {
        return initialCount + increaseCount;
    }

    public boolean isPanoramaLoading() {
        return isPanoramaLoading;
    }

    public void setDrawTags(boolean drawTags) {
        mDrawTags = drawTags;
    }

    public interface PanoramaCallback {
        void onLoadError();

        void onLoadSuccess();
    }
}
