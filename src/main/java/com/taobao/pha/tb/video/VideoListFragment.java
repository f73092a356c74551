/*
 * Hosts a full-screen short-video list as one page of a tabbed or view-pager container. A remote
 * flag is read once, and at attach time it picks either the legacy VideoController or the
 * MultiTabVideoController. The URL and key built by newInstance feed the page model, which then
 * feeds the chosen controller through the shared mValueSpace. onStart, onResume, onPause, onStop,
 * onDestroy and the visibility helpers all branch on that same flag and forward to whichever
 * controller exists. Visibility changes drive playback, UT page tracking and
 * "pageappear"/"pagedisappear" events sent to the worker and the page view. Tracking properties
 * from a URL update answer getPageProperties callers, and queued callers are flushed once.
 */
package com.taobao.pha.tb.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.interactive_common.video.TBVideoInitHelper;
import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.track.UTCallback;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.phacontainer.PHAContainerApi;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAPage;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.phacontainer.ManifestLoader;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPagerPage;
import com.taobao.pha.core.tabcontainer.PagePropertiesReader;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PHAUtils;
import com.taobao.pha.core.ResultCallback;
import com.taobao.video.Configs;
import com.taobao.video.Constants;
import com.taobao.video.MultiTabVideoController;
import com.taobao.video.VideoController;
import com.taobao.video.adapterimpl.TBVideoInit;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoListFragment extends AbstractPageFragment implements
    PHAPage, ViewPagerPage, PagePropertiesReader {
    private static final String TAG = "VideoListFragment";

    private ViewGroup mRootView;
    /**
     * Key/value store handed to whichever controller is built. The init methods fill it with
     * scene, mute and URL entries before constructing the controller, and updatePageModel later
     * writes the new URL into it.
     */
    private ValueSpace mValueSpace = new ValueSpace(null, TAG);
    private VideoController mVideoController;
    private MultiTabVideoController mMultiTabVideoController;
    /**
     * Stays -1 until the container calls setPageIndex; in this class it is only returned and
     * logged.
     */
    private int mPageIndex = -1;
    private PHAContainerModel.Page mPageModel = new PHAContainerModel.Page();
    /**
     * Guards the one-time onCreate of the legacy controller, because addVideoController runs on
     * every fresh view and every time the page becomes visible.
     */
    private boolean mCreated = false;
    /**
     * Tracking properties returned by a controller's updateUri. While this is null,
     * getPageProperties queues its callers in mDataCallbacks instead of answering them.
     */
    private Map mUTProperties;
    private List<ResultCallback> mDataCallbacks = new ArrayList<>();
    private UTCallback mUtDelegateCallback;
    /**
     * Set by notifyDataSetChanged; nothing in this class resets it.
     */
    private boolean isDataSetChanged = false;
    /**
     * Set in onCreate from the manifest's worker-preload flag. When true, onResume and
     * setWebViewVisible skip native UT page tracking.
     */
    private boolean mDisableNativeStatistic = false;
    /**
     * When true, the legacy VideoController path is used; otherwise the MultiTabVideoController
     * path is used.
     */
    private boolean mIsDegradeToOld;
    /**
     * Makes readDegradeConfig run only once, so the controller choice cannot change between calls.
     */
    private boolean mHasReadDegradeConfig;

    /**
     * Returns null for a null map. The height is unboxed from the map value, so a map without
     * "tab_header_height" throws NullPointerException. The URL is stored under the PAGE_URL
     * content-key name, which is the key onAttach reads back.
     */
    @Keep
    public static VideoListFragment newInstance(Map initProperties) {
        if (null != initProperties) {
            String pageUrl = (String)initProperties.get("page_url");
            String pageKey = (String)initProperties.get("page_key");
            int tabHeight = (int)initProperties.get("tab_header_height");

            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_header_height", tabHeight);
            bundle.putString(Constants.CONTENT_KEY.PAGE_URL.getName(), pageUrl);
            bundle.putString("page_key", pageKey);
            fragment.setArguments(bundle);
            return fragment;
        }

        return null;
    }

    /**
     * The controller builders below need a FragmentActivity host and a non-empty pagePath. Without
     * them no controller is made, and every later video call in this class becomes a no-op.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mPageModel.pagePath = bundle.getString(Constants.CONTENT_KEY.PAGE_URL.getName());
            mPageModel.key = bundle.getString("page_key");
        }

        // Has to run before the branch below, because mIsDegradeToOld decides which controller is
        // built and every later lifecycle call relies on the same value.
        readDegradeConfig();

        TBVideoInit.init(context.getApplicationContext());
        TBVideoInitHelper.ensureVideoSDKInitialized(context.getApplicationContext());
        if (mIsDegradeToOld) {
            initVideoController();
        } else {
            // Only the multi-tab path applies adapter config to mValueSpace, and it does so before
            // initTabVideoController adds its own entries.
            TBVideoInitHelper.initAdapterConfig(mValueSpace);
            initTabVideoController();
        }
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so an absent or
     * malformed value keeps the multi-tab controller.
     */
    private void readDegradeConfig() {
        if (mHasReadDegradeConfig) {
            return;
        }
        mHasReadDegradeConfig = true;

        String is618DegradeToOld =  OrangeConfig.getInstance().getConfig(
                "ShortVideo",
                "is618DegradeToOldController",
                "false"
        );

        mIsDegradeToOld = Boolean.parseBoolean(is618DegradeToOld);
    }

    /**
     * Builds the controller at most once, guarded by the null check. Here the page URL is stored
     * as a parsed Uri under Configs.PAGE_URL, whereas the legacy path stores the raw string under
     * the PAGE_URL content key.
     */
    private void initTabVideoController() {
        if (getContext() instanceof FragmentActivity
                && !TextUtils.isEmpty(mPageModel.pagePath)
                && null == mMultiTabVideoController
                ) {
            mValueSpace.put(Constants.CONTENT_KEY.BIZ_GROUP_NAME, "shortvideo");
            mValueSpace.put(Constants.CONTENT_KEY.VIDEO_PLAY_SCENES, "videoFullScreen");
            mValueSpace.put(Configs.CONTEXT, getContext());

            mValueSpace.put(Configs.TOP_LAYOUT_HIDE, true);

            mValueSpace.put(Configs.ONLY_SINGLE_TAB, true);

            String config = OrangeConfig.getInstance().getConfig(
                    "ShortVideo",
                    "is618MuteByDefault",
                    "false"
            );
            // This comparison is case-sensitive, unlike readDegradeConfig: a value of "TRUE" would
            // not enable muting, while the same text does select the legacy controller there.
            if ("true".equals(config)) {
                mValueSpace.put(Constants.CONTENT_KEY.MUTE_BY_DEFAULT_FLAG, "mute");
                mValueSpace.put(Constants.CONTENT_KEY.SHOW_MUTE_BUTTON, true);
            }

            mValueSpace.put(Configs.PAGE_URL, Uri.parse(mPageModel.pagePath));

            mMultiTabVideoController = new MultiTabVideoController(
                    (FragmentActivity) getContext(), mValueSpace, new UTCallback(){});
        }
    }

    /**
     * The legacy controller receives this fragment and its child fragment manager, so it hosts its
     * views inside this fragment.
     */
    private void initVideoController() {
        if (getContext() instanceof FragmentActivity
                && !TextUtils.isEmpty(mPageModel.pagePath)
                && null == mVideoController
                ) {
            mValueSpace.put(Constants.CONTENT_KEY.BIZ_GROUP_NAME, "shortvideo");
            mValueSpace.put(Constants.CONTENT_KEY.VIDEO_PLAY_SCENES, "videoFullScreen");

            String config = OrangeConfig.getInstance().getConfig(
                    "ShortVideo",
                    "is618MuteByDefault",
                    "false"
            );
            if ("true".equals(config)) {
                mValueSpace.put(Constants.CONTENT_KEY.MUTE_BY_DEFAULT_FLAG, "mute");
                mValueSpace.put(Constants.CONTENT_KEY.SHOW_MUTE_BUTTON, true);
            }

            mValueSpace.put(Constants.CONTENT_KEY.PAGE_URL, mPageModel.pagePath);

            mVideoController = new VideoController((FragmentActivity) getContext(),
                    this, this.getChildFragmentManager(), mValueSpace);
            mVideoController.setUTDelegateCallback(new VideoController.UTDelegateCallback() {
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root view must be detached from its previous parent before it is returned.
        // Ending the view transition first stops a pending removal animation from keeping it
        // attached. Only this view is removed from that parent; its other children stay.
        if (null != mRootView) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).endViewTransition(mRootView);
                ((ViewGroup) parent).removeView(mRootView);
            }
            return mRootView;
        }

        // On first creation the dark root gets the controller view only if the page is already
        // visible. Otherwise setUserVisibleHint(true) attaches it later through getView().
        ViewGroup rootView = new FrameLayout(getContext());
        rootView.setBackgroundColor(Color.parseColor("#21292D"));
        if (this.getUserVisibleHint()) {
            addVideoController(rootView);
        }

        mRootView = rootView;
        return mRootView;
    }

    @Override
    public PageContainer getWebView() {
        return null;
    }

    /**
     * Only records the change; the container reads it back through isDataSetChanged.
     */
    @Override
    public void notifyDataSetChanged() {
        isDataSetChanged = true;
    }

    @Override
    public boolean isDataSetChanged() {
        return isDataSetChanged;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Playback resumes only for the visible page, so off-screen pages kept alive by a pager
        // stay paused while their hosting activity resumes.
        if (mIsDegradeToOld) {
            if (mVideoController != null && this.getUserVisibleHint()) {
                mVideoController.onResume();
                if (!mDisableNativeStatistic) {
                    updateUTPageProperties()
                    ;
                }
            }
        } else {
            if (mMultiTabVideoController != null && this.getUserVisibleHint()) {
                mMultiTabVideoController.resume();
                if (!mDisableNativeStatistic) {
                    updateUTPageProperties();
                }
            }
        }

        // The payload is url, key and type "short_video". onPause and setUserVisibleHint build the
        // same payload, so a visible page can receive "pageappear" both here and from its
        // visibility change.
        if (this.getUserVisibleHint()) {
            JSONObject properties = new JSONObject();
            if (mPageModel != null) {
                properties.put("url", mPageModel.pagePath);
                properties.put("key", mPageModel.key);
            }
            properties.put("type", "short_video");

            sendEventToPHAWorker("pageappear", properties);
            sendEventToPageView("pageappear", properties, null);
        }
    }

    /**
     * Mirrors onResume. Only a visible page pauses its controller and reports "pagedisappear".
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mIsDegradeToOld) {
            if (mVideoController != null && this.getUserVisibleHint()) {
                mVideoController.onPause();
            }
        } else {
            if (mMultiTabVideoController != null && this.getUserVisibleHint()) {
                mMultiTabVideoController.pause();
            }
        }

        if (this.getUserVisibleHint()) {
            JSONObject properties = new JSONObject();
            if (mPageModel != null) {
                properties.put("url", mPageModel.pagePath);
                properties.put("key", mPageModel.key);
            }
            properties.put("type", "short_video");

            sendEventToPHAWorker("pagedisappear", properties);
            sendEventToPageView("pagedisappear", properties, null);
        }
    }

    /**
     * Releases the controller and nulls it, so a later destroy() or repeated call skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mIsDegradeToOld) {
            if (null != mVideoController) {
                mVideoController.onDestroy();
                mVideoController = null;
            }
        } else {
            if (mMultiTabVideoController != null) {
                mMultiTabVideoController.destroy();
                mMultiTabVideoController = null;
            }
        }
    }

    /**
     * For the multi-tab controller, enter plays the role that onStart plays for the legacy one;
     * stop in onStop is its counterpart.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mIsDegradeToOld) {
            if (mVideoController != null && this.getUserVisibleHint()) {
                mVideoController.onStart();
            }
        } else {
            if (mMultiTabVideoController != null && this.getUserVisibleHint()) {
                mMultiTabVideoController.enter();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (mIsDegradeToOld) {
            if (mVideoController != null && this.getUserVisibleHint()) {
                mVideoController.onStop();
            }
        } else {
            if (mMultiTabVideoController != null && this.getUserVisibleHint()) {
                mMultiTabVideoController.stop();
            }
        }
    }

    /**
     * Adds the controller's view to fill the root. The parent check skips a view that is already
     * attached, since adding a view that has a parent throws IllegalStateException. On the legacy
     * path, onCreate runs once before the first getView call.
     */
    private void addVideoController(ViewGroup rootView) {
        if (mIsDegradeToOld) {
            if (mVideoController != null) {
                if (!mCreated) {
                    mVideoController.onCreate();
                    mCreated = true;
                }

                if (mVideoController.getView() != null && mVideoController.getView().getParent() == null) {
                    rootView.addView(mVideoController.getView(),
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } else {
            if (mMultiTabVideoController != null) {
                if (!mCreated) {
                    mCreated = true;
                }

                if (mMultiTabVideoController.getContentView() != null
                        && mMultiTabVideoController.getContentView().getParent() == null) {
                    rootView.addView(mMultiTabVideoController.getContentView(),
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    /**
     * May run before the view exists. In that case getView() is null, and onCreateView attaches
     * the controller view instead. Becoming visible starts playback and tracking; becoming hidden
     * pauses and stops the controller and then regulates the tab bar.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        PHALog.log("LazyPageFragment setUserVisibleHint " + isVisibleToUser + " " + mPageIndex);

        if (isVisibleToUser) {
            if (this.getView() != null) {
                addVideoController((ViewGroup)(this.getView()));
            }
        }

        JSONObject properties = new JSONObject();
        if (mPageModel != null) {
            properties.put("url", mPageModel.pagePath);
            properties.put("key", mPageModel.key);
        }
        properties.put("type", "short_video");

        if (isVisibleToUser) {
            sendEventToPHAWorker("pageappear", properties);
            sendEventToPageView("pageappear", properties, null);

            setWebViewVisible();
        } else {
            sendEventToPHAWorker("pagedisappear", properties);
            sendEventToPageView("pagedisappear", properties, null);

            setWebViewInVisible();

            regulateTabBarVisibility();
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    /**
     * A null page is ignored. Otherwise offlineResources and pagePath are copied even when the
     * path is empty, but only a non-empty path reaches the controller. A non-null map from
     * updateUri becomes mUTProperties and flushes any queued getPageProperties callbacks.
     */
    @Override
    public void updatePageModel(PHAContainerModel.Page page) {
        PHALog.log("updatePageModel in VideoListFragment");
        if (mIsDegradeToOld) {
            if (null != page) {
                if (mPageModel != null) {
                    mPageModel.offlineResources = page.offlineResources;
                    mPageModel.pagePath = page.pagePath;
                }

                if (null != mVideoController && !TextUtils.isEmpty(page.pagePath)) {
                    mValueSpace.put(Constants.CONTENT_KEY.PAGE_URL, page.pagePath);
                    Map map = mVideoController.updateUri(page.pagePath);
                    if (map != null) {
                        PHALog.log("updatePageModel in VideoListFragment update ut properties");
                        mUTProperties = map;
                        utPropertiesCallback();
                    }
                }
            }
        } else {
            if (null != page) {
                if (mPageModel != null) {
                    mPageModel.offlineResources = page.offlineResources;
                    mPageModel.pagePath = page.pagePath;
                }

                if (null != mMultiTabVideoController && !TextUtils.isEmpty(page.pagePath)) {
                    Uri pageUrl = Uri.parse(page.pagePath);
                    mValueSpace.put(Configs.PAGE_URL, pageUrl);
                    Map map = mMultiTabVideoController.updateUri(pageUrl);
                    if (map != null) {
                        PHALog.log("updatePageModel in VideoListFragment update ut properties");
                        mUTProperties = map;
                        utPropertiesCallback();
                    }
                }
            }
        }
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return this.mPageModel;
    }

    /**
     * Unless native statistics are disabled, the tracker first ends and then restarts the page for
     * this context. After that the controller is started and then resumed, in the same order the
     * lifecycle uses.
     */
    public void setWebViewVisible() {
        if (this.getContext() != null && !mDisableNativeStatistic) {
            pageDisAppear(this.getContext());
            pageAppear(this.getContext());

            updateUTPageProperties();
        }

        if (mIsDegradeToOld) {
            if (mVideoController != null) {
                mVideoController.onStart();
                mVideoController.onResume();
            }
        } else {
            if (mMultiTabVideoController != null) {
                mMultiTabVideoController.enter();
                mMultiTabVideoController.resume();
            }
        }
    }

    /**
     * Reverses setWebViewVisible: the controller is paused first, then stopped.
     */
    public void setWebViewInVisible() {
        if (mIsDegradeToOld) {
            if (mVideoController != null) {
                mVideoController.onPause();
                mVideoController.onStop();
            }
        } else {
            if (mMultiTabVideoController != null) {
                mMultiTabVideoController.pause();
                mMultiTabVideoController.stop();
            }
        }
    }

    /**
     * Does the same release as onDestroy, so whichever of the two runs first does the work and the
     * other finds a null controller.
     */
    @Override
    public void destroy() {
        if (mIsDegradeToOld) {
            if (mVideoController != null) {
                mVideoController.onDestroy();
                mVideoController = null;
            }
        } else {
            if (mMultiTabVideoController != null) {
                mMultiTabVideoController.destroy();
                mMultiTabVideoController = null;
            }
        }
    }

    /**
     * The superclass receives null instead of the saved state. This runs after onAttach, so the
     * preload flag is not yet set while the controller is being built; it is only consulted on
     * later visibility and resume calls.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(null);

        TabController tabController = PHAUtils.getTabController(getActivity());
        if (tabController != null) {
            ManifestLoader manifestLoader = tabController.getManifest();
            if (manifestLoader != null) {
                mDisableNativeStatistic = manifestLoader.isWorkerPreload();
            }
        }
    }

    /**
     * Replaces any earlier delegate. The callback is invoked immediately only if properties
     * already exist; otherwise it is just stored.
     */
    private void getUTPageProperties(UTCallback callback) {
        this.mUtDelegateCallback = callback;
        if (mUTProperties != null && callback != null) {
            this.mUtDelegateCallback.onPageUTPropertiesUpdate(mUTProperties);
        }
    }

    /**
     * Does nothing when no container API is found for the context. Otherwise it sends the worker a
     * JSON string shaped as msgType "call", func "message", with param.data holding the type, the
     * page URL and the given spm.
     */
    private void callJS(Context context, Object spm) {
        PHAContainerApi api = PHAUtils.getContainerApi(context);
        if (api != null) {
            JSONObject jsMessage = new JSONObject();
            jsMessage.put("msgType", "call");
            jsMessage.put("func", "message");
            JSONObject param = new JSONObject();
            JSONObject message = new JSONObject();
            message.put("type", "notifyPhaFrameInnerPageSpm");
            if (mPageModel != null) {
                message.put("pageUrl", mPageModel.pagePath);
            }
            message.put("spm", spm);
            param.put("data", message);
            jsMessage.put("param", param);
            api.sendToWorker((Object) jsMessage.toJSONString());
        }
    }

    private void updateUTPageProperties() {
        getUTPageProperties(new UTCallback() {
            @Override
            public void onPageUTPropertiesUpdate(Map utProperties) {
            }
        });
    }

    /**
     * A null callback is ignored. If properties are known, the callback is answered at once with
     * their JSON; otherwise it is queued until updatePageModel obtains properties. The same
     * callback queued twice is answered twice.
     */
    @Override
    public void getPageProperties(ResultCallback callback) {
        if (callback != null) {
            if (mUTProperties != null) {
                callback.onSuccess((Object) new JSONObject(mUTProperties).toJSONString());
                return;
            }

            if (mDataCallbacks != null) {
                mDataCallbacks.add(callback);
            }

        }
    }

    /**
     * Serialises the properties once and hands the same string to every queued callback, then
     * clears the queue so each caller is answered only once. For example, two waiting callers both
     * receive one identical string, and the list is left empty.
     */
    private void utPropertiesCallback() {
        if (mDataCallbacks != null && mDataCallbacks.size() > 0) {
            String jsonStr = new JSONObject(mUTProperties).toJSONString();
            for (ResultCallback callback : mDataCallbacks) {
                callback.onSuccess((Object) jsonStr);
            }
            mDataCallbacks.clear();
        }
    }

    @Override
    public void registerPageAppearListener(PHAPage.PageAppearListener listener) {

    }

    @Override
    public void registerPageDisappearListener(PHAPage.PageDisappearListener listener) {

    }

    private void pageAppear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(context);
    }

    private void pageDisAppear(Context context) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(context);
    }
}
