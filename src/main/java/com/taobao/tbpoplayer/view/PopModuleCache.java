/*
 * Keeps, for each page name that PopUtils derives from an Activity, the OnePopModule objects added
 * for that page, and lets callers take them out again. addModule must run first; claimModule then
 * hands a module only to a caller who finds its ac empty, closeModule removes one module, fills in
 * its close details and reports it through MonitorTrackCommon, and closeAllModules drops a whole
 * page and reports each module still in it. All state sits in one nested map on the shared
 * instance, and every method that touches the map is synchronized on that instance, so these calls
 * never overlap.
 */
package com.taobao.tbpoplayer.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.taobao.tbpoplayer.util.PopUtils;

import java.util.HashMap;
import java.util.Map;

import app.support.MonitorTrackCommon;

public class PopModuleCache {
    /**
     * The instance is created when this first call initializes InstanceHolder; the JVM runs that
     * class initializer once, so every caller gets the same object without extra locking.
     */
    public static PopModuleCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Outer key is the page name from PopUtils.getPageName, inner key is the module's a value;
     * HashMap has no locking of its own, so all access goes through the synchronized methods.
     */
    private final Map<String, Map<String, OnePopModule>> pageModules = new HashMap<>();

    /**
     * 按每个页面Actiivty缓存一个OnePopModule
     * @param contextActivity 模块与此Activity相关
     * @param onePopModule 模块
     */
    public synchronized void addModule(Context contextActivity, OnePopModule onePopModule) {
        if (onePopModule == null) {
            return;
        }

        String pageName = PopUtils.getPageName(contextActivity);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        Map<String, OnePopModule> moudlesAtCurrentPage = pageModules.get(pageName);
        if (moudlesAtCurrentPage == null) {
            moudlesAtCurrentPage = new HashMap<>();
            pageModules.put(pageName, moudlesAtCurrentPage);
        }

        // A second module with the same a on the same page replaces the first, which is then
        // dropped without ever being tracked.
        moudlesAtCurrentPage.put(onePopModule.a, onePopModule);
    }

    /**
     * 领取某个Module,如果对某个Module，多方都进行领取，只有第一次能够成功
     * @param contextActivity 模块所属业务层面的Context Activity
     * @param moduleName 模块名称
     * @param ac 模块触发的原因
     * @return 成功领取到模块
     */
    public synchronized OnePopModule claimModule(Context contextActivity, String moduleName, String ac) {
        String pageName = PopUtils.getPageName(contextActivity);
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }

        Map<String, OnePopModule> moudlesAtCurrentPage = pageModules.get(pageName);
        if (moudlesAtCurrentPage != null) {
            OnePopModule moduleToHandle = moudlesAtCurrentPage.get(moduleName);
            if (moduleToHandle != null) {
                //只有第一次领取需要起作用
                if (TextUtils.isEmpty(moduleToHandle.ac)) {
                    moduleToHandle.ac = ac;
                    return moduleToHandle;
                }
            }
        }
        return null;
    }

    /**
     * 队Module进行某个动作之后关闭，例如点了某个Module内容的按钮，导致直接关闭，则JavaScript可能需要把这个原因传回
     * @param contextActivity 模块所属业务层面的Context Activity
     * @param moduleName 模块名称
     * @param ac 模块触发的原因
     * @param jsCloseReason 关闭模块的原因
     * @return 成功领取要触发的模块
     */
    public synchronized OnePopModule closeModule(Context contextActivity, String moduleName, String ac, String jsCloseReason, JSONObject jsCloseParams) {
        String pageName = PopUtils.getPageName(contextActivity);
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }

        Map<String, OnePopModule> moudlesAtCurrentPage = pageModules.get(pageName);
        OnePopModule moduleToHandle = null;
        if (moudlesAtCurrentPage != null) {
            // Removed before any check, so a repeated close for the same name finds nothing,
            // returns null and does not track the module a second time.
            moduleToHandle = moudlesAtCurrentPage.remove(moduleName);
            if (moduleToHandle != null) {
                boolean isMine = false;
                //只有第一次关闭需要起作用
                if (TextUtils.isEmpty(moduleToHandle.ac)) {
                    moduleToHandle.ac = ac;
                    isMine = true;
                }
                if(moduleToHandle.ao > 0) {
                    moduleToHandle.J = String.valueOf(SystemClock.elapsedRealtime() - moduleToHandle.ao);
                }
                // Tracking happens even when an earlier claim already set ac: for example, claim
                // then close returns the module from the claim, null from the close, and one
                // tracked record.
                moduleToHandle.V = OnePopModule.OnePopLoseReasonCode.OnViewJSClose;
                moduleToHandle.W = jsCloseReason;
                if (jsCloseParams != null) {
                    moduleToHandle.Y = jsCloseParams.toJSONString();
                }

                //仍然提交
                MonitorTrackCommon.trackOnePopFromModule(moduleName, moduleToHandle);
                //只有第一次关闭才返回模块
                if (isMine) {
                    return moduleToHandle;
                }
            }
        }
        return null;
    }

    /**
     * 当页面切换时，要关闭所有之前某个页面出现的Module
     * @param contextActivity 模块所属业务层面的Context Activity
     */
    public synchronized void closeAllModules(Context contextActivity) {
        String pageName = PopUtils.getPageName(contextActivity);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        // The whole page map goes at once, so later claims or closes for this page return null
        // until addModule runs again; modules already removed by closeModule are not reported
        // twice.
        Map<String, OnePopModule> moudlesAtCurrentPage = pageModules.remove(pageName);

        if(moudlesAtCurrentPage == null) {
            return;
        }
        OnePopModule onePopModule;
        for(Map.Entry<String, OnePopModule> entry : moudlesAtCurrentPage.entrySet()) {
            if(entry != null) {
                String moduleName = entry.getKey();
                onePopModule = entry.getValue();
                if(onePopModule != null) {
                    onePopModule.V = OnePopModule.OnePopLoseReasonCode.OnViewPageSwitchClose;
                    MonitorTrackCommon.trackOnePopFromModule(moduleName,onePopModule);
                }
            }
        }
    }

    /**
     * 私有静态
     */
    private static class InstanceHolder {
        private static final PopModuleCache INSTANCE = new PopModuleCache();
    }
}
