/*
 * Contract between a PHA container and its host: page loading, lifecycle forwarding, worker
 * messaging, model delivery, splash and nav bar control, and timing collection.
 * AbstractPHAContainer implements all of it except loadPage, loadPageWithError,
 * onCreateOptionsMenu and getWorkerListener.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.tabcontainer.TabContainer;

/**
 * 容器接口，对外部提供生命周期管理、worker 调用、model 调用、统计打点等接口。
 */
public interface PHAContainerApi {
    void loadPage(Context context, String url, boolean callFromWebview);
    /**
     * AbstractPHAContainer passes error code 1 for a manifest error, 2 for a missing manifest
     * after restore, and 3 for a failed worker engine.
     */
    void loadPageWithError(Context context, String url, boolean callFromWebview, int errorCode);
    long recordFirstPageTimings(long firstNavigationStartTime, long fspTime);
    void recordPageTimings(long pageCreateStartTime, long networkStartTime, long pageFinishTime, String currentUrl,
                           boolean isPreloadHit, long pagePreloadStartTime, long pagePreloadResponseStartTime, long pagePreloadFinishTime, String preloadPageUrl);
    /**
     * Receives the bundle saved by onSaveInstanceState, despite the parameter name.
     */
    void restoreState(Bundle outState);
    void setModel(PHAContainerModel containerModel);
    void handleModelJson(String jsonString);
    void setWorkerCallback(TabWorker.ResultCallback callback);
    void setModelListener(PHAContainerModelListener listener);
    String getPageKey();
    Uri getPageUri();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityCreated(Bundle savedInstanceState);
    void onResume();
    void onSaveInstanceState(Bundle outState);
    ManifestLoader getManifest();
    void onCreateOptionsMenu(Menu menu);
    void onPause();
    /**
     * Switches timing marks from buffered to immediate reporting.
     */
    void reportTimings();
    Activity getActivity();
    TabContainer getTabContainer();
    void onDestroyView();
    void sendToWorker(Object msg);
    boolean isDestroyed();
    /**
     * Also ends the container; afterwards, activity-dependent calls do nothing.
     */
    void reportStatus();
    void showSplash();
    void hideSplash();
    boolean isNavBarHidden();
    boolean isStatusBarTransparent();
    boolean isManifest();
    boolean isFragment();
    PHAContainerLoader getWorkerListener();

    /**
     * Page-level host actions, each answering through a ResultCallback of String.
     */
    interface PHAContainerLoader {
        void loadPage(Context context, String url, ResultCallback<String> resultCallback);

        void setSuccessCallback(ResultCallback<String> resultCallback);

        void setFailCallback(ResultCallback<String> resultCallback);

        void showMenu(ResultCallback<String> resultCallback);

        void back(ResultCallback<String> resultCallback);

        void setMoreItems(Context context, String items, ResultCallback<String> resultCallback);
    }
}
