/*
 * Drives the on-screen debug panel for one App through connecting, connected and connect-failed
 * states, picking text resources by TraceDebugMode. Every view change is posted to the main thread
 * through ExecutorUtils.runOnMain. showPanel must come first: it posts the task that builds the
 * info panel and sets panelShown, and togglePanelStatus does nothing until that flag is set. Each
 * toggle alternates between the connected and failed tasks by flipping connectFailed, starting
 * with connected. The failed task also builds a collapsed state view whose exit button exits the
 * App.
 */
package com.alibaba.ariver.tracedebug.core;

import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;

/**
 * {@link TraceDebugPanel} 每个小程序 {@link com.alibaba.ariver.app.api.App} 维护一个实例，显示 debug 面板，标记当前的调试状态
 *
 */
public class TraceDebugPanel {
    private static final String LOG_TAG = "AriverTraceDebug:" + TraceDebugPanel.class.getSimpleName();
    private volatile  TraceDebugMode    mode;
    private           App               app;
    private           AppContext        appContext;
    private           TraceDebugStateView stateView;
    private           TraceDebugInfoPanelView infoPanel;
    /**
     * Captured once at construction; when the App had no AppContext then, showPanel and
     * togglePanelStatus never do anything.
     */
    private           volatile boolean        hasContext;
    /**
     * Becomes true only after showConnectingTask has run on the main thread, not at the moment it
     * is posted.
     */
    private           volatile boolean        panelShown;

    /**
     * Starts false, so the first toggle shows connected, the second shows failed, the third
     * connected again, and so on.
     */
    private           volatile boolean        connectFailed;

    public TraceDebugPanel(App app, TraceDebugMode mode) {
        this.app = app;
        this.appContext = app.getAppContext();
        this.hasContext = this.appContext != null;
        this.mode = mode;
    }

    public void showPanel() {
        if (!hasContext) {
            return;
        }
        if (!panelShown) {
            ExecutorUtils.runOnMain(showConnectingTask);
        }
    }

    public void togglePanelStatus() {
        // Toggles are ignored before the panel exists, because both status tasks write into
        // infoPanel.
        if (!hasContext || !panelShown) {
            return;
        }
        if (appContext == null) {
            return;
        }
        RVLogger.d(LOG_TAG, "toggleTraceDebugPanelStatus...");
        if (!connectFailed) {
            ExecutorUtils.runOnMain(showConnectedTask);
        } else {
            ExecutorUtils.runOnMain(showFailedTask);
        }
        // The posted tasks read only mode, not this flag, so flipping it right after posting does
        // not change which task runs.
        connectFailed = !connectFailed;
    }

    /**
     * Wired to the state view in the failed task; exits the whole App rather than just hiding the
     * panel.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app != null) {
                app.exit();
            }
        }
    };

    private Runnable showConnectingTask = new Runnable() {
        @Override
        public void run() {
            //***** 展开态文案，连接中 *****
            infoPanel = new TraceDebugInfoPanelView(appContext.getContext());
            infoPanel.setStateConnecting(R.string.exp_trace_view_state_connecting);
            panelShown = true;
        }
    };

    private Runnable showConnectedTask = new Runnable() {
        @Override
        public void run() {
            // Modes without a dedicated string fall to the default branch, which passes 0 as the
            // resource id.
            switch (mode) {
                case EXPERIENCE_DEBUG:
                    //***** 展开态文案，小程序体验问题收集模式 *****
                    infoPanel.setStateConnected(R.string.exp_trace_view_state_connected_experience_debug);
                    break;
                case NET_DEBUG:
                    //***** 展开态文案，小程序网络模块问题收集模式 *****
                    infoPanel.setStateConnected(R.string.exp_trace_view_state_connected_net_debug);
                    break;
                case TRACE_DEBUG:
                    //***** 展开态文案，小程序tracelog收集模式 *****
                    infoPanel.setStateConnected(R.string.exp_trace_view_state_connected_trace);
                    break;
                default:
                    infoPanel.setStateConnected(0);
            }
        }
    };

    private Runnable showFailedTask = new Runnable() {
        @Override
        public void run() {
            switch (mode) {
                case EXPERIENCE_DEBUG:
                    //***** 展开态文案，小程序体验问题收集模式 *****
                    infoPanel.setStateConnectFailed(R.string.exp_trace_view_state_connect_failed_experience_debug);
                    break;
                case NET_DEBUG:
                    //***** 展开态文案，小程序网络模块问题收集模式 *****
                    infoPanel.setStateConnectFailed(R.string.exp_trace_view_state_connect_failed_net_debug);
                    break;
                case TRACE_DEBUG:
                    //***** 展开态文案，小程序tracelog收集模式 *****
                    infoPanel.setStateConnectFailed(R.string.exp_trace_view_state_connect_failed_trace);
                    break;
                default:
                    infoPanel.setStateConnectFailed(0);
            }

            // A fresh state view is built on every failed toggle, and its text is chosen by the
            // same mode switch.
            stateView = new TraceDebugStateView(appContext.getContext());

            switch (mode) {
                case EXPERIENCE_DEBUG:
                    //***** 顶部收起状态的文案，链接通道失败，小程序体验问题收集模式 *****
                    stateView.setStateText(R.string.exp_trace_view_state_text_experience_debug);
                    break;
                case NET_DEBUG:
                    //***** 顶部收起状态的文案，链接通道失败，小程序网络模块问题收集模式 *****
                    stateView.setStateText(R.string.exp_trace_view_state_text_net_debug);
                    break;
                case TRACE_DEBUG:
                    //***** 顶部收起状态的文案，链接通道失败，小程序tracelog收集模式 *****
                    stateView.setStateText(R.string.exp_trace_view_state_text_trace);
                    break;
                default:
                    stateView.setStateText(0);
            }

            stateView.setVisibility(View.VISIBLE);
            stateView.setExitListener(exitClickListener);
        }
    };
}
