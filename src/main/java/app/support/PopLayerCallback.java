/*
 * Lifecycle hooks for the pop-layer SDK, kept as a lazily created singleton; each hook does
 * nothing unless PopLayerSwitch reports enabled. On init it records the current trigger. When the
 * SDK is ready it starts AccsPopLayerService with the app, schedules a config check and sends one
 * lifecycle tracking event.
 */
package app.support;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.utils.PopLayerLifecycle;
import com.taobao.tbpoplayer.AccsPopLayerService;
import com.taobao.tbpoplayer.PopLayerSwitch;

import java.util.HashMap;
import java.util.Map;

public class PopLayerCallback implements PopLayerLifecycle.Callback {

    public static PopLayerCallback getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class loading makes
     * that thread safe.
     */
    private static class InstanceHolder {
        private static final PopLayerCallback INSTANCE = new PopLayerCallback();
    }

    @Override
    public void onInit() {
        if (PopLayerSwitch.isEnabled()) {
            PopProcessTracker.track(InternalTriggerController.getCurrentTrigger());
        }
    }

    @Override
    public void onSdkReady() {
        if (PopLayerSwitch.isEnabled()) {
            AccsPopLayerService.init(PopLayer.getReference().getApp());
            ReopenAdapter.getInstance().scheduleConfigCheck();

            {
                // 上报 UT
                Map<String, String> params = new HashMap<String, String>();
                params.put("ProgramLogicName", "TBPopLayer.SDKReady.SdkSetupTaskFaster.");
                UtTracker.getInstance().track("appLifeCycle", "", null, params);
            }
        }
    }
}
