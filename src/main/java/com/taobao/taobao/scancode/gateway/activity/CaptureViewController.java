/*
 * Runs a scan screen on behalf of a host fragment, which drives it through lifecycle callbacks
 * from init and onCreateView through onStart, onResume, onPause, onStop and onDestroy. It builds
 * the header buttons (back, album, history, help), adds the viewfinder child fragment, optionally
 * loads a bottom banner from a remote request, and computes the preview and viewfinder rectangles
 * that the ScancodeController reads. Camera frames enter through onPreviewFrame, which samples
 * brightness to toggle the torch button and forwards frames to the scan controller only while the
 * handlePreviewFrame gate is open. startPreview and stopPreview open and close that gate, and
 * onPreResult closes it when a result arrives. Album picks return through onActivityResult and are
 * decoded by the scan controller, so setScanController, setScanMode and setIsScanActivity need to
 * be called before init and onCreateView, and onResume and onPause dereference the scan controller
 * without a null check.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.taobao.util.LogUtil;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.etao.feimagesearch.ImageSearchBridge;
import com.etao.feimagesearch.adapter.UTAdapter;
import com.etao.feimagesearch.intelli.IntelliDetectManger;
import com.etao.feimagesearch.ui.preview.PreviewManager2;
import com.etao.imagesearch.component.preview.AlbumImageVO;
import com.etao.imagesearch.component.preview.DefaultPreviewListener;
import com.etao.imagesearch.component.preview.PreviewManager;
import com.taobao.android.nav.Nav;
import com.taobao.android.task.Coordinator;
import com.taobao.databoard.utils.DataBoardUtil;
import com.taobao.homeai.permission.PermissionRequester;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.DataBoardConfig;
import com.taobao.taobao.R;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.gateway.object.ScanMode;
import com.taobao.taobao.scancode.gateway.object.ScanViewType;
import com.taobao.taobao.scancode.gateway.object.ScancodeBannerInfo;
import com.taobao.taobao.scancode.gateway.object.ScancodeBannerRequest;
import com.taobao.taobao.scancode.gateway.util.PreviewController;
import com.taobao.taobao.scancode.gateway.util.ScancodeController;
import com.taobao.taobao.scancode.gateway.util.ScancodeFlags;
import com.taobao.scancode.ScanHistoryActivity;
import com.taobao.taobao.scancode.history.object.ScanList;
import com.taobao.taobao.scancode.huoyan.util.HuoyanToastUtil;
import com.taobao.taobao.scancode.scanactivity.activity.ScanActivityDetailFragment;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.IndicatorView;
import com.taobao.uikit.component.LoopViewPager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import app.support.TabBarHost;
import app.support.HintToastHelper;
import app.support.ScreenAdapter;
import app.support.ScanLogger;
import app.support.ImageEventListener;
import app.support.ImageEvent;
import app.support.ImageSuccessEvent;
import app.support.ScancodeGlobalState;
import app.support.ImageUtils;
import app.support.FeatureSwitch2;
import app.support.ScanHistoryStore;
import app.support.ScanTracker;

@Keep
public class CaptureViewController implements IntelliDetectManger.IntelliDetectCallback, PreviewController {
    /**
     * Passed to the album picker in decodeQRFromAlbum and matched again in onActivityResult, so
     * both sides must keep the same value or album results are ignored.
     */
    protected static final int REQUEST_CODE_GET_ALBUM_4_DECODE = 1;

    private static final String TAG = "CaptureCodeFragmentV2";

    /**
     * setPageName picks this name when isScanActivity is true and PAGE_NAME_DEFAULT otherwise,
     * then reports the choice to the analytics tracker.
     */
    public static final String PAGE_NAME_ACTIVITY = "HuoyanPark";
    public static final String PAGE_NAME_DEFAULT = "ScanHome";


    /**
     * Host fragment that supplies the activity, context, resources and child fragment manager for
     * every view and fragment this controller creates.
     */
    private Fragment mFragment;
    /**
     * Compared against FRIEND in initScanViewType, and by the history and help header setup to
     * hide those buttons.
     */
    private ScanMode scanMode; // 初次进入扫一扫的模式
    /**
     * Set only to FRIEND when scanMode is FRIEND; otherwise it stays null and is passed to the
     * viewfinder fragment as null.
     */
    private ScanViewType mCurrentScanViewType;
    /**
     * Created on the first click of the viewfinder top area and reused on later clicks, so the
     * detail fragment is added to the child manager at most once per successful init.
     */
    private ScanActivityDetailFragment scanActivityDetailFragment;
    private ScanViewFragmentV2 scanViewFragment;
    private TabBarHost.TabBarController mTabBarController;
    private ScancodeController mScanController;
    private CharSequence callbackAction;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isScanActivity;
    private ResultViewController mResultViewController;
    private CameraManager mCameraManager;
    /**
     * Makes the history "not updated" hint show at most once for the lifetime of this controller,
     * even if updateHisView runs again.
     */
    private boolean showNetworkErrTip = false;
    private String pageName = PAGE_NAME_DEFAULT;
    private String activityId;
    private String desc;
    private IntelliDetectManger mDetectManger;
    private TUrlImageView mAlbumView;
    /**
     * Defaults for the help button; initConfig overwrites all three from remote config before
     * updateScanHelpView reads them.
     */
    private String helpUrl = "";
    private String isHelp = "true";
    private int countdown = 12;

    /**
     * 扫码视图底部banner
     */
    private Banner mBanner;

    /**
     * Gate for forwarding camera frames to the scan controller; startPreview sets it, while
     * stopPreview and a successful onPreResult clear it.
     */
    private boolean handlePreviewFrame;
    /**
     * Zero or less means the format is not yet known; onPreviewFrame fills it from the camera
     * parameters on the first frame and keeps that value afterwards.
     */
    private int mPreviewFormat;
    /**
     * Cached from the first frame's camera parameters; later frames reuse it without querying the
     * camera again.
     */
    private Camera.Size mPreviewSize;

    private ScancodeGlobalState scancodeGlobalState;
    /**
     * Minimum number of milliseconds between two brightness checks in handleDarkImage; initConfig
     * may replace the 1000 ms default with a remote value.
     */
    private long mDarkCheckInterval = 1000;
    private HashMap<String, String> mFestivalArgs = null;
    private View mRootView;
    /**
     * Counts calls to updateViewSize; the eleventh and later calls return before touching the
     * layout, which bounds the retry chain when the tab bar rect stays unavailable.
     */
    private int mMaxGetTabBarCount = 0;

    public CaptureViewController(Fragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Must run after setScanMode and setIsScanActivity, because initScanViewType and setPageName
     * read both fields here. It also creates the result view controller that shows results inside
     * R.id.resultdisplay through the child fragment manager.
     */
    public void init() {
        initScanViewType();
        FragmentManager fragmentManager = mFragment.getChildFragmentManager();
        mResultViewController = new ResultViewController(R.id.resultdisplay,
                fragmentManager, mFragment.getActivity()) {
            @Override
            public void showResult(int type, String content, String extra) {
                super.showResult(type, content, extra);
            }

            @Override
            public void onResultShown() {
                super.onResultShown();
            }

            @Override
            public boolean onBackPressed() {
                return super.onBackPressed();
            }

            @Override
            public boolean closeAntiOriginResult() {
                return super.closeAntiOriginResult();
            }

            @Override
            protected void onResultClosed() {
                // The tab bar controller is queried before the base close logic runs; the returned
                // value is not used.
                if (mTabBarController != null) {
                    mTabBarController.isShowing();
                }
                super.onResultClosed();
            }

            @Override
            public void showTextResult(String response) {
                super.showTextResult(response);
            }

            @Override
            public void showAntiFakeResult(BlueStarResponseDataNew data) {
                super.showAntiFakeResult(data);
            }
        };

        // Hands this controller to the result view as its PreviewController, giving it access to
        // startPreview and stopPreview.
        mResultViewController.setPreviewController(this);
    }

    public void setIsScanActivity(boolean isScanActivity) {
        this.isScanActivity = isScanActivity;
    }

    public void setCallbackAction(String callbackAction) {
        this.callbackAction = callbackAction;
    }

    public void setTabBarController(TabBarHost.TabBarController tabBarController) {
        this.mTabBarController = tabBarController;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.mCameraManager = cameraManager;
    }

    public void setActivityId(String id) {
        this.activityId = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * If onStart already created a detect manager, it is attached to the newly supplied controller
     * so the two stay paired.
     */
    public void setScanController(ScancodeController controller) {
        this.mScanController = controller;
        if (mDetectManger != null) {
            this.mScanController.setIntelliDetectManger(mDetectManger);
        }
    }

    public void setForbidPreviewDetect(boolean forbid) {
        if (mScanController != null) {
            mScanController.setForbidPreviewDetect(forbid);
        }
    }

    public void setScanMode(ScanMode mode) {
        this.scanMode = mode;
    }

    /**
     * Refreshes the page name, since isScanActivity may have been set after init, and opens the
     * frame gate.
     */
    public void onCreate() {
        Log.e(TAG, "onCreate");
        setPageName();
        startPreview();
    }

    public ResultViewController getResultViewController() {
        return mResultViewController;
    }


    /**
     * 设置节日参数，可为空
     */
    public void setFestivalArgs(HashMap<String, String> args) {
        this.mFestivalArgs = args;
    }

    public HashMap<String, String> getFestivalArgs() {
        return this.mFestivalArgs;
    }

    /**
     * The root view is stored first because initViews, the banner helpers and the rect
     * calculations all look up children through mRootView.
     */
    public void onCreateView(View rootView) {
        this.mRootView = rootView;
        if (mScanController != null) {
            mScanController.setRootView(mRootView);
        }
        initViews(); // 初始化视图控件，添加事件监听

        // Any exception from the banner setup is printed and swallowed, so a missing banner view
        // or a bad layout param cast does not abort view creation.
        try {
            // 未开启 bannerV2 时隐藏 banner
            if (!FeatureSwitch2.isBannerV2Enabled()) {
                hideBannerV2();
                ScanLogger.log("Hide old bannerV2");
            } else {
                addBannerV2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideBannerV2() {

        mBanner = (Banner) mRootView.findViewById(R.id.scancode_bottom_banner);
        mBanner.setVisibility(View.GONE);

    }

    /**
     * Shows the banner container at a scaled fixed size and then fills it asynchronously from a
     * remote request; until a successful response arrives, the container is visible with no pages.
     */
    private void addBannerV2() {

        mBanner = (Banner) mRootView.findViewById(R.id.scancode_bottom_banner);
        mBanner.setVisibility(View.VISIBLE);

        // Assumes the parent layout gives the banner MarginLayoutParams; width and height come
        // from dimension resources scaled through ImageUtils.scaleSize.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBanner.getLayoutParams();
        params.width = (int) ImageUtils.scaleSize(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.scancode_bannerV2_width));
        params.height = (int) ImageUtils.scaleSize(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.scancode_bannerV2_height));
        mBanner.setLayoutParams(params);


        ScancodeBannerRequest request = new ScancodeBannerRequest();
        request.bizType = "scancodeBannerInfo";


        // The result arrives in the listener; onError and onSystemError leave the banner in the
        // state set above.
        RemoteBusiness.build(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (mtopResponse.getDataJsonObject() == null) {
                        return;
                    }

                    JSONObject json = mtopResponse.getDataJsonObject();
                    JSONArray jsonArray = null;
                    // A missing "infos" key, or a value that is not a JSON array, leaves jsonArray
                    // null, and the method returns below.
                    try {
                        jsonArray = (JSONArray) json.get("infos");
                    } catch (Throwable e) {
                    }

                    if (jsonArray == null || jsonArray.length() <= 0) {
                        return;
                    }

                    final List<ScancodeBannerInfo> list = new ArrayList<>();

                    // A parse failure keeps the items already added: if the third entry lacks
                    // "link", getString throws, the loop stops, and two banners are shown.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ScancodeBannerInfo bannerInfo = new ScancodeBannerInfo();
                            bannerInfo.pic = jsonObject.getString("pic");
                            bannerInfo.link = jsonObject.getString("link");
                            bannerInfo.id = jsonObject.getString("id");

                            list.add(bannerInfo);
                        }
                    } catch (Throwable e) {
                    }

                    if (list.size() <= 0) {
                        return;
                    }

                    // Builds one ImageView per banner entry; index and bannerInfo are captured as
                    // finals for the image callback and the click handler.
                    final List<ImageView> imageViews = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        final int index = i;
                        final ScancodeBannerInfo bannerInfo = list.get(index);
                        final ImageView imageView = new ImageView(mFragment.getContext());
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The image loads asynchronously; only a final, non-intermediate drawable
                        // with a bitmap is applied, and a null bitmap reports false to the loader.
                        Phenix.instance().with(Globals.getApplication()).load(bannerInfo.pic).succListener(new ImageEventListener() {
                            @Override
                            public boolean onHappen(ImageEvent imageEvent) {
                                return handleSuccess((ImageSuccessEvent) imageEvent);
                            }

                            public boolean handleSuccess(ImageSuccessEvent event) {
                                if (event.getDrawable() != null && !event.isIntermediate()) {
                                    Bitmap bitmap = event.getDrawable().getBitmap();
                                    if (bitmap == null) {
                                        return false;
                                    }
                                    imageView.setImageBitmap(bitmap);
                                }

                                return true;
                            }
                        }).fetch();

                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Click tracking uses 1-based positions: a click on the third
                                // banner sends "bannerclick3" with an spm ending in ".3" and that
                                // entry's id, then navigates to its link.
                                TBS.a_2.b(PAGE_NAME_DEFAULT, CT.Button, "bannerclick" +
                                        (index + 1),
                                        "spm=a211br.9612298.2." + (index + 1) + "," +
                                                "activityId=" + bannerInfo.id);
                                Nav.from(mFragment.getActivity()).toUri(bannerInfo.link);
                            }
                        });
                        imageViews.add(imageView);
                    }

                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setRatio(0.2631579f);
                    mBanner.setAutoScroll(true);

                    // The inflated layout provides the pager and indicator; the pager gets the
                    // same scaled size as the banner container.
                    final View bannerView = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.layout_scan_code_banner,
                            null);
                    LoopViewPager pager = (LoopViewPager) bannerView.findViewById(R.id.banner_pager);
                    ViewGroup.LayoutParams params = pager.getLayoutParams();
                    params.width = (int) ImageUtils.scaleSize(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.scancode_bannerV2_width));
                    params.height = (int) ImageUtils.scaleSize(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.scancode_bannerV2_height));
                    pager.setLayoutParams(params);
                    pager.setId(R.id.banner_pager);
                    final IndicatorView indicatorView = (IndicatorView) bannerView.findViewById(R.id.indicator_view);
                    indicatorView.setId(R.id.indicator_view);
                    indicatorView.setFocusColor(Color.WHITE);
                    indicatorView.setRadius(5);

                    mBanner.setLayout(bannerView);


                    // The first entry's exposure is tracked here with index 1; later exposures are
                    // tracked from onPageSelected.
                    HashMap<String, String> args = new HashMap<>();
                    args.put("spm", "a211br.9612298.2.1");
                    args.put("id", list.get(0).id);
                    EventTrackUtils.trackOriginalEvent("Page_ScanHome", "Show-Huodong1", args);

                    pager.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {

                            // The page index i reads list directly and is shown 1-based, so
                            // selecting page 2 tracks "Show-Huodong3" with the third entry's id
                            // and moves the indicator to index 2.
                            HashMap<String, String> args = new HashMap<>();
                            args.put("spm", "a211br.9612298.2." + (i + 1));
                            args.put("id", list.get(i).id);
                            EventTrackUtils.trackOriginalEvent("Page_ScanHome", "Show-Huodong" + (i + 1), args);
                            indicatorView.setIndex(i);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

                    // The adapter serves the fixed imageViews list: instantiateItem adds the
                    // cached view and returns that same view, so the identity check in
                    // isViewFromObject matches it.
                    mBanner.setAdapter(new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return imageViews.size();
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(imageViews.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            container.addView(imageViews.get(position));

                            return imageViews.get(position);
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        }).startRequest();
    }

    /**
     * Computes the camera preview rect and viewfinder width for the scan controller; unless the
     * legacy switch is on, it delegates to setRectParamsV2.
     */
    private void setRectParams() {
        // 更新取景框在屏幕中的位置
        if (!FeatureSwitch2.useLegacyRectParams()) {
            // 新方案
            setRectParamsV2();
            return;
        }
        try {

            // An UNSPECIFIED measure spec lets each view report its desired size instead of a
            // laid-out size.
            final int maxDimension = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int widthMeasureSpec = maxDimension;
            final int heightMeasureSpec = maxDimension;
            if (scanViewFragment != null && mRootView != null) {
                View viewfinderMainView = scanViewFragment.getViewfinderMain();
                if (viewfinderMainView != null) {
                    viewfinderMainView.measure(widthMeasureSpec, heightMeasureSpec);
                    int viewfinderMeasuredWidth = viewfinderMainView.getMeasuredWidth();
                    int viewfinderMeasuredHeight = viewfinderMainView.getMeasuredHeight();
                    mRootView.measure(widthMeasureSpec, heightMeasureSpec);
                    int measuredWidth = mRootView.getMeasuredWidth();
                    int measuredHeight = mRootView.getMeasuredHeight();
                    // The larger side becomes the width and the smaller the height, so the rect is
                    // landscape in any orientation: measuring 1080 by 2340 yields a 2340 by 1080
                    // rect.
                    int screenWidth = Math.max(measuredWidth, measuredHeight);
                    int screenHeight = Math.min(measuredWidth, measuredHeight);
                    mScanController.cameraPreviewRect = new Rect(0, 0, screenWidth,
                            screenHeight);
                    String rectInfo = "rectLeft:" + 0 + ",rectTop:" + 0 + ",screenWidth:" + screenWidth + ",screenHeight:" + screenHeight;
                    String viewfinderStr = "viewfinderMeasuredWidth:" + viewfinderMeasuredWidth + ",viewfinderMeasuredHeight:" + viewfinderMeasuredHeight;
                    // The viewfinder size handed to the scan controller is the larger of its
                    // measured width and height.
                    int width = viewfinderMeasuredWidth > viewfinderMeasuredHeight ? viewfinderMeasuredWidth : viewfinderMeasuredHeight;
                    mScanController.viewfinderHuoyanViewWidth = width;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses display metrics for the preview rect and the viewfinder's on-screen rect for its size,
     * rather than measuring views.
     */
    private void setRectParamsV2() {
        try {
            if (scanViewFragment != null && mRootView != null) {
                final View viewfinder = scanViewFragment.getViewfinderMain();
                if (viewfinder == null) {
                    return;
                }
                DisplayMetrics displayMetrics = ScreenAdapter.getDisplayMetrics(mRootView.getContext());

                // The orientation is normalized as in the legacy path: metrics of 1080 wide by
                // 2400 high give a preview rect of 0,0,2400,1080.
                int width = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
                int height = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
                ScanLogger.log("get window size: [%s,%s]", width, height);
                mScanController.cameraPreviewRect = new Rect(0, 0, width, height);
                // Before the first layout pass the visible rect is empty, so the update is retried
                // once from a posted runnable that runs after layout; an error in that retry is
                // only logged.
                if (!updateViewFinderRect(viewfinder)) {
                    viewfinder.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateViewFinderRect(viewfinder);
                            } catch (Throwable e) {
                                ScanLogger.log(e, "get viewfinder rect error");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the viewfinder's global visible rect and its larger side in the scan controller. For
     * example, a rect of (100,300,980,1180) gives 880 by 880 and a width of 880. It returns true
     * only when right and bottom are positive, meaning the view has a real on-screen position.
     */
    private boolean updateViewFinderRect(View viewfinderMainView) {
        Rect viewfinderRect = new Rect();
        viewfinderMainView.getGlobalVisibleRect(viewfinderRect);
        mScanController.viewfinderRect = viewfinderRect;
        ScanLogger.log("get viewfinder rect: " + viewfinderRect.toString());
        int width = viewfinderRect.right - viewfinderRect.left;
        int height = viewfinderRect.bottom - viewfinderRect.top;
        width = width > height ? width : height;
        mScanController.viewfinderHuoyanViewWidth = width;
        ScanLogger.log("get viewfinder width: " + mScanController.viewfinderHuoyanViewWidth);
        return viewfinderRect.right > 0 && viewfinderRect.bottom > 0;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        setRectParams();
    }

    /**
     * Order matters: the global state resumes first, then resumed() resets the task count and
     * decode flag and reopens the frame gate, then the rects are recomputed and the album preview
     * is shown.
     */
    public void onResume() {
        try {
            // 更新状态
            if (scancodeGlobalState != null) {
                scancodeGlobalState.onResume();
            }
            resumed();
            setRectParams();
            // 展示相册预览
            showAlbumPreview();
            FeatureSwitch2.Lifecycle.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A fresh detect manager is created on every start and paired with the scan controller. Its
     * view is added to view_intelli_preview at full width and height unless intelligent preview is
     * disabled by flag, and onStop undoes both steps.
     */
    public void onStart() {
        try {
            if (mScanController != null) {
                mScanController.isFragmentStarted = true;
                mDetectManger = IntelliDetectManger.createForSys(mFragment.getContext(), this);
                mScanController.setIntelliDetectManger(mDetectManger);
                if (!ScancodeFlags.isIntelliPreviewDisabled() && mDetectManger != null) {
                    View view = mDetectManger.getRootView();
                    if (view != null) {
                        ((ViewGroup) mRootView.findViewById(R.id.view_intelli_preview)).addView(view, -1, -1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the detect view, destroys the manager and unpairs it from the scan controller; any
     * exception here is ignored.
     */
    public void onStop() {
        try {
            if (mScanController != null) {
                mScanController.isFragmentStarted = false;
            }
            if (mDetectManger != null) {
                View view = mDetectManger.getRootView();
                ViewGroup viewGroup = (ViewGroup) mRootView.findViewById(R.id.view_intelli_preview);
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
                mDetectManger.onDestroy();
                mScanController.removeIntelliDetectManger();
            }
        } catch (Exception e) {
        }

    }

    /**
     * 展示相册预览
     */
    private void showAlbumPreview() {
        // Skipped until the album view exists, which happens only after onCreateView has run
        // initHeaders.
        if (mFragment == null ||
                mFragment.getActivity() == null ||
                mAlbumView == null) {
            return;
        }
        // Anchors the album thumbnail popup on the album button with offsets of -36 dp and 0,
        // opening downward.
        PreviewManager2.showPreview(
                mFragment.getActivity(),
                mAlbumView,
                -1 * ImageUtils.dpToPx(mFragment.getContext(), 36f),
                0,
                PreviewManager.Direction.down,
                new DefaultPreviewListener() {
                    @Keep
                    public void onClick(AlbumImageVO vo) {
                        UTAdapter.pageClickEvent(PAGE_NAME_DEFAULT, "PhotoClick");

                        Uri imgUri = vo.imgUri;

                        // A thumbnail without a content URI is ignored; otherwise its file path,
                        // orientation and URI string go to the scan controller's path decoder.
                        if (imgUri != null) {
                            final String imgUriStr = imgUri.toString();
                            mScanController.performDecodeFromPath(vo.imgFilePath, vo.getOrientation(), imgUriStr, mFragment.getActivity());
                        }
                    }

                    @Override
                    @Keep
                    public void onShow(AlbumImageVO vo) {
                        UTAdapter.pageClickEvent(PAGE_NAME_DEFAULT, "PhotoView");
                        super.onShow(vo);
                    }
                }
        );
    }

    /**
     * Drops the tab bar reference and destroys the result view; any throwable is ignored so
     * teardown continues.
     */
    public void onDestroy() {
        try {
            mTabBarController = null;

            mResultViewController.destroy();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Clears pending decode tasks and the success flag so a new session can produce a fresh
     * result, then reopens the frame gate.
     */
    private void resumed() {
        mScanController.setTaskCount(0);
        mScanController.setDecodeSuccess(false);
        startPreview();
    }

    public void onPause() {
        try {
            if (scancodeGlobalState != null) {
                scancodeGlobalState.onPause();
            }
            paused();
            stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the task count is reset here; the decode success flag is kept until the next resume.
     */
    private void paused() {
        mScanController.setTaskCount(0);
    }

    /**
     * Only album results are handled. A cancel or failure restarts the preview that
     * decodeQRFromAlbum stopped before opening the picker.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent, Context context) {
        if (requestCode == REQUEST_CODE_GET_ALBUM_4_DECODE) {
            // 相册返回判断
            if (resultCode != Activity.RESULT_OK) {
                startPreview();
                return;
            }
            TBS.a_2.a(pageName, CT.Button, "choosepic");
            handleGetAlbum4Decode(intent, context);
        }
    }

    public boolean closeAntiOriginDecodeResult() {
        return mResultViewController.closeAntiOriginResult();
    }

    /**
     * Uses the plain path decoder unless image-search album decoding is enabled. In that mode,
     * decoding runs only when preview detection is not forbidden and album decoding is not
     * disabled by flag; on Android P and later the content URI string is passed, and on older
     * versions the file path is passed.
     */
    private void handleGetAlbum4Decode(Intent intent, Context context) {
        Pair<String, Integer> p = getImagePathFromActivityResultIntent(intent);
        if (TextUtils.isEmpty(p.first)) {
            return;
        }
        if (!ScancodeFlags.useImageSearchAlbumDecode()) {
            mScanController.performDecodeFromPath(p.first, p.second, intent.getDataString(), context);
            return;
        }
        if (!mScanController.isForbidPreviewDetect() && (!ScancodeFlags.isAlbumDecodeDisabled())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //handled by ImageSearch
                mScanController.imageSearchDecodeAlbum(intent.getDataString(), p.second);
            } else {
                mScanController.imageSearchDecodeAlbum(p.first, p.second);
            }
        }
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        // Order matters: the bottom margin is set before the headers, and the headers load config
        // before the viewfinder fragment is added and screen adaptation runs.
        updateViewSize();

        initHeaders();

        initScanViewFragment();

        uiAdapter();

    }

    /**
     * Scales the scan_explorer and header groups for the current screen; failures are logged and
     * the views keep their unscaled layout.
     */
    private void uiAdapter() {
        try {
            ViewGroup temp = (ViewGroup) mRootView.findViewById(R.id.scan_explorer);
            ScreenAdapter.adapt(mRootView.getContext(), temp);
            ViewGroup temp2 = (ViewGroup) mRootView.findViewById(R.id.header);
            ScreenAdapter.adapt(mRootView.getContext(), temp2);
        } catch (Throwable tx) {
            ScanLogger.log(tx, "uiAdapter error");
        }
    }

    /**
     * Sets the bottom content's margin to the tab bar height, for example a tab bar from 2200 to
     * 2340 gives a margin of 140, so the content sits above the bar. While the rect is still null,
     * the root is hidden and the call is retried after the next layout, and the posted runnable
     * makes it visible again even after the attempt limit is reached.
     */
    private void updateViewSize() {
        try {
            if (null != mTabBarController) {
                Rect rect = mTabBarController.getTabBarRect();
                mMaxGetTabBarCount++;
                if (mMaxGetTabBarCount > 10) {
                    // 尝试超过10次直接return
                    return;
                }
                if (null != rect) {
                    ViewGroup viewGroup = (ViewGroup) mRootView.findViewById(R.id.scan_code_bottom_content);
                    FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
                    frameLp.bottomMargin = rect.bottom - rect.top;
                    viewGroup.setLayoutParams(frameLp);
                } else {
                    mRootView.setVisibility(View.INVISIBLE);
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateViewSize(); //再尝试一次
                                mRootView.setVisibility(View.VISIBLE);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Throwable tx) {
            ScanLogger.log(tx, "update View size error.");
        }
    }

    // 顶部动态配置
    private void initConfig() {
        String scancodeHelpData = OrangeConfig.getInstance().getConfig("android_scancode_client", "scancodeHelp", "");
        if (!TextUtils.isEmpty(scancodeHelpData)) {
            try {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(scancodeHelpData);
                if (json != null) {
                    helpUrl = json.getString("url");
                    isHelp = json.getString("isHelp");
                    countdown = json.getIntValue("countdown");
                }
            } catch (JSONException e) {
                LogUtil.log("scancodeHelp",
                        e.getMessage());
            }
        }

        // 暗光检测间隔
        try {
            // A non-numeric remote value throws a NumberFormatException, which is caught, so the
            // previous interval stays in effect.
            String intervalStr = OrangeConfig.getInstance().getConfig("scancode_top_tip", "dark_check_interval", "1000");
            mDarkCheckInterval = Long.valueOf(intervalStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only FRIEND mode sets a view type here; the page name is set at the same time so tracking
     * uses the right page from init onward.
     */
    private void initScanViewType() {
        if (scanMode == ScanMode.FRIEND) {
            mCurrentScanViewType = ScanViewType.FRIEND;
        }

        // 设置页面名称
        setPageName();
    }

    /**
     * 设置页面名称
     */
    private void setPageName() {

        if (isScanActivity) {
            pageName = PAGE_NAME_ACTIVITY;
        } else {
            pageName = PAGE_NAME_DEFAULT;
        }
        // The analytics tracker is told the page name against the host activity, so later events
        // are attributed to this page.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(mFragment.getActivity(), pageName);
    }

    /**
     * Returns the default page name if pageName is somehow empty.
     */
    public String getPageName() {
        if (TextUtils.isEmpty(pageName)) {
            return PAGE_NAME_DEFAULT;
        }
        return pageName;
    }

    /**
     * The viewfinder fragment is fully configured before its add transaction;
     * commitAllowingStateLoss lets the add go through even after the host has saved its state.
     */
    private void initScanViewFragment() {
        scanViewFragment = new ScanViewFragmentV2();
        scanViewFragment.setScanActivity(isScanActivity);
        scanViewFragment.setScancodeMode(scanMode);
        scanViewFragment.setCurrentScanViewType(mCurrentScanViewType);
        scanViewFragment.setCameraManager(mCameraManager);
        mFragment.getChildFragmentManager().beginTransaction()
                .add(R.id.viewfinder_fragment, scanViewFragment, "viewfinder_fragment").commitAllowingStateLoss();

        scanViewFragment.setDescription(desc);

        scanViewFragment.setViewfinderTopClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click creates the detail fragment and adds it only if its init
                // succeeds; later clicks re-show it if it has been hidden.
                if (scanActivityDetailFragment == null) {
                    scanActivityDetailFragment = new ScanActivityDetailFragment();
                    boolean success = scanActivityDetailFragment.init(activityId, desc);
                    if (!success) {
                        return;
                    }
                    mFragment.getChildFragmentManager().beginTransaction()
                            .add(R.id.scan_activity_info_layout, scanActivityDetailFragment, "scan_activity_fragment")
                            .commitAllowingStateLoss();
                } else if (scanActivityDetailFragment.isHidden()) {
                    mFragment.getChildFragmentManager().beginTransaction()
                            .show(scanActivityDetailFragment).commitAllowingStateLoss();
                }
            }
        });

        // A non-empty "scan_view_finder_background_url" festival argument replaces the viewfinder
        // background.
        if (getFestivalArgs() != null &&
                !TextUtils.isEmpty(getFestivalArgs().get("scan_view_finder_background_url"))
        ) {
            scanViewFragment.setViewFinderBackground(getFestivalArgs().get("scan_view_finder_background_url"));
        }

    }

    /**
     * Wires the back button to finish the host activity unless it is already finishing, then loads
     * config before updateHeaders, because the help button reads isHelp and helpUrl.
     */
    private void initHeaders() {
        /************************** 初始化head start ****************************************/
        final View backBtn = mRootView.findViewById(R.id.back);
        DataBoardUtil.setSpmTag(backBtn, "a211br.9612298.1.1");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TBS.a_2.b(pageName, CT.Button, "Back",
                        "spm=a211br.9612298.1.1");
                if (!mFragment.getActivity().isFinishing()) {
                    mFragment.getActivity().finish();
                }
            }
        });

        initConfig();

        updateHeaders();
    }

    private void updateHeaders() {
        updateHeadAlbumView();// 相册
        updateHisView();// 历史
        updateScanHelpView(); // 帮助
    }

    /**
     * Clicking the album button requests external storage read permission and opens the album only
     * once it is granted; a denial does nothing. The button is hidden in scan-activity mode.
     */
    private void updateHeadAlbumView() {
        // 相册
        mAlbumView = (TUrlImageView) mRootView.findViewById(R.id.gallery);
        mAlbumView.setImageUrl("https://img.alicdn.com/imgextra/i2/O1CN01p8Clh21E8eFPYdEVN_!!6000000000307-2-tps-72-72.png");
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(mAlbumView, "a211br.9612298.1.4");
        }

        mAlbumView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PermissionRequester
                                .request(mFragment.getActivity(),
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                                .setMessage("\u5f53\u60a8\u4f7f\u7528\u76f8\u518c\u65f6\u9700\u8981\u7528\u5230\u8bfb\u53d6\u6743\u9650")
                                .onGranted(new Runnable() {
                                    @Override
                                    public void run() {
                                        decodeQRFromAlbum();
                                    }
                                })
                                .onDenied(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                })
                                .start();
                    }

                });
        if (isScanActivity) {
            mAlbumView.setVisibility(View.GONE);
        } else {
            mAlbumView.setVisibility(View.VISIBLE);
        }
    }

    // 历史记录
    private void updateHisView() {

        TUrlImageView histView = (TUrlImageView) mRootView.findViewById(R.id.scan_history);
        histView.setImageUrl("https://img.alicdn.com/imgextra/i1/O1CN01msSoex21RLaptENYe_!!6000000006981-2-tps-72-72.png");
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(histView, "a211br.9612298.1.5");
        }
        histView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击埋点
                TBS.a_2.b(pageName, CT.Button,
                        "History", "spm=a211br.9612298.1.5");

                Intent intent = new Intent(mFragment.getActivity().getApplicationContext(), ScanHistoryActivity.class);
                mFragment.startActivity(intent);

            }

        });

        ScanList historyInfo = ScanHistoryStore.load(mFragment.getActivity().getApplication());
        boolean netWorkConnected = android.taobao.util.NetworkUtil.isNetworkAvailable(mFragment.getActivity().getApplicationContext());
        // When the stored history records no network but the device is now online, a hint is shown
        // once and the flag is saved as available, so later loads skip the hint.
        if (!historyInfo.isNetworkAvailable() && netWorkConnected) {
            if (showNetworkErrTip) {
                return;
            } else {
                showNetworkErrTip = true;
            }
            HintToastHelper.show(mFragment.getActivity().getLayoutInflater(), mFragment.getActivity().getApplicationContext(), mFragment.getResources().getString(R.string.scan_history_not_update));
            historyInfo.setNetworkAvailable(true);
            ScanHistoryStore.save(mFragment.getActivity().getApplication(), historyInfo);
        }
        if (ScanMode.FRIEND.matches(scanMode) || isScanActivity) {
            histView.setVisibility(View.GONE);
        } else {
            histView.setVisibility(View.VISIBLE);
        }
    }

    // 帮助
    private void updateScanHelpView() {

        final View scanHelpView = mRootView.findViewById(R.id.scan_help);
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(scanHelpView, "a211br.9612298.1.2");
        }
        // Only the exact string "false" hides the button; null or any other value keeps it, though
        // it is still hidden in FRIEND or scan-activity mode.
        if ("false".equals(isHelp)) {
            scanHelpView.setVisibility(View.GONE);
        } else {
            scanHelpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TBS.a_2.b(pageName, CT.Button,
                            "Help", "spm=a211br.9612298.1.2");
                    ScanTracker.getInstance().track("Click_Help");
                    // With an empty or null help URL, a click only records the tracking events and
                    // does not navigate.
                    if (!TextUtils.isEmpty(helpUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comeFromType", "scan");
                        Nav.from(mFragment.getActivity()).withExtras(bundle).toUri(helpUrl);
                    }

                }

            });
            if (ScanMode.FRIEND.matches(scanMode) || isScanActivity) {
                scanHelpView.setVisibility(View.GONE);
            } else {
                scanHelpView.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * The preview is stopped first so frames are not decoded while the picker is open;
     * onActivityResult restarts it or starts a decode. If the picker fails to launch, the preview
     * restarts and a toast suggests another way to scan.
     */
    public void decodeQRFromAlbum() {
        stopPreview();
        try {
            TBS.a_2.b(pageName, CT.Button, "Album", "spm=a211br.9612298.1.4");
            ImageSearchBridge.startAlbum(mFragment, "sys_album", REQUEST_CODE_GET_ALBUM_4_DECODE);
        } catch (Exception e) {
            try {
                startPreview();
                HuoyanToastUtil.show(mFragment.getActivity(), mFragment.getResources().getString(R.string.select_another_way_to_scan));
            } catch (Throwable ignore) {
            }
        }

    }

    /**
     * 从相册返回的 intent 中取出图片路径和方向
     */
    private Pair<String, Integer> getImagePathFromActivityResultIntent(Intent activityResultIntent) {
        try {
            if (null != activityResultIntent && null != activityResultIntent.getData()) {

                Log.e(TAG, "the patch of 201224_patch is enable...");

                Uri uri = Uri.parse(activityResultIntent.getStringExtra("album_image_path"));

                // 尝试将uri转换成路径
                String path = null;
                if ("file".equals(uri.getScheme())) {
                    path = uri.getPath();
                } else {
                    String[] mediaStoreImagesMediaColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = mFragment.getActivity().managedQuery(uri,
                            mediaStoreImagesMediaColumn, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                }

                File file = new File(path);
                if (file.exists()) {
                    path = file.getAbsolutePath();
                } else {
                    path = "";
                }
                return new Pair<String, Integer>(path, activityResultIntent.getIntExtra("album_image_orientation", 0));
            }
        } catch (Exception e) {
            LogUtil.log(TAG, "get image error:" + e.getLocalizedMessage());
        }
        return new Pair<String, Integer>("", 0);
    }

    //PreviewController.

    @Override
    public void startPreview() {
        handlePreviewFrame = true;

        // 更新状态
        if (scancodeGlobalState != null) {
            scancodeGlobalState.onPreviewStarted();
        }
    }

    @Override
    public void stopPreview() {
        handlePreviewFrame = false;
        // 更新状态
        if (scancodeGlobalState != null) {
            scancodeGlobalState.onPreviewStopped();
        }
    }
    //PreviewController end.

    public void onPreviewFrame(final byte[] data, Camera camera) {
        try {
            if (mPreviewSize == null) {
                mPreviewSize = camera.getParameters().getPreviewSize();
            }
            if (mPreviewFormat <= 0) {
                mPreviewFormat = camera.getParameters().getPreviewFormat();
            }

            handleDarkImage(data, mPreviewSize.width, mPreviewSize.height);

            if (handlePreviewFrame) {
                mScanController.onPreviewFrame(data, mPreviewSize.width, mPreviewSize.height, mPreviewFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private long lastCheckDarkPreviewImageTs = 0;

    /**
     * Skips the check until the configured interval has passed, so with 1000 ms and a last check
     * at 5000, a frame at 5400 is skipped and one at 6000 is checked. The analysis runs on a
     * background task, and the torch button is updated back on the main thread.
     */
    private void handleDarkImage(final byte[] data, final int width, final int height) {
        if ((System.currentTimeMillis() - lastCheckDarkPreviewImageTs) < mDarkCheckInterval) {
            return;
        }
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                lastCheckDarkPreviewImageTs = System.currentTimeMillis();
                final boolean isDark = ImageUtils.isDarkImage(data, width, height);

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The torch button stays visible while the torch is on, even in bright
                            // scenes, so it can still be switched off.
                            if (isDark || scanViewFragment.getTorchStatus()) {
                                scanViewFragment.changeTorchVisible(true);
                            } else {
                                scanViewFragment.changeTorchVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

    }

    /**
     * Tells the scan controller that the detect manager has finished preparing.
     */
    @Override
    public void onPrepared() {
        if (mScanController != null) {
            mScanController.setDetectMangerPrepared();
        }
    }

    @Override
    public boolean onPreResult() {

        // Starts a location request on a background task; a successful fix is only reported to
        // tracking and does not affect this method's return value.
        Coordinator.execute(new Runnable() {
            private String longitude;
            private String latitude;

            @Override
            public void run() {
                longitude = "";
                latitude = "";
                TBLocationClient.a(mFragment.getActivity()).a(new TBLocationOption(), new com.taobao.location.client.a_2() {
                    @Override
                    public void onLocationChanged(final TBLocationDTO tbLocationDTO) {
                        if (tbLocationDTO != null && tbLocationDTO.isNavSuccess()) {
                            try {
                                longitude = tbLocationDTO.getLongitude();
                                latitude = tbLocationDTO.getLatitude();
                                TBS.a_2.b(pageName, CT.Button, "Button-CodeRecognize-Object",
                                        "content=", "type=", "longitude="
                                                + longitude, "latitude=" + latitude);
                            } catch (Exception e) {
                            }
                        }
                    }
                }, Looper.getMainLooper());
            }
        });


        // Only the first result after startPreview is accepted: it closes the gate and returns
        // true, and a second result before the next startPreview returns false.
        if (handlePreviewFrame) {
            handlePreviewFrame = false;
            LogUtil.log(TAG, "onPreResult return true");
            return true;
        } else {
            LogUtil.log(TAG, "onPreResult return false");
            return false;
        }
    }

    //IntelliDetectCallback begin.
    @Override
    public void onDetectAppear() {
        if (scanViewFragment != null) {
            scanViewFragment.hide();
        }
    }

    @Override
    public void onDetectDisappear() {
        if (scanViewFragment != null) {
            scanViewFragment.show();
        }
    }
    //IntelliDetectCallback end.


    /********************************************* scancodeGlobalState start ***************************************************************/
    void setScancodeGlobalState(ScancodeGlobalState scancodeGlobalState) {
        this.scancodeGlobalState = scancodeGlobalState;
    }

    /**
     * Reports a successful decode with its text to the global state, if one is set.
     */
    void notifyDecodeSuccess(String result) {
        if (scancodeGlobalState != null) {
            scancodeGlobalState.onDecodeResult(true, result);
        }
    }

    /********************************************* scancodeGlobalState end *****************************************************************/

}
