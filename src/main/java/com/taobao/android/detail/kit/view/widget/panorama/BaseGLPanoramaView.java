/*
 * Shows a panorama in a stack of three children: a GL diva view, a placeholder image above it, and
 * a bottom-left row with a logo and a rotation-count label. A load goes from loadPanorama through
 * refreshDiva to mGEView.setDataSourceUrl. The isPanoramaLoading flag blocks new loads until
 * onLoadSuccess or onLoadError clears it, and those two callbacks post the follow-up tasks that
 * the retrieve callbacks queued. When counting is on, the first successful load attaches the draw
 * listener, and onDrawFrameChanged turns reversals of the frame index into pending rotations.
 * onStop or event 20028 sends pending rotations to the server, and RotateCounter holds the total
 * and pending counts.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.taobao.android.detail.sdk.utils.NetworkUtils;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel2;
import com.taobao.android.diva.ext.view.UrlGLDivaView;
import com.taobao.android.diva.player.feature.zoom.PhotoTapEvents;
import com.taobao.android.diva.player.gl.GLDivaView;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.util.Locale;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.DeviceInfo2;
import app.support.PanoramaConfig;
import app.support.RotateCountEvent;
import app.support.RotateCountRequest;
import app.support.SoLibLoader;

/**
 * 全景视图
 * 封装diva的url加载, 封装其他view的显示逻辑(如logo)
 * 用于商详全景
 */
