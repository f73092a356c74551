/*
 * Public entry point for the PRA pre-render feature, gated by the remote "enable" switch in
 * PRAUtils. Initialization runs once, after a delay on the main looper. It stores the adapter,
 * lets PreRenderManager register its bridge plugin and navigation hook, and adds an activity
 * lifecycle listener. Each activity resume then schedules a WebView to be prepared, with the page
 * chosen from the launching intent or from the adapter's page map. Later, obtainContainer hands
 * that prepared WebView to the page that opens a pre-render URI.
 */
package com.taobao.PRA;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

public class PRAInitializer {

    public static final String TAG = "PRA";

    private static boolean initialized = false;

    /**
     * canInit is checked at call time, not when the task runs; if it passes, doInit and then
     * callback.onInit run on the main looper after delayms milliseconds, and if it fails neither
     * runs.
     */
    public static void initDelayed(final PRAAdapterManager.PRAAdapter adapter, int delayms, final InitCallback callback) {
        if (!canInit(adapter)) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doInit(adapter);
                callback.onInit();
            }
        }, delayms);
    }


    /**
     * prepareURL is used as the page name (bizId) of the container to load or reuse; nothing
     * happens while the switch is off.
     */
    public static void prepare(String prepareURL, Activity activityRef) {
        if (!PRAUtils.isEnabled()) {
            return;
        }
        PreRenderManager.getInstance().prepareContainer(prepareURL, activityRef);
    }

    /**
     * Returns null when PRA is off, the URI lacks mp_pra=true, carries no_pra=1, or no unused
     * container exists; otherwise the prepared WebView, rebased onto activityRef.
     */
    public static WVUCWebView obtainContainer(Uri uri, Activity activityRef) {
        if (!PRAUtils.isEnabled()) {
            return null;
        }
        return PreRenderManager.getInstance().getPreRenderContainer(uri, activityRef);
    }

    /**
     * Clears the dedupe key in PreRenderManager, so the next navigation to the same host, path and
     * fragment is evaluated for interception again.
     */
    public static void resetLastUri(String url) {
        PreRenderManager.getInstance().resetLastUri(url);
    }

    public static boolean isPreRenderUri(Uri uri) {
        return PreRenderManager.getInstance().isPreRenderUri(uri);
    }

    public interface InitCallback {
        public void onInit();
    }

    /**
     * Rejects a second initialization, a disabled switch, and an adapter without an Application,
     * logging the reason. doInit dereferences getApplication, so that check must stay ahead of it.
     */
    private static boolean canInit(final PRAAdapterManager.PRAAdapter adapter) {
        if (initialized) {
            Log.e(TAG, "Pra has inited");
            return false;
        }
        if (!PRAUtils.isEnabled()) {
            Log.e(TAG, "Pra disabled");
            return false;
        }
        if (adapter == null || adapter.getApplication() == null) {
            Log.e(TAG, "Pra inited failed. Adapter invalidate");
            return false;
        }
        return true;
    }

    /**
     * The adapter is stored first because preparePageFromIntent and container creation read it
     * back from PRAAdapterManager; initialized becomes true only after the listener is registered.
     */
    private static void doInit(final PRAAdapterManager.PRAAdapter adapter){
        PRAAdapterManager.getInstance().setAdapter(adapter);
        PreRenderManager.getInstance().init();
        adapter.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                try {
                    if (PRAUtils.isEnabled()) {
                        // Lifecycle callbacks arrive on the main thread, so this no-argument
                        // Handler posts back to the main looper.
                        Handler handler = new Handler();
                        // delayPrepare is in milliseconds with a default of 1. A non-numeric value
                        // throws NumberFormatException, which the empty catch swallows, so that
                        // resume prepares nothing.
                        int delayTime = Integer.parseInt(OrangeConfig.getInstance().getConfig("PRA", "delayPrepare", "1"));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                preparePageFromIntent(activity);
                            }
                        }, delayTime);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        initialized = true;
        Log.e(TAG, "Pra inited");
    }

    /**
     * Picks the page to pre-render for the resumed activity: an explicit id in the launching URI
     * wins, otherwise the adapter's page map is consulted, and if neither matches nothing is
     * prepared.
     */
    private static void preparePageFromIntent(Activity activity) {
        String mapping = PRAAdapterManager.getInstance().getAdapter().getPageMap();
        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        // For example, a launching URI with ?mp_pra=true&pra_repair_id=webpage1 prepares webpage1.
        // Without mp_pra=true the id is ignored and the page map is used instead.
        if (uri != null && "true".equalsIgnoreCase(uri.getQueryParameter("mp_pra")) && uri.getQueryParameterNames().contains("pra_repair_id")) {
            PreRenderManager.getInstance().prepareContainer(uri.getQueryParameter("pra_repair_id"), activity);
        } else {
            String cls = activity.getComponentName().getClassName();
            if (!TextUtils.isEmpty(mapping)) {
                // The page map is JSON keyed by activity class name, e.g.
                // {"a.b.HomeActivity":"frontPage"} prepares frontPage when HomeActivity resumes;
                // classes missing from the map prepare nothing.
                JSONObject mappingJson = PRAUtils.parseJson(mapping);
                if (mappingJson.containsKey(cls)) {
                    PreRenderManager.getInstance().prepareContainer(mappingJson.getString(cls), activity);
                }
            }
        }
    }

    /**
     * History is cleared only when webView is non-null, url is non-empty and url parses to a
     * pre-render URI per isPreRenderUri; any other call does nothing.
     */
    public static void reportPageLoadFinish(WebView webView,String url){
        if(webView != null && !TextUtils.isEmpty(url) && PreRenderManager.getInstance().isPreRenderUri(Uri.parse(url))){
            Log.e(TAG, "Pra reportPageLoadFinish");
            webView.clearHistory();
        }
    }
}
