/*
 * Keeps a tree of visited pages for the app session and reports it. pendingFlow is the root
 * waiting to be reported, currentFlow the node for the page on screen, and lastFlow the root last
 * reported, which prepareFlow reuses so later sessions keep extending the same tree. prepareFlow
 * must run before pages or actions are recorded: it reads the on/off switch from OrangeConfig and
 * creates the root. startFlow pushes nodes, endFlow pops them, and stopFlow times the current page
 * and reports the tree.
 */
package com.taobao.tphome.growth.user;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import app.support.TrackPage;

public class AnalysisTracker {

    public static transient volatile IpChange $ipChange;
    private static final AnalysisTracker INSTANCE = new AnalysisTracker();

    private TrackPage pendingFlow;
    private TrackPage lastFlow;
    private TrackPage currentFlow;
    /**
     * Refreshed on every prepareFlow; false stops recording and reporting until a later
     * prepareFlow reads true.
     */
    private boolean enabled;

    public static AnalysisTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AnalysisTracker) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/growth/user/b;", new Object[0]);
        } else {
            return INSTANCE;
        }
    }

    public void startFlow(String childName, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, childName, param});
        } else {
            try {
                // A whitelisted name, or one resolving to the page already current, adds nothing,
                // so a repeated start for the same page does not nest it under itself.
                if (PageNameResolver.isWhitelisted(childName) || (currentFlow != null && PageNameResolver.getPageName(childName).equals(currentFlow.pageName))) {
                    return;
                }
                prepareFlow();
                if (!enabled) return;
                String pageName = PageNameResolver.getPageName(childName);
                if (currentFlow != null) {
                    // A fresh root has no page name yet, so the first page fills the root in place
                    // instead of becoming its child.
                    if (TextUtils.isEmpty(currentFlow.pageName)) {
                        currentFlow.pageName = pageName;
                        currentFlow.pageParam = param;
                        currentFlow.createdTime = System.currentTimeMillis();
                    } else {
                        currentFlow = currentFlow.addSubPage(pageName, param);
                        if (currentFlow.parentPage != null) {
                            // Parent's time on screen in whole seconds: created at 10,000 ms and
                            // left at 25,500 ms gives 15,500 / 1000 = 15.
                            currentFlow.parentPage.lastTime = (System.currentTimeMillis() - currentFlow.parentPage.createdTime) / 1000;
                        }
                    }
                    EventReporter.getInstance().reportFlow(currentFlow);
                }
            } catch (Exception e) {
            }

        }

    }

    public void endFlow(String childName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, childName});
            return;
        }
        try {
            // Only a non-whitelisted name matching the current page pops the stack; closing a page
            // that is not current, such as one beneath it, leaves currentFlow unchanged.
            if (!PageNameResolver.isWhitelisted(childName) && (currentFlow == null || PageNameResolver.getPageName(childName).equals(currentFlow.pageName))) {
                if (!enabled) return;
                if (currentFlow != null && currentFlow.pageName.equals(PageNameResolver.getPageName(childName))) {
                    currentFlow = currentFlow.parentPage;
                }
            }
        } catch (Exception e) {

        }


    }

    public void recordEvent(String eventName, String param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, eventName, param});
        } else {
            try {
                if (!enabled) return;
                if (currentFlow != null) {
                    currentFlow.addAction(eventName, param);
                }
            } catch (Exception e) {

            }

        }
    }

    public void stopFlow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            if (currentFlow != null) {
                // Same whole-second rule as in startFlow, measured from the current page's
                // creation until this call.
                currentFlow.lastTime = (System.currentTimeMillis() - currentFlow.createdTime) / 1000;
            }
            reportFlows();
        }
    }

    public void reportFlows() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        try {
            if (!enabled) return;
            // Sends once per prepared session: pendingFlow is cleared after sending and kept as
            // lastFlow for the next prepareFlow.
            if (pendingFlow != null) {
                lastFlow = pendingFlow;
                TLog.loge(AnalysisManager.MODULE_NAME, pendingFlow.toString());
                EventTrackUtils.trackEventWithId(AnalysisManager.MODULE_NAME, 19999, "tphome_user_analy", pendingFlow.toJsonString().replace("\"", "+"), null, null);
                pendingFlow = null;
            }
        } catch (Exception e) {
        }

    }

    public void prepareFlow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        try {
            // Any value but exactly "true" turns tracking off; with nothing configured the default
            // is "true".
            enabled = "true".equals(OrangeConfig.getInstance().getConfig("tphome_base", "UserAnalysis", "true"));
            if (!this.enabled) {
                return;
            }
            if (pendingFlow == null) {
                // Reuses the previous root and leaves currentFlow where it was, so new pages nest
                // under the page that was current when the app went to the background.
                if (lastFlow != null) {
                    pendingFlow = lastFlow;
                } else {
                    pendingFlow = new TrackPage();
                    currentFlow = pendingFlow;
                    currentFlow.createdTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {

        }

    }

}
