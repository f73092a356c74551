/*
 * Runs one trace-debug session per App: it owns the StartupTimeTracker, the NativePerfMonitor and,
 * when no WebSocket URL was given, the TraceDebugPanel, and it listens to the TraceDebugWSChannel.
 * Nothing starts until connectWebSocket is called. That call fixes the startup base time, starts
 * native sampling in TRACE_DEBUG mode, collects device info, then connects on an URGENT executor
 * thread. When the channel opens, the tracker gets the channel to send through, the panel toggles
 * and device info is sent; incoming JSON is dispatched by its "type" field. Closing the channel
 * tears down the monitor, socket and panel through exitTraceDebug.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.NetworkUtil;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSListener;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.support.DeviceInfo;
import app.support.TraceDebugExtension;

/**
 * {@link TraceDebugSession} 每个小程序 {@link com.alibaba.ariver.app.api.App} 维护 一个 session，负责建连
 * open channel 和消息处理
 *
 */
public class TraceDebugSession implements TraceDebugWSListener {
    private static final String LOG_TAG = "AriverTraceDebug:" + TraceDebugSession.class.getSimpleName();
    private TraceDebugWSChannel         webSocket;
    private NativePerfMonitor           perfMonitor;
    private TraceDebugPanel             panel;
    private App                         app;
    private String                      webSocketUrl;
    private DeviceInfo                  deviceInfo;
    private StartupTimeTracker          timeTracker;

    private TraceDebugMode debugMode;       // 标记本次调试的类型，目前只有 TRACE_DEBUG 才会采集 native 性能

    public TraceDebugSession(App app, String webSocketUrl, TraceDebugMode debugMode) {
        this.app = app;
        this.webSocketUrl = webSocketUrl;
        this.debugMode = debugMode;
        this.timeTracker = new StartupTimeTracker(app);
        this.perfMonitor = new NativePerfMonitor(app, timeTracker);

        // The same current time seeds both values; connectWebSocket may later replace the base
        // time.
        long systemBootTime = System.currentTimeMillis();
        timeTracker.setAppxStartTime(systemBootTime);
        timeTracker.setStartupBaseTime(systemBootTime);

        ExtensionPoint.as(TraceDebugExtension.class).node(this.app).create();
    }

    public StartupTimeTracker getTimeTracker() {
        return timeTracker;
    }

    private void startNativePerfMonitor() {
        if (perfMonitor != null) {
            RVLogger.d(LOG_TAG, "startNativePerfMonitor...");
            perfMonitor.startMonitor();
        }
    }

    private void stopNativePerfMonitor() {
        if (perfMonitor != null) {
            RVLogger.d(LOG_TAG, "stopNativePerfMonitor...");
            perfMonitor.stopMonitor();
        }
    }