public class BaseGLPanoramaView extends RelativeLayout implements UrlGLDivaView.RetrieveListener,
                                                                  GLDivaView.DrawListener,
                                                                  GLDivaView.LoadListener,
                                                                  Event2<Event>{

    public static final String TAG = "PANORAMA";
    /**
     * A rotation counts only when the frame index moves more than this many frames back from the
     * last turning point; a move of exactly 10 does not count.
     */
    private static final int SHAKE_LIMIT = 10;

    protected UrlGLDivaView mGEView;

    protected int mCurrentLoadingPath = 0;
    protected int mHolderRes;
    protected int mLogoIconRes;

    /**
     * currentUrl is the last URL given to refreshDiva; the load and retrieve callbacks compare it
     * with the base and target URLs to tell which one finished.
     */
    protected String mBasePanoramaUrl;
    protected String mTargetPanoramaUrl;
    protected String currentUrl;

    /**
     * Set by onLoadSuccess by URL match; mBasePanoramaLoaded keeps onLoadError from re-showing the
     * placeholder and stops onRetrieveFailure from falling back to a base that is already shown.
     */
    protected boolean mBasePanoramaLoaded;
    protected boolean mTargetPanoramaLoaded;

    protected AliImageView mHolderView;
    protected ImageView mRotateIcon;
    /**
     * Remembered so onLoadSuccess can restore the logo after loadPanorama or onLoadError has
     * hidden it.
     */
    private boolean needLogo;
    protected LinearLayout mRotateLayout;
    protected TextView mRotateCountTextView;

    /**
     * State for onDrawFrameChanged: geViewStatus is the current swing direction and lastIndex the
     * frame index it is measured from; both are reset to START and 15 each time counting starts.
     */
    private GEViewStatus geViewStatus = GEViewStatus.PANO_SHAKE_MODE_START;
    private int lastIndex = -1;

    /**
     * Set by refreshDiva after handing over a URL; cleared by onLoadSuccess, onLoadError and
     * onStop. While it is true, loadPanorama and refreshDiva return false.
     */
    protected boolean isPanoramaLoading;
    private PanoramaCallback mCallback;

    /**
     * Built by the retrieve callbacks and posted (then cleared) by onLoadSuccess or onLoadError,
     * so each follow-up load starts only after isPanoramaLoading is false again.
     */
    private Runnable mRetrieveSuccessTask;
    private Runnable mRetrieveFailedTask;

    private String configKey;

    /**
     * Makes the counting setup in onLoadSuccess run once per start/stop cycle; onStop clears it.
     */
    private boolean mRotateDrew;
    // Every constructor registers for event 20028; a detached view is unregistered until attached again.
    private boolean mRotateEventRegistered = true;

    /**
     * Read only in onLoadSuccess, so it must be set before the load finishes to take effect.
     */
    protected boolean needCountRotate = false;
    private MtopRequestListener<GetRotateCountNumModel> getRotateCountNumListener = new GetRotateCountListener();
    private MtopRequestListener<IncreaseRotateCountNumModel> increaseRotateCountNumListener = new IncreaseRotateCountListener();
    /**
     * Public so callers can read counts; once setInitialCountModel runs, its values live in the
     * given model.
     */
    public RotateCounter rotateCount = new RotateCounter();

    protected String fileId;
    protected String sellerId;
    protected String itemId;

    /**
     * Registration happens before init, so the view listens for event 20028 from construction on.
     */
    public BaseGLPanoramaView(Context context){
        super(context);
        EventCenter.getInstance(context).register(20028, this);
        init(context);
    }

    public BaseGLPanoramaView(Context context, AttributeSet attrs){
        super(context, attrs);
        EventCenter.getInstance(context).register(20028, this);
        init(context);
    }

    public BaseGLPanoramaView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        EventCenter.getInstance(context).register(20028, this);

        init(context);
    }

    /**
     * addSubViews must run first because it creates mGEView; the draw listener is not set here and
     * is attached only when counting starts.
     */
    protected void init(Context context){
        addSubViews();

        mGEView.setLoadListener(this);
        mGEView.setUrlRetrieveListener(this);
    }

    /**
     * model.itemInfo is dereferenced, so it must not be null; from here on, rotation counts are
     * read from and written to this model.
     */
    public void setInitialCountModel(MainViewModel2 model) {
        this.sellerId = model.itemInfo.sellerId;
        this.itemId = model.itemInfo.itemId;
        this.fileId = model.fileId;
        rotateCount.setModel(model);
    }

    /**
     * Children are added bottom to top: the GL view, then the placeholder over it, then the
     * logo/count row over both.
     */
    protected void addSubViews(){
        Context context = getContext();

        mGEView = new UrlGLDivaView(context);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.
                MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGEView.setId(R.id.div_ge_view);
        addView(mGEView, layoutParams);

        mHolderView = getPlaceHolderView();
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mHolderView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mHolderView, layoutParams);

        int holderRes = mHolderRes;
        // A resource id of 0 means none was set, so the default loading drawable is used.
        if(holderRes == 0) {
            holderRes = R.drawable.div_panorama_loading_300;
        }
        setPlaceHolderRes(holderRes);

        mRotateLayout = new LinearLayout(context);
        mRotateLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 30 dp tall and sits at the GL view's bottom-left corner, inset by 12 dp from
        // the bottom and 15 dp from the left.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceInfo2.toPx(30));
        layoutParams.bottomMargin = DeviceInfo2.toPx(12);
        layoutParams.leftMargin = DeviceInfo2.toPx(15);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mGEView.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, mGEView.getId());

        // mRotateIcon does not exist yet, so this call only records needLogo = true; the icon
        // takes that visibility when onLoadSuccess runs.
        showPanoramaLogo(true);
        mRotateIcon = new ImageView(context);
        // mLogoIconRes is 0 unless already set, and setLogoIconRes maps 0 to the default logo
        // drawable.
        setLogoIconRes(mLogoIconRes);
        mRotateLayout.addView(mRotateIcon, new LinearLayout.LayoutParams(DeviceInfo2.toPx(25),
                DeviceInfo2.toPx(25)));

        // The count label stays GONE until a total rotation count is known.
        mRotateCountTextView = new TextView(context);
        mRotateCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        mRotateCountTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mRotateCountTextView.setTextColor(0xffffffff);
        mRotateCountTextView.setShadowLayer(5.0f, 0, 1.0f, 0x4d000000);
        mRotateCountTextView.setVisibility(GONE);
        mRotateCountTextView.setPadding(DeviceInfo2.toPx(4), 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceInfo2.toPx(30));
        params.gravity = Gravity.CENTER;
        mRotateLayout.addView(mRotateCountTextView, params);

        addView(mRotateLayout, layoutParams);
    }

    /**
     * Returns false for an empty URL or while a load is pending. Otherwise it shows the
     * placeholder and hides the logo until onLoadSuccess, then returns what refreshDiva returns.
     */
    public boolean loadPanorama(String url, UrlGLDivaView.NormalOptions options){
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        if(isPanoramaLoading) {
            String log = "[loadPanorama] a panorama is in pending, skip new loading task:" + url;
            return false;
        }

        if(mHolderView != null) {
            mHolderView.setVisibility(VISIBLE);
        }

        if(mRotateIcon != null) {
            mRotateIcon.setVisibility(GONE);
        }

        return refreshDiva(url, options);
    }

    /**
     * Unlike loadPanorama it leaves the placeholder and logo alone, so the background target fetch
     * does not cover an already-shown base panorama.
     */
    protected boolean refreshDiva(String url, UrlGLDivaView.NormalOptions options) {
        if(isPanoramaLoading) {
            return false;
        }

        String log = "[loadPanorama] url:" + url;
        // Recorded even if the feature is off, so onStart can retry the same URL later.
        currentUrl = url;

        if(!PanoramaConfig.isPanoramaAllowed(configKey) || !this.isPanoramaFeatureEnable()) {
            // 不可用时展示默认图片
            post(new Runnable() {
                @Override
                public void run() {
                    onLoadError();
                }
            });
            return false;
        }

        mGEView.setDataSourceUrl(url, options);
        isPanoramaLoading = true;
        return true;
    }

    public boolean loadPanorama(){
        if(TextUtils.isEmpty(mBasePanoramaUrl) && TextUtils.isEmpty(mTargetPanoramaUrl)) {
            return false;
        }

        // The target panorama is preferred and is loaded with NormalOptions(true). The base is
        // used only when no target is set.
        if(!TextUtils.isEmpty(mTargetPanoramaUrl)) {
            return loadPanorama(mTargetPanoramaUrl, new UrlGLDivaView.NormalOptions(true));
        } else {
            return loadPanorama(mBasePanoramaUrl, null);
        }
    }

    public BaseGLPanoramaView setBasePanoramaUrl(String basePanoramaUrl){
        mBasePanoramaUrl = basePanoramaUrl;
        return this;
    }

    public BaseGLPanoramaView setTargetPanoramaUrl(String targetPanoramaUrl){
        mTargetPanoramaUrl = targetPanoramaUrl;
        return this;
    }

    public BaseGLPanoramaView setPanoramaCallback(PanoramaCallback callback){
        mCallback = callback;
        return this;
    }

    /**
     * Sets the holder's background, while the cover setters set its image, so a cover image draws
     * on top of this placeholder.
     */
    public void setPlaceHolderRes(int resId){
        mHolderRes = resId;

        if(mHolderView != null) {
            try {
                mHolderView.setBackgroundResource(mHolderRes);
            } catch (Exception e) {
                String log = "[PanoramaView setPlaceHolderRes] exception:" + e.toString();
            }
        }
    }

    public void setCoverImageUrl(String url) {
        // An empty URL is ignored and leaves the current cover unchanged.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        String log = "[setCoverImageUrl] load image: " + url;
        DetailImageLoader.getInstance(getContext()).loadImage(mHolderView, url);
    }

    public void setCoverImageBitmap(Bitmap bitmap) {
        String log = "[setCoverImageBitmap] bitmap: " + bitmap;
        if(mHolderView != null) {
            mHolderView.setImageBitmap(bitmap);
        }
    }

    public void setCoverImageRes(int resId) {
        if(mHolderView != null) {
            try {
                mHolderView.setImageResource(resId);
            } catch (Exception e) {
                String log = "[PanoramaView setCoverImageRes] exception:" + e.toString();
            }
        }
    }

    public void setConfigKey(String key){
        configKey = key;
    }

    /**
     * The flag is stored even before the icon exists; onLoadSuccess applies it again after every
     * successful load.
     */
    public void showPanoramaLogo(boolean show){
        needLogo = show;

        if(mRotateIcon == null) {
            return;
        }

        mRotateIcon.setVisibility(needLogo ? VISIBLE : GONE);
    }

    public void setLogoIconRes(int resId){
        // 0 selects the default logo drawable; other ids are used as given.
        mLogoIconRes = (resId == 0) ? R.drawable.div_panorama_nor_logo_108 : resId;

        if(mRotateIcon != null) {
            try {
                mRotateIcon.setBackgroundResource(mLogoIconRes);
            } catch (Throwable t) {
                String log = "[PanoramaView setLogoIconRes] exception:" + t.toString();
            }
        }
    }

    public void setNeedCountRotate(boolean needCountRotate) {
        this.needCountRotate = needCountRotate;
    }

    /**
     * Attaches the draw listener, then asks the event center for the item ids. Only when fileId,
     * itemId and sellerId are all non-empty is the server total requested; otherwise, or on
     * exception, the label is hidden and frame counting stops. The ids from the event replace any
     * set by setInitialCountModel.
     */
    private void startCountRotate() {
        mGEView.setDrawListener(this);
        EventCenter.postEvent(getContext(), new RotateCountRequest(), new EventCallback<RotateCountEvent>() {
            @Override
            public void onEventComplete(RotateCountEvent event, Event2 caller) {
                Bundle bundle = event.getBundle();
                fileId = bundle.getString("fileId");
                itemId = bundle.getString("itemId");
                sellerId = bundle.getString("sellerId");
                if(fileId!=null && itemId!= null && sellerId!= null
                        && !"".equals(fileId) && !"".equals(itemId)  && !"".equals(sellerId)) {
                    getCurrentRotateCountNumberFromServer();
                } else {
                    mRotateCountTextView.setVisibility(GONE);
                    mGEView.setDrawListener(null);
                }
            }

            @Override
            public void onEventException(Event2 caller) {
                mRotateCountTextView.setVisibility(GONE);
                mGEView.setDrawListener(null);
            }
        });
    }

    public void setPanoramaViewOnClickListener(View.OnClickListener listener) {
        mGEView.setOnClickListener(listener);
    }

    public void setHolderViewOnclickListener(View.OnClickListener listener) {
        if(mHolderView != null) {
            mHolderView.setOnClickListener(listener);
        }
    }

    /**
     * True only on Wi-Fi with data saving off; it is checked when the posted task runs, not when
     * the task is queued.
     */
    protected boolean canAutoDownloadTargetPanorama(Context context){
        return !NetworkUtils.isDataSavingMode() &&  NetworkUtils.ConnectType.CONNECT_TYPE_WIFI == NetworkUtils.getConnectType(context);
    }

    @Override
    public void onRetrieveSuccess(UrlGLDivaView.RetrieveResult result) {
        // 仅当加载底图时, 如为wifi网络, 预加载目标全景图
        if(currentUrl != null && currentUrl.equals(mBasePanoramaUrl)
                && !TextUtils.isEmpty(mTargetPanoramaUrl)) {
            // Only stored here; onLoadSuccess posts it after clearing isPanoramaLoading, because
            // refreshDiva would refuse while the base load is still pending.
            mRetrieveSuccessTask = new Runnable() {
                @Override
                public void run() {
                    if(canAutoDownloadTargetPanorama(getContext())) {
                        String log = "[onLoadSuccess]BasePanoramaUrl Retrieved, Load TargetPanoramaUrl:"
                                  + mTargetPanoramaUrl;
                        refreshDiva(mTargetPanoramaUrl, null);
                    }
                }
            };
        }
    }

    @Override
    public void onRetrieveFailure(UrlGLDivaView.RetrieveResult result) {
        // Falls back only when the target missed the cache, matches mTargetPanoramaUrl, a base URL
        // exists and the base has not already been shown.
        if(!result.fromCache && result.url != null && result.url.equals(mTargetPanoramaUrl)
                && mBasePanoramaUrl != null && !mBasePanoramaLoaded) {
            String log = "[onRetrieveFailure]TargetPanorama no cache hit, Load BasePanorama url:"
                       + mBasePanoramaUrl;
            // Posted by onLoadError; it goes through loadPanorama, so the placeholder is shown
            // while the base loads.
            mRetrieveFailedTask = new Runnable() {
                @Override
                public void run() {
                    loadPanorama(mBasePanoramaUrl, null);
                }
            };
        }
    }

    @Override
    public void onLoadSuccess() {
        // First success in this cycle with counting on: a total below 0 means it is unknown, so it
        // is fetched; otherwise the known total is reused. With lastIndex 15, the first counted
        // swing needs an index below 5 or above 25.
        if (!mRotateDrew && needCountRotate) {
            if (rotateCount.getTotalCount() < 0) {
                startCountRotate();
            } else {
                geViewStatus = GEViewStatus.PANO_SHAKE_MODE_START;
                lastIndex = 15;
                mGEView.setDrawListener(this);
                mRotateCountTextView.setVisibility(VISIBLE);
                mRotateCountTextView.setText(getRotateCountTextViewValue(rotateCount.getPendingCount()));
            }
            mRotateDrew = true;
        }
        if(mHolderView != null) {
            mHolderView.setVisibility(GONE);
        }

        if(mRotateIcon != null) {
            mRotateIcon.setVisibility(needLogo ? VISIBLE : GONE);
        }

        // If the base and target URLs are equal, both flags are set.
        if(currentUrl != null && currentUrl.equals(mBasePanoramaUrl)) {
            mBasePanoramaLoaded = true;
        }

        if(currentUrl != null && currentUrl.equals(mTargetPanoramaUrl)) {
            mTargetPanoramaLoaded = true;
        }

        isPanoramaLoading = false;

        if(mRetrieveSuccessTask != null) {
            // Runs after isPanoramaLoading is cleared just above, so refreshDiva in the task is
            // accepted.
            post(mRetrieveSuccessTask);
            mRetrieveSuccessTask = null;
        }

        mCurrentLoadingPath = 0;
    }

    @Override
    public void onLoadError() {
        // Make sure no default placeHolder is shown if a successful result has been set.
        if(!mBasePanoramaLoaded) {
            if(mHolderView != null) {
                mHolderView.setVisibility(VISIBLE);
            }

            if(mRotateIcon != null) {
                mRotateIcon.setVisibility(GONE);
            }
        }

        // Cleared before the fallback task is posted, so its loadPanorama call is not rejected as
        // pending.
        isPanoramaLoading = false;

        if(mRetrieveFailedTask != null) {
            post(mRetrieveFailedTask);
            mRetrieveFailedTask = null;
        }

        mCurrentLoadingPath = 0;
    }

    /**
     * The first progress report hides the placeholder so frames drawn while loading are visible.
     */
    @Override
    public void onLoadProgress(int progress) {
        if(mHolderView != null && mHolderView.getVisibility() != GONE){
            mHolderView.setVisibility(GONE);
        }
    }

    /**
     * Reloads the last URL that refreshDiva received; onStop destroys the GL view, so this pairs
     * with it. A null or empty currentUrl makes loadPanorama return false.
     */
    public void onStart(){
        String log = "[onStart] currentUrl:" + currentUrl;

        if(mGEView == null) {
            return;
        }

        loadPanorama(currentUrl, null);
    }

    /**
     * Does nothing when the native library is not ready. Otherwise it sends pending rotations
     * before the draw listener is removed and the view destroyed, and resets the flags so the next
     * load redoes the counting setup.
     */
    public void onStop(){
        String log = "[onStop] geView :" + mGEView;

        if(mGEView == null) {
            return;
        }

        if (!isPanoramaFeatureEnable()) {
            return;
        }

        mRotateCountTextView.setVisibility(GONE);
        mRotateIcon.setVisibility(GONE);
        mRotateDrew = false;
        increasedRotateCountNum();
        mGEView.setDrawListener(null);
        mGEView.destroy();
        isPanoramaLoading = false;
        mBasePanoramaLoaded = false;
        mTargetPanoramaLoaded = false;

        mCurrentLoadingPath = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after a detach; the constructor has already registered, so the
        // first attach adds no second registration.
        if (!mRotateEventRegistered) {
            EventCenter.getInstance(getContext()).register(20028, this);
            mRotateEventRegistered = true;
        }
    }

    /**
     * Clears the loaded flags, so after reattach the fallback and placeholder logic treat neither
     * panorama as shown; currentUrl and isPanoramaLoading are kept.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance(getContext()).unregister(20028, this);
        mRotateEventRegistered = false;

        mBasePanoramaLoaded = false;
        mTargetPanoramaLoaded = false;
        mCurrentLoadingPath = 0;
    }

    /**
     * In FORWARD, lastIndex follows the index upward, and a fall of more than 10 below it counts
     * one rotation and switches to BACKWARD; BACKWARD mirrors this. Example: START, lastIndex 15,
     * index 3 gives 15-3=12, so one rotation, FORWARD, lastIndex 3; the index rises to 30
     * (lastIndex 30), then 18 gives 30-18=12, so a second rotation and BACKWARD.
     */
    @Override
    public void onDrawFrameChanged(int index) {
        switch (geViewStatus) {
            case PANO_SHAKE_MODE_START:
                if (lastIndex - index > SHAKE_LIMIT) {
                    //forward
                    rotateCount.addPendingCount(1);
                    mRotateCountTextView.setText(getRotateCountTextViewValue(rotateCount.getPendingCount()));
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_FORWARD;
                    lastIndex = index;
                } else if (index - lastIndex > SHAKE_LIMIT) {
                    //backward
                    rotateCount.addPendingCount(1);
                    mRotateCountTextView.setText(getRotateCountTextViewValue(rotateCount.getPendingCount()));
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_BACKWARD;
                    lastIndex = index;
                }
                break;
            case PANO_SHAKE_MODE_BACKWARD:
                if (index - lastIndex > SHAKE_LIMIT) {
                    //forward
                    rotateCount.addPendingCount(1);
                    mRotateCountTextView.setText(getRotateCountTextViewValue(rotateCount.getPendingCount()));
                    lastIndex = index;
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_FORWARD;
                } else if (index < lastIndex) {
                    lastIndex = index;
                }
                break;
            case PANO_SHAKE_MODE_FORWARD:
                if (lastIndex - index > SHAKE_LIMIT) {
                    //backward
                    rotateCount.addPendingCount(1);
                    mRotateCountTextView.setText(getRotateCountTextViewValue(rotateCount.getPendingCount()));
                    lastIndex = index;
                    geViewStatus = GEViewStatus.PANO_SHAKE_MODE_BACKWARD;
                } else if (lastIndex < index) {
                    lastIndex = index;
                }
                break;
        }
    }

    /**
     * Sends nothing when no rotations are pending. Pending is not cleared here;
     * IncreaseRotateCountListener clears it only on success, so failed sends stay pending for the
     * next flush.
     */
    protected void increasedRotateCountNum(){
        if (rotateCount.getPendingCount() <= 0){
            return;
        }
        IncreaseRotateCountRequest request
                = new IncreaseRotateCountRequest(
                fileId, sellerId, itemId, rotateCount.getPendingCount());

        IncreaseRotateCountNumClient req = new IncreaseRotateCountNumClient();
        req.execute(request, increaseRotateCountNumListener, DeviceInfo2.getTtid());
    }

    /**
     * Shows total plus temCount, or "" while the total is unknown (negative). Examples: 999999
     * becomes "999999", 1230000 becomes "123万", 1234567 becomes "123万+" since 4567 is left over,
     * and anything above 99990000 becomes "9999万+". A negative sum also gives "".
     */
    protected String getRotateCountTextViewValue(int temCount){
        if (rotateCount.getTotalCount() < 0){
            return "";
        }

        int orderCountNilChecked = rotateCount.getTotalCount() + temCount;
        String value = "";
        if (0 <= orderCountNilChecked && orderCountNilChecked <= 999999){
            value = String.format(Locale.CHINA, "%d",
                    (orderCountNilChecked));
        }else if (1000000 <= orderCountNilChecked && orderCountNilChecked <= 99990000){
            if (orderCountNilChecked % 10000 == 0){
                value = String.format(Locale.CHINA, "%d万",
                        (orderCountNilChecked / 10000));
            } else {
                value = String.format(Locale.CHINA, "%d万+",
                        (orderCountNilChecked / 10000));
            }
        } else if (orderCountNilChecked > 99990000) {
            value = "9999万+";
        }

        return value;
    }

    protected void getCurrentRotateCountNumberFromServer(){
        GetRotateCountNumClient req = new GetRotateCountNumClient();
        // No request is sent if any id is null; the answer arrives at GetRotateCountListener.
        if (fileId != null && itemId != null && sellerId != null) {
            req.execute(new GetRotateCountRequest(fileId, sellerId, itemId),
                    getRotateCountNumListener, DeviceInfo2.getTtid());
        }
    }

    /**
     * Registered only for event 20028. It sends pending rotations and stops frame counting;
     * mRotateDrew stays set, so counting is not reattached until onStop resets it.
     */
    @Override
    public EventOutcome handleEvent(Event event) {
        increasedRotateCountNum();
        mGEView.setDrawListener(null);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    /**
     * The panorama feature counts as available only when the native library loader reports it is
     * ready.
     */
    private boolean isPanoramaFeatureEnable() {
        return SoLibLoader.getInstance(getContext()).isLibReady();
    }

    public void setZoomable(boolean zoomable) {
    }

    public void setPanoramaPicTapListener(PhotoTapEvents.OnPhotoTapListener listener) {
    }

    @Override
    public void onRetrieveProgress(String s, int i) {
    }

    public interface PanoramaCallback {
    }

    /**
     * Hook for subclasses. It is called from the constructor through addSubViews, so an override
     * runs before the subclass's own fields are initialized.
     */
    protected AliImageView getPlaceHolderView(){
        return new AliImageView(getContext());
    }

    /**
     * Adds the server total to the rotations not yet sent.
     */
    public int getCurrentRotateNum(){
        return (rotateCount.getTotalCount() + rotateCount.getPendingCount());
    }

    public boolean isPanoramaLoading() {
        return isPanoramaLoading;
    }

    /**
     * START means no swing has been counted since counting started; FORWARD and BACKWARD tell
     * onDrawFrameChanged which way the next reversal must go.
     */
    private enum GEViewStatus {
        PANO_SHAKE_MODE_START,
        PANO_SHAKE_MODE_FORWARD,
        PANO_SHAKE_MODE_BACKWARD
    }

    /**
     * Any failure hides the label and stops frame counting; a result of 0 or more starts counting
     * from that total.
     */
    private class GetRotateCountListener implements MtopRequestListener<GetRotateCountNumModel> {
        @Override
        public void onSuccess(GetRotateCountNumModel getRotateResult) {
            handleRotateCountResult(getRotateResult);
        }

        @Override
        public void onFailure(MtopResponse response) {
            handleRequestFailure(response);
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            mGEView.setDrawListener(null);
            mRotateCountTextView.setVisibility(GONE);
        }

        public void handleRotateCountResult(GetRotateCountNumModel getRotateCount) {
            // A null model or negative result is treated like a failure; otherwise the state
            // machine restarts at START with lastIndex 15, the total is stored and pending is
            // zeroed.
            if (getRotateCount!= null && getRotateCount.result >= 0){
                geViewStatus = GEViewStatus.PANO_SHAKE_MODE_START;
                lastIndex = 15;

                rotateCount.setTotalCount(getRotateCount.result);
                rotateCount.setPendingCount(0);

                if(rotateCount.getTotalCount() >= 0) {
                    mRotateCountTextView.setVisibility(VISIBLE);
                    mRotateCountTextView.setText(getRotateCountTextViewValue(0));
                }
            } else {
                mRotateCountTextView.setVisibility(GONE);
                mGEView.setDrawListener(null);
            }
        }

        public void handleRequestFailure(MtopResponse response){
            mGEView.setDrawListener(null);
            mRotateCountTextView.setVisibility(GONE);
        }
    }

    /**
     * cachedCount of -1 means the total is unknown; pendingCount holds rotations not yet sent to
     * the server.
     */
    protected class RotateCounter{
        // Counts are kept in the model once one is set, otherwise locally.

        private int cachedCount = -1;
        private int pendingCount = 0;
        private MainViewModel2 model = null;

        public int getTotalCount() {return model != null ? model.totalRotateCount : cachedCount; }

        public void setModel(MainViewModel2 model) {
            this.model = model;
        }
        public void addPendingCount(int pendingCount) {
            if (model != null) {
                model.pendingRotateCount += pendingCount;
            } else {
                this.pendingCount += pendingCount;
            }
        }

        public int getPendingCount() {return model != null ? model.pendingRotateCount : pendingCount;}
        public void setPendingCount(int count) {
            if (model != null) {
                model.pendingRotateCount = count;
            } else {
                pendingCount = count;
            }
        }

        /**
         * The local cache is written even when a model exists, though getTotalCount then reads
         * from the model.
         */
        public void setTotalCount(int count) {
            if (model != null) {
                model.totalRotateCount = count;
            }
            cachedCount = count;
        }
    }

    /**
     * Failures are ignored, so pending rotations stay and are sent again with the next flush.
     */
    private class IncreaseRotateCountListener implements MtopRequestListener<IncreaseRotateCountNumModel> {
        @Override
        public void onSuccess(IncreaseRotateCountNumModel increaseRotateCountNum) {
            handleIncreaseResult(increaseRotateCountNum);
        }

        @Override
        public void onFailure(MtopResponse response) {}

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {}

        /**
         * Setting the total to -1 marks it unknown, so the next counting setup in onLoadSuccess
         * fetches a fresh total from the server instead of adding locally.
         */
        public void handleIncreaseResult(IncreaseRotateCountNumModel increaseRotateCountNum) {
            rotateCount.setPendingCount(0);
            rotateCount.setTotalCount(-1);
        }
    }
}
