/*
 * Boots the engine once per process. It loads strategies, registers built-in executors plus those
 * declared in the manifest, and posts a launch event. It then forwards foreground and background
 * broadcasts and some navigations as events, and finally installs a listener that reports engine
 * activity as custom hits. A static flag stops a second init call from repeating any of this, and
 * because the launch event is posted before addMonitor installs the listener, that event produces
 * no hits from this class.
 */
package com.alibaba.lueext;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.EngineListener;
import com.alibaba.liquidue.LiquidUEEngine;
import com.alibaba.lueext.event.AppLaunchEvent;
import com.alibaba.lueext.event.AppSwitchToBackgroundEvent;
import com.alibaba.lueext.event.AppSwitchToForegroundEvent;
import com.alibaba.lueext.event.OpenUrlEvent;
import com.alibaba.lueext.executor.StrategyFetcherExecutor;
import com.alibaba.lueext.executor.StrategyUpdateExecutor;
import com.alibaba.lueext.executor.UserPortraitExecutor;
import com.alibaba.lueext.executor.UserTrackExecutor;
import com.alibaba.lueext.utils.UtCustomHitSender;
import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.support.StrategyConfigLoader;

/**
 * LueEngine 的初始化工作：
 * 1. 注册各种Executor。注册 EventListener，用于收集 UT 日志
 * 2. 向 Engine 注册需要处理的 Event：收集 AppLaunchEvent, AppSwitchEvent 等
 * 3. 设置页面超链接事件拦截：分析url源头是否来自liquid UE
 * 4. 加载策略。
 *
 */
public class LiquidUEInit implements Serializable {
    /**
     * The flag is static so the guard holds across instances; it is set only after every step
     * returns, so an exception midway lets a later call run init again.
     */
    private static boolean isInitial=false;
    public void init(Application application, HashMap<String, Object> configMap){
        if(isInitial){
            return;
        }
        // Loading strategies before registering executors works because executors are resolved by
        // name only when an event is posted.
        LiquidUEEngine.getInstance().loadStrategies(StrategyConfigLoader.load());
        registerExecutor();
        registerAppLaunch();
        registerAppSwitch(application);
        registerNavFilter();
        addMonitor();
        isInitial=true;
    }