    /**
     * 建立 websocket，便连接 open channel
     *
     */
    protected void connectWebSocket(App app, final String userAgent) {
        // A session connects at most once while a channel exists; exitTraceDebug nulls webSocket,
        // which allows a later call to connect again.
        if (webSocket != null) {
            return;
        }
        String channelId = BundleUtils.getString(app.getStartParams(), "channelId");
        // Without a channelId, nothing starts: no sampling, no panel and no connection.
        if (TextUtils.isEmpty(channelId)) { // channelId 必传
            RVLogger.d(LOG_TAG, "init ws...channelId is null, return");
            return;
        }

        RVLogger.d(LOG_TAG, "init...");

        TraceDebugExtension traceDebugExtension = (TraceDebugExtension) ExtensionPoint.as(TraceDebugExtension.class).node(app).create();
        // The extension's time wins when it is positive; a value of 0 or less falls back to the
        // tracker's appx time, which comes from the constructor or from initialTraceDebug.
        long appxStartTime = traceDebugExtension.getAppxStartTime();
        if (appxStartTime <= 0) {
            appxStartTime = timeTracker.getAppxStartTime();
        }
        timeTracker.setStartupBaseTime(appxStartTime);
        RVLogger.d(LOG_TAG, "setTinyAppStartupBaseTime: " + appxStartTime);

        if (this.debugMode == TraceDebugMode.TRACE_DEBUG) {
            //开始采集 native 数据（内存、CPU、FPS）
            startNativePerfMonitor();
        }
        // Runs after the base time is set, because fillDeviceInfo copies it into DeviceInfo.
        fillDeviceInfo();

        // Created before connecting so that isConnected and onChannelOpen can already use it.
        webSocket = new TraceDebugWSChannel(app.getAppId(), this);

        // 未指定 webSocketUrl 时，显示调试面板并使用线上的 open channel
        String url = webSocketUrl;
        // The panel exists only on this branch, and onChannelOpen tests the same null URL before
        // touching it.
        if (url == null) {
            panel = new TraceDebugPanel(app, debugMode);
            panel.showPanel();
            // channelId fills the path and the app id fills roleId, e.g. channelId "abc" and app
            // id "123" give ".../connect/abc?scene=tinyAppDebug&roleType=TINYAPP&roleId=123".
            url = String.format("wss://openchannel.example/group/connect/%s"
                            + "?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s",
                    channelId, app.getAppId());
        }

        RVLogger.d(LOG_TAG, "start open channel connect, mWebSocketUrl: " + url);
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);

