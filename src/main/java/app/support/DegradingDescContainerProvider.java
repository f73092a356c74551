/*
 * Supplies a description section that starts as a Weex container and, when that container reports
 * a failure, swaps in another provider taken from the activity's ContainerProviderRegistry. init
 * must run before isAvailable or createContainer, because both read the activity and config it
 * stores; init also has WeexMatchChecker load the static thresholds that isAvailable relies on.
 * isAvailable writes its decision into config.extraParams as isShowWeex and tracks a negative
 * result. On failure the replacement provider gets the same bridge and config and is bound to the
 * bridge with its new section, and the outcome is tracked with the Weex URL and a degrade tag.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.widget.container.ContainerProvider;
import com.taobao.android.detail.core.detail.widget.container.NestedScrollContainer;
import com.taobao.android.detail.core.detail.widget.container.SectionItem;
import com.taobao.android.detail.core.open.ContainerProviderRegistry;
import com.taobao.android.detail.core.open.DetailSdk;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.detail.desc.WeexDescContainer;

import java.util.HashMap;

/**
 * 本容器实现为 优先使用Weex， 失败时先降级到Native， 再降级到 H5的逻辑
 */
public class DegradingDescContainerProvider implements ContainerProvider {

    /**
     * Set by init and handed unchanged to whichever fallback provider onFailure initialises.
     */
    private DescBridge bridge;
    private Activity activity;
    private DetailDescViewModel config;

    @Override
    public void init(Activity activty, DescBridge b, DetailDescViewModel c) {
        bridge = b;
        activity = activty;
        config = c;
        // A loading error is logged and swallowed, so init still completes and WeexMatchChecker
        // keeps whatever static values it already holds.
        try {
            WeexMatchChecker.loadConfig(activty, c);
        } catch (Exception e) {
            DescLogger.log(e);
            TLog.loge("Page_Detail", "updateDesWeexConfig error", e);
        }
    }

    @Override
    public boolean isAvailable() {
        // weexEnabled is tested first, so shouldShowWeex and its tracking calls run only when Weex
        // is enabled.
        boolean showWeex = config.weexEnabled && WeexMatchChecker.shouldShowWeex(activity,config);
        if (!showWeex) {
            DescTracker.track(activity, config, "Desc_Weex_MatchReq", null, "30001", null);
            // isShowWeex becomes 0 only when Weex is disabled; when it is enabled but the device
            // check fails, extraParams is left untouched.
            if (!config.weexEnabled && config.extraParams != null) {
                config.extraParams.put("isShowWeex", "0");
            }
        }else {
            if (config.extraParams != null) {
                config.extraParams.put("isShowWeex", "1");
            }
        }
        return showWeex;
    }

    @Override
    public SectionItem createContainer(final String sectionId, final NestedScrollContainer.ScrollListener listener,
                                             final SectionItem sectionItem) {
        // The Weex container is always built here; any fallback happens later, only through the
        // failure listener.
        final WeexDescContainer descContainer = new WeexDescContainer(activity);
        descContainer.setDescData(config);
        descContainer.setNestedScrollContainer(listener, sectionItem);
        // Weex 加载或渲染失败时回调，依次尝试降级
        descContainer.setRequestListener(new DescBridge.RenderListener() {
            @Override
            public boolean onFailure(int result) {
                String degrade = null;
                // Provider type 100 is tried first and is initialised before its isAvailable is
                // asked.
                ContainerProvider nativeContainer = ((ContainerProviderRegistry) DetailSdk.get(activity)).getProvider(100);
                if (nativeContainer != null) {
                    nativeContainer.init(activity, bridge, config);
                }
                if (nativeContainer != null && nativeContainer.isAvailable()) {
                    // 降级Native
                    degrade = "native";
                    // The fallback section reuses the original sectionId, scroll listener and
                    // section item.
                    SectionItem s2 = nativeContainer.createContainer(sectionId, listener, sectionItem);
                    bridge.bind(nativeContainer, s2);
                    bridge.attach();
                } else {
                    // Type 101 is looked up only when type 100 is missing or unavailable.
                    ContainerProvider h5Container = ((ContainerProviderRegistry) DetailSdk.get(activity)).getProvider(101);
                    if (h5Container != null) {
                        // 降级H5
                        h5Container.init(activity, bridge, config);
                        if (h5Container.isAvailable()) {
                            degrade = "h5";
                            SectionItem s2 = h5Container.createContainer(sectionId, listener, sectionItem);
                            bridge.bind(h5Container, s2);
                            bridge.attach();
                        }
                    } else {
                        degrade = "error";
                    }
                }
                // By here degrade is native, h5 or error, or still null when type 101 exists but
                // reports itself unavailable.
                HashMap<String, String> urlWithId = new HashMap<>();
                urlWithId.put("wxurl", descContainer.getWeexUrl());
                urlWithId.put("degrade", degrade);
                // A result of 1 is tracked as render_failed with code 30002 and 0 as load_failed
                // with 30001; any other value is not tracked.
                switch (result) {
                    case 1:
                        DescTracker.track(activity, config, "Desc_Weex_Show", urlWithId, "30002", "render_failed");
                        break;
                    case 0:
                        DescTracker.track(activity, config, "Desc_Weex_Show", urlWithId, "30001", "load_failed");
                        break;
                }
                // Returns true whatever the fallback outcome was.
                return true;
            }
        });
        return descContainer;
    }

    @Override
    public int getType() {
        // 102 identifies this provider; 100 and 101 are the types it falls back to.
        return 102;
    }

}
