/*
 * Samples FPS, CPU usage and memory usage on a dedicated HandlerThread while an App is being
 * debugged, and forwards each reading to the StartupTimeTracker tagged with the active page URI.
 * startMonitor starts the FPS monitor, the thread and a Handler, then posts this Runnable. run
 * takes all three readings and reposts itself every sampleInterval ms until stopMonitor clears
 * running, quits the thread and removes pending callbacks. Nothing is sampled when the
 * TraceDebugExtension says the app id should not be traced.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;

import app.support.CpuUsageMonitor;
import app.support.FpsMonitor;
import app.support.MemoryMonitor;
import app.support.TraceDebugExtension;

/**
 * {@link NativePerfMonitor} 每个小程序 {@link com.alibaba.ariver.app.api.App} 维护一个监控，采集 native 性能数据（CPU、内存、FPS）
 *
 */
public class NativePerfMonitor implements Runnable {
    private static final String LOG_TAG = "AriverTraceDebug:" + NativePerfMonitor.class.getSimpleName();
    /**
     * Volatile because startMonitor and stopMonitor write it on the caller's thread while run
     * reads it on the monitor thread.
     */
    private volatile boolean running; // 当前是否处于采集状态
    private boolean disabled; // 标记当前小程序是否启用 debug 采集模式
    /**
     * Configuration can only raise this value: a configured 100 keeps 200, while a configured 500
     * uses 500.
     */
    private long sampleInterval = 200; // 采样间隔

    private App                      app;
    private CpuUsageMonitor          memoryMonitor;
    private FpsMonitor               processMonitor;
    private Handler                  handler;
    private HandlerThread            monitorThread;
    private MemoryMonitor            networkMonitor;
    private StartupTimeTracker       timeTracker;

    public NativePerfMonitor(App app, StartupTimeTracker tracker) {
        this.app = app;
        this.timeTracker = tracker;
        this.memoryMonitor = new CpuUsageMonitor();
        // Left null when the App has no context yet; sampleNetwork creates it later once a context
        // appears.
        this.networkMonitor = this.app.getAppContext() != null ? new MemoryMonitor(this.app.getAppContext().getContext()) : null;
        this.processMonitor = new FpsMonitor();

        TraceDebugExtension traceDebugExtension = ExtensionPoint.as(TraceDebugExtension.class).node(app).create();

        if (traceDebugExtension != null) {
            // Only set when the extension exists; without one, disabled stays false and sampling
            // is allowed.
            disabled = !traceDebugExtension.shouldTraceUrl(app.getAppId());

            long configSampleInterval = traceDebugExtension.getSampleIntervalMs();

            // 设置的间隔不能小于 200ms
            if (configSampleInterval > sampleInterval) {
                sampleInterval = configSampleInterval;
            }
        }
    }

    public void startMonitor() {
        // Guards against a second start, which would create another thread and post the Runnable
        // twice.
        if (!disabled && !running) {
            this.processMonitor.start();
            //开一个worker线程定时获取FPS等性能数据
            monitorThread = new HandlerThread("TraceDebugNativePerfMonitor");
            monitorThread.start();
            handler = new Handler(monitorThread.getLooper());
            running = true;
            handler.post(this);
        }
    }

    public void stopMonitor() {
        if (running) {
            this.processMonitor.stop();
            running = false;
            monitorThread.quit();
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        sampleThreadCount();
        sampleMemory();
        sampleNetwork();
        // Rechecked after sampling so that a stop during this tick prevents a repost.
        if (running) {
            handler.postDelayed(this, sampleInterval);
        }
    }

    private void sampleThreadCount() {
        // Reports the FPS reading, with an empty page URI when no page is active.
        int fps = processMonitor.getFps();
        Page activePage = app.getActivePage();
        timeTracker.reportFps("", String.valueOf(fps), activePage == null ? "" : activePage.getPageURI());
    }

    private void sampleNetwork() {
        // Lazy creation covers the case where the App had no context when the constructor ran.
        if (networkMonitor == null) {
            AppContext context = app.getAppContext();
            if (context != null) {
                networkMonitor = new MemoryMonitor(context.getContext());
            }
        }
        if (networkMonitor != null) {
            String memoryUsage = this.networkMonitor.getMemoryUsage();
            Page activePage = app.getActivePage();
            timeTracker.reportMemoryUsage("", memoryUsage, activePage == null ? "" : activePage.getPageURI());
        }
    }

    private void sampleMemory() {
        String cpuUsage = memoryMonitor.getCpuUsage();
        // A null CPU reading skips reporting for this tick only.
        if (cpuUsage == null) {
            return;
        }
        Page activePage = app.getActivePage();
        timeTracker.reportCpuUsage("", cpuUsage, activePage == null ? "" : activePage.getPageURI());
    }
}