        // The anonymous Runnable needs an effectively final copy of url.
        final String finalUrl = url;
        // The connect runs off the calling thread; any exception from it is only logged, and no
        // listener callback is made from here.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d(LOG_TAG, "connect: " + finalUrl);
                    webSocket.connect(finalUrl, headers);
                } catch (Exception e) {
                    RVLogger.e(LOG_TAG, "trace debug connect error!", e);
                }
            }
        });
    }

    /**
     * 填写设备信息
     *
     */
    private void fillDeviceInfo() {
        // The app info manager's model is preferred, and the model stored on the App is the
        // fallback.
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(app.getAppId()));
        if (appModel == null) {
            appModel = app.getData(AppModel.class);
        }
        deviceInfo = DeviceInfo.create();
        if (appModel != null) {
            deviceInfo.setAppId(appModel.getAppId());
            deviceInfo.setAppName(appModel.getAppInfoModel().getName());
            deviceInfo.setAppVersion(appModel.getAppVersion());
            deviceInfo.setMainUrl(appModel.getAppInfoModel().getMainUrl());
            deviceInfo.setPackageSize(appModel.getAppInfoModel().getPackageSize());
        }
        // Both times are copied now; a later initialTraceDebug does not update this DeviceInfo.
        deviceInfo.setAppxStartTime(timeTracker.getAppxStartTime());
        deviceInfo.setStartupBaseTime(timeTracker.getStartupBaseTime());
        AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
        if (appConfigModel != null) {
            deviceInfo.setPageCount(appConfigModel.getPages().size());
        }
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            try {
                Context context = appContext.getContext().getApplicationContext();
                deviceInfo.setNetworkType(NetworkUtil.getDetailNetworkType(context)); // 网络

                // Reads appxVersion from the extend infos of the AppModel registered under this
                // fixed id, but only when that key is present.
                AppModel appxManager = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make("66666692"));
                if (appxManager != null && appxManager.getExtendInfos().containsKey("appxVersion")) {
                    deviceInfo.setAppxVersion(appxManager.getExtendInfos().getString("appxVersion"));
                }

                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String appName = null;
                // The label resource is tried first, then the non-localized label; an empty result
                // leaves the host app name unset.
                if (packageInfo.applicationInfo.labelRes != 0) {
                    appName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
                } else if (packageInfo.applicationInfo.nonLocalizedLabel != null) {
                    appName = packageInfo.applicationInfo.nonLocalizedLabel.toString();
                }
                if (!TextUtils.isEmpty(appName)) {
                    deviceInfo.setHostAppName(appName);
                }
                deviceInfo.setHostAppVersion(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        RVLogger.d(LOG_TAG, "mDeviceInfo: " + deviceInfo.toString());
    }

    /**
     * 记录 appx 启动时间
     *
     */
    protected void initialTraceDebug(long timestamp) {
        // Only the appx time changes here; the base time is set in connectWebSocket, which uses
        // this timestamp when the extension supplies none.
        timeTracker.setAppxStartTime(timestamp);
        RVLogger.d(LOG_TAG, "on initialTraceDebug, appx: " + timeTracker.getAppxStartTime() + ", client: " + timeTracker.getStartupBaseTime());
    }

    /**
     * websocket 是否处于连接状态
     *
     */
    public boolean isConnected() {
        return webSocket != null && webSocket.isConnected();
    }

    @Override
    public void onChannelOpen(String id) {
        RVLogger.d(LOG_TAG, "onChannelConnected id: " + id);
        // The tracker sends every later report, including the device info below, through this
        // channel.
        timeTracker.setChannel(webSocket);

        // The first toggle after showPanel shows the connected state.
        if (webSocketUrl == null) {
            panel.togglePanelStatus();
        }

        sendDeviceInfo();

        ExtensionPoint.as(TraceDebugExtension.class).node(app).create();
    }

    protected void exitTraceDebug() {
        RVLogger.d(LOG_TAG, "exitTraceDebug...");
        stopNativePerfMonitor();
        if (webSocket != null) {
            RVLogger.d(LOG_TAG, "close channel...");
            webSocket.disconnect();
        }
        perfMonitor = null;
        webSocket = null;
        panel = null;
    }

    @Override
    public void onChannelClose(String id) {
        RVLogger.d(LOG_TAG, "onConnectClosed id:" + id);

        // After the toggle in onChannelOpen, this second toggle shows the failed state; it is
        // skipped once the App has exited.
        if (webSocketUrl == null && panel != null && !app.isExited()) {
            panel.togglePanelStatus();
        }

        // Disconnects the socket and drops the monitor, socket and panel references, so later
        // start or stop calls on the monitor are no-ops.
        exitTraceDebug();
        ExtensionPoint.as(TraceDebugExtension.class).node(app).create();
    }

    @Override
    public void onChannelError(String id, int errCode, String errMsg) {
        RVLogger.e(LOG_TAG, "onConnectError id:" + id + " ,error:" + errCode + " ,errorMessage:" + errMsg);
    }

    @Override
    public void onBinaryMessage(byte[] bytes) {
        // The bytes are decoded with the platform default charset.
        onTextMessage(new String(bytes));
    }

    @Override
    public void onTextMessage(String data) {
        RVLogger.e(LOG_TAG, "onMessage message:" + data);
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            RVLogger.d(LOG_TAG, jsonObject.toJSONString());
            dispatchMessage(jsonObject);
        } catch (Exception e) {
            // Parse failures are routed to onChannelError with code 1, which only logs them.
            onChannelError("", 1, String.format("data parse error, message=%s", data));
        }
    }

    private void dispatchMessage(JSONObject jsonObject) {
        // Messages without a "type" key are ignored.
        if (!jsonObject.containsKey("type")) {
            return;
        }
        String type = jsonObject.getString("type");
        // A null "type" value throws inside this switch, and onTextMessage's catch then reports it
        // as a parse error.
        switch (type) {
            case "disconnect":
                webSocket.disconnect();
                break;
            case "refresh":
                handleRefresh();
                break;
            case "getDeviceInfo":
                sendDeviceInfo();
            default:
                break;
        }
    }

    private void handleRefresh() {
        try {
            // A refresh is sent with a null payload; a failure while sending is only printed.
            timeTracker.sendMessage(TraceProtocolType.refresh, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDeviceInfo() {
        try {
            // Sends the DeviceInfo built by fillDeviceInfo; before connectWebSocket has run, that
            // value is null.
            timeTracker.sendMessage(TraceProtocolType.getDeviceInfo, deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
