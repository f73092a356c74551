/*
 * Holds the single ZCache core and acts as its IZCacheProxy. setContext builds the core once, with
 * a new instance of this class as the bridge. The core then calls back into it for network
 * requests, network status, logging, update events and monitor points, and each is routed to an
 * app.support helper or a package class. getCore stays null until setContext succeeds, and callers
 * such as the bridge handlers check for that.
 */
package com.taobao.zcache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.zcache.core.IZCacheCore;
import com.taobao.zcache.core.IZCacheProxy;
import com.taobao.zcache.core.LogLevel;
import com.taobao.zcache.core.NetworkStatus;
import com.taobao.zcache.core.ProxyRequest;
import com.taobao.zcache.core.ProxyRequestCallback;
import com.taobao.zcache.core.ZCacheCoreWrapper;

import java.util.Map;

import app.support.EventMarker;
import app.support.NetworkUtils2;
import app.support.ProxyRequestDispatcher;
import app.support.TLogHelper;
import app.support.UpdateListenerHolder;

final class ZCacheProxyImpl implements IZCacheProxy {

    private static boolean isMainProcess;

    private static IZCacheCore core;

    public static void setContext(Context context) {
        // Only the first call with a non-null context has any effect; later calls return before
        // creating a second core.
        if (context == null || core != null) return;
        String name = findProcessName(context);
        // findProcessName returns null when no running process matches this pid or the lookup
        // throws. In that case the comparison fails and isMainProcess stays false.
        isMainProcess = TextUtils.equals(name, context.getPackageName());
        if (!isMainProcess) {
            // The mismatch is only logged; the core is still created below.
            TLogHelper.errorSilently("ZCache/Setup", "{\"event\":\"setContext\",\"errorCode\":\"101\",\"errorMsg\":\"PackageName \\\"" + context.getPackageName() + "\\\" is not equal to main process name \\\"" + name + "\\\"\"}");
        }
        core = new ZCacheCoreWrapper(new ZCacheProxyImpl(), context);
    }

    public static boolean isMainProcess() {
        return isMainProcess;
    }

    private static String findProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds this process's entry by its pid to read its name.
            for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static IZCacheCore getCore() {
        return core;
    }

    @Override
    public void sendRequest(ProxyRequest proxyRequest, ProxyRequestCallback callback) {
          ProxyRequestDispatcher.dispatch(proxyRequest, callback);
    }

    @Override
    public NetworkStatus networkStatus() {
        return NetworkUtils2.getNetworkStatus();
    }

    /**
     * Each listed level maps to one TLogHelper call.
     */
    @Override
    public void log(LogLevel logLevel, String event, String msg) {
        switch (logLevel) {
            case Verbose:
                TLogHelper.verbose(event, msg);
                break;
            case Debug:
                TLogHelper.debug(event, msg);
                break;
            case Info:
                TLogHelper.error(event, msg);
                break;
            case Warn:
                TLogHelper.errorSilently(event, msg);
                break;
            case Error:
                TLogHelper.errorOrFallback(event, msg);
                break;
        }
    }

    @Override
    public void onFirstUpdateQueueFinished(int count) {
        // Update counts are dropped when no listener is registered.
        if (UpdateListenerHolder.getInstance().getListener() != null) {
            UpdateListenerHolder.getInstance().getListener().firstUpdateCount(count);
        }
    }

    @Override
    public void onPackUpdated(String packName) {
        PackUpdateNotifier.notifyPackUpdated(packName);
    }

    @Override
    public void commitMonitor(String point, Map<String, String> dimensions, Map<String, Double> metrics) {
        // An empty point is rejected here, before the AppMonitor report.
        if(TextUtils.isEmpty(point)) return;
        AppMonitorReporter.commitStat(point, dimensions, metrics);
        EventMarker marker = ZCacheHolder.getDelegate();
        if(marker != null) {
            if(!TextUtils.equals("ZCache.AppVisit", point)) {
                if(TextUtils.equals("ZCache.AppUpdate", point)) {
                }
            }
        }
    }

}
