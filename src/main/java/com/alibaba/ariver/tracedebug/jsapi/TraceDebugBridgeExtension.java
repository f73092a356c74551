/*
 * Bridge extension that handles two JS API actions for trace debugging, and each one first looks
 * up the shared TraceDebugEngine through RVProxy and does nothing while the engine is not active.
 * initialTraceDebug passes the page and its start time to the engine. postMethodTrace sends
 * ordinary payloads to the engine's reporter. A "CMD" payload whose command is DUMP instead starts
 * a DumpRunnable on the urgent executor. That runnable keeps collecting element rects and trying
 * for a screenshot for up to five seconds.
 */
package com.alibaba.ariver.tracedebug.jsapi;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;

import app.support.TraceDebugExtension;
import app.support.TraceDebugSnapshot;

public class TraceDebugBridgeExtension implements BridgeExtension {

     private static final String TAG = "AriverTraceDebug:" + TraceDebugBridgeExtension.class.getSimpleName();

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {}

    @Override
    public void onFinalized() {}


    @ActionFilter
    public void initialTraceDebug(@BindingNode(Page.class) Page page,
                                    @BindingParam("isTraceDebug") boolean isTraceDebug,
                                    @BindingParam("isNetDebug") boolean isNetDebug,
                                    @BindingParam("starttime") long starttime) {

        final TraceDebugEngine debugEngine = RVProxy.get(TraceDebugEngine.class);
        // Either flag is enough to go on, so isTraceDebug=false with isNetDebug=true still reaches
        // the engine; only both false, or an inactive engine, skips the call.
        if (!debugEngine.isActive() || (!isTraceDebug && !isNetDebug)) {
            return;
        }
        RVLogger.d(TAG, "handle jsapi initialTraceDebug: isTraceDebug:" + isTraceDebug + " isNetDebug:" + isNetDebug + " starttime:" + starttime);
        debugEngine.initialTraceDebug(page, starttime);
    }

    /**
     * Carries the arguments of a DUMP command from the bridge thread to the executor thread; the
     * retry loop runs entirely inside run().
     */
    private class DumpRunnable implements Runnable {

        App app;
        Page page;
        String data;
        TraceDebugExtension modeFilter;

        private DumpRunnable(App app, Page page, String data, TraceDebugExtension modeFilter) {
            this.app = app;
            this.page = page;
            this.data = data;
            this.modeFilter = modeFilter;
        }

        @Override
        public void run() {
            long curr = System.currentTimeMillis();
            // The loop deadline is the start time plus 5000 ms, so the task gives up about five
            // seconds after it starts even if no screenshot ever succeeds.
            final int timeout = 5000;

            // retry until a screenshot is available or the timeout passes
            do {
                try {
                    // Rects are collected again on every attempt, using the page top offset read
                    // at that moment, so they match the screenshot that finally succeeds.
                    TraceDebugSnapshot.collectElementRects(app, page, data,
                            getPageTopOffset(page));
                    if (TraceDebugSnapshot.captureScreenshot(app) != null) {
                        break;
                    }
                    // Waits 100 ms between failed attempts; an exception skips this sleep, so the
                    // next attempt starts at once.
                    Thread.sleep(100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } while (System.currentTimeMillis() < curr + timeout);
        }
    }

    @ActionFilter
    public void postMethodTrace(@BindingNode(App.class) App app,
                                @BindingNode(Page.class) Page page,
                                @BindingParam("data") String data) {

        final TraceDebugEngine debugEngine = RVProxy.get(TraceDebugEngine.class);
        if (!debugEngine.isActive()) {
            return;
        }

        RVLogger.d(TAG, "handle jsapi postMethodTrace: " + data);
        // Expected form is "CMD,<command>", for example "CMD,DUMP,#main" gives cmd "DUMP,#main"
        // and selector "#main"; with no comma, indexOf returns -1 and substring(0) keeps the whole
        // string.
        if (data.startsWith("CMD") ) {
            final TraceDebugExtension traceDebugExtension = ExtensionPoint.as(TraceDebugExtension.class).node(app).create();
            String cmd = data.substring(data.indexOf(",") + 1);
            // A dump runs only when the app provides a TraceDebugExtension and that extension's
            // trace modes include the engine's current debug mode; other CMD payloads are dropped.
            if (cmd.startsWith("DUMP") && traceDebugExtension != null &&
                traceDebugExtension.getTraceModes().contains(debugEngine.getDebugMode())) {
                String selector = cmd.substring(cmd.indexOf(",") + 1);

                Runnable dumpTask = new DumpRunnable(app, page, selector, traceDebugExtension);
                // Runs off the calling thread because the task sleeps and retries for up to five
                // seconds.
                ExecutorUtils.execute(ExecutorType.URGENT, dumpTask); // collect element rects and screenshots

            }

        } else {
            // Any payload not starting with "CMD" goes to the reporter unchanged.
            debugEngine.getReporter().report(data);
        }

    }

    /**
     * Returns the top of the page container view relative to its parent, or 0 when the page has no
     * PageContext; the dump uses it to offset element rects.
     */
    private int getPageTopOffset(Page page) {
        int pageTopOffset = 0;
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            View pageView = pageContext.getPageContainer().getView();
            pageTopOffset = pageView.getTop();
        }
        return pageTopOffset;
    }
}