    private void registerExecutor() {
        LiquidUEEngine.getInstance().registerExecutor("update_strategy", new StrategyUpdateExecutor());
        LiquidUEEngine.getInstance().registerExecutor("fetch_strategy", new StrategyFetcherExecutor());
        LiquidUEEngine.getInstance().registerExecutor("user_track", new UserTrackExecutor());
        LiquidUEEngine.getInstance().registerExecutor("user_portrait_executor", new UserPortraitExecutor());
        // Manifest scanning failures are printed and swallowed, so the built-in executors stay
        // registered.
        try{
            scanExecutorInManifest();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for services with their metadata; each service whose metadata holds an ExecutorName
     * entry is registered by its class name, to be created on first lookup.
     */
    private void scanExecutorInManifest() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = Globals.getApplication().getPackageManager().getPackageInfo(Globals.getApplication().getPackageName(), PackageManager.GET_META_DATA|PackageManager.GET_SERVICES);
        ServiceInfo[] infos = packageInfo.services;
        for(ServiceInfo serviceInfo:infos){
            if(serviceInfo.metaData == null || !serviceInfo.metaData.containsKey("ExecutorName")){
                continue;
            }
            String executorName = serviceInfo.metaData.getString("ExecutorName");
            String clsName = serviceInfo.name;
            LiquidUEEngine.getInstance().registerExecutorClass(executorName, clsName);
        }
    }

    private void registerNavFilter() {
        Nav.registerPreprocessor(new Nav.i() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                return false;
            }

            @Override
            public boolean a(final Nav nav, Intent intent) {
                // The referer, not the intent's own URL, decides whether this navigation came from
                // a lue page; if it did, each query parameter of the referer becomes an
                // OpenUrlEvent parameter and the method returns false, otherwise true.
                Uri uri = intent.getData();
                if (uri != null) {
                    String referer = getUrlReferer(uri.toString(),intent);
                    if (isLueUrl(referer)) {
                        nav.allowLoopback();
                        uri = Uri.parse(referer);
                        Map<String,Object> params = new HashMap<>();
                        Set<String> set = uri.getQueryParameterNames();
                        // getQueryParameter returns the first value, so a repeated parameter keeps
                        // only its first occurrence.
                        for(String name:set){
                            params.put(name,uri.getQueryParameter(name));
                        }
                        LiquidUEEngine.getInstance().postEvent(new OpenUrlEvent(params));
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static boolean isLueUrl(String url) {
        Uri parsed = Uri.parse(url);
        String host = parsed.getHost();
        String path = parsed.getPath();
        // Relative or opaque strings have no host or no path, so they are rejected.
        if (host == null || path == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return (host.equals("m.portal.example") || host.endsWith(".m.portal.example"))
                && path.startsWith("/lue");
    }

    /**
     * Prefers the weex_original_url extra, then URL_REFERER_ORIGIN, and falls back to the given
     * url; a non-String extra throws ClassCastException, which is caught, so the url is returned.
     */
    private String getUrlReferer(String url, Intent intent) {
        String referer = null;
        try{
            if(intent.getExtras() == null){
                referer = null;
            }else if(intent.hasExtra("weex_original_url")){
                referer = (String)intent.getExtras().get("weex_original_url");
            }else{
                referer = (String)intent.getExtras().get("URL_REFERER_ORIGIN");
            }
        }catch (Exception e){
            referer = null;
        }
        return referer!=null?referer:url;
    }

    private void registerAppLaunch() {
        LiquidUEEngine.getInstance().postEvent(new AppLaunchEvent(null));
    }

    /**
     * Each time its broadcast arrives, this receiver posts a new foreground event to the engine.
     */
    private BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LiquidUEEngine.getInstance().postEvent(new AppSwitchToForegroundEvent(null));
        }
    };
    private BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LiquidUEEngine.getInstance().postEvent(new AppSwitchToBackgroundEvent(null));
        }
    };

    /**
     * The receivers are registered with LocalBroadcastManager, so they get only broadcasts sent
     * in-process through that same manager.
     */
    private void registerAppSwitch(Application application) {
        IntentFilter intentFilter = new IntentFilter("IHOME_CHANGE_TO_FOREGROUND");
        LocalBroadcastManager.getInstance(application).registerReceiver(foregroundReceiver,intentFilter);
        IntentFilter intentFilter1 = new IntentFilter("IHOME_CHANGE_TO_BACKGROUND");
        LocalBroadcastManager.getInstance(application).registerReceiver(backgroundReceiver,intentFilter1);
    }

    private void addMonitor() {
        // Replaces any listener set earlier; every callback sends a hit with the same first two
        // arguments and differs only in its event label and tags.
        LiquidUEEngine.getInstance().setListener(new EngineListener() {
            @Override
            public void onStrategyNotFound(String eventName) {
                HashMap<String, String> tags = new HashMap<String, String>();
                tags.put("name",eventName);
                UtCustomHitSender.sendCustomHit("Liquid_UE", 19999, "onNotFoundStrategyWhenEventPosted", tags);
            }

            @Override
            public void onExecutorExecuted(String executorName, JSONObject ext) {
                HashMap<String, String> tags = new HashMap<String, String>();
                tags.put("name",executorName);
                // A null ext is sent as the literal text null, so the tag map always gets a value.
                tags.put("ext",ext != null ? ext.toString() : "null");
                UtCustomHitSender.sendCustomHit("Liquid_UE", 19999, "onExecutorExe", tags);
            }

            @Override
            public void onExecutorException(String executorName, Throwable throwable) {
                HashMap<String, String> tags = new HashMap<String, String>();
                tags.put("name",executorName);
                tags.put("exception", Log.getStackTraceString(throwable));
                UtCustomHitSender.sendCustomHit("Liquid_UE", 19999, "onExecutorException", tags);
            }

            @Override
            public void onEventPosted(String eventName) {
                HashMap<String, String> tags = new HashMap<String, String>();
                tags.put("name",eventName);
                UtCustomHitSender.sendCustomHit("Liquid_UE", 19999, "onEventPosted", tags);
            }
        });
    }

}
