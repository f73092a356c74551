// Stand-in for the PopLayer popup SDK: the popup layer; its configuration comes through the app's adapter. Once set
// up it follows the resumed activity and listens for the app's local broadcasts: POP (event = a poplayer:// uri)
// looks the uri up in the page configs (or takes the config that the uri carries) and shows the first valid one's
// view over the current page; FRAGMENT_SWITCH tells it the main tab the page shows.
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.poplayer.factory.PopViewFactory;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IPopLayerViewAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.BaseConfigManager;
import com.alibaba.poplayer.trigger.ConfigMatchResult;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.trigger.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PopLayer {

    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
    public static final String ACTION_FRAGMENT_SWITCH = "com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH";

    /** Marks an activity whose fragments may show popups. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }

    private static PopLayer reference;

    private final boolean mainProcess;
    private final java.util.Map<Integer, String> cachedConfigVersions = new java.util.HashMap<>();
    private Application app;
    private BaseConfigManager pageConfigManager;
    private IPopLayerViewAdapter viewAdapter;

    public PopLayer(boolean mainProcess) {
        this.mainProcess = mainProcess;
        reference = this;
    }

    public static PopLayer getReference() {
        return reference;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /** A sub-process binds the main process's config service; the main process reads its own. */
    public boolean isShouldBind() {
        return !mainProcess;
    }

    public Application getApp() {
        return app;
    }

    public IPopLayerViewAdapter getPopLayerViewAdapter() {
        return viewAdapter;
    }

    /** Takes the page configs through their manager's adapter and starts listening for pop events. */
    public void setup(Application application, BaseConfigManager pageManager, IPopLayerViewAdapter adapter) {
        app = application;
        pageConfigManager = pageManager;
        viewAdapter = adapter;
        IConfigAdapter configAdapter = pageManager.getConfigAdapter();
        configAdapter.initializeConfigContainer(application, this);
        configAdapter.addConfigObserver(application, this);
        pageManager.updateConfigs(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                if (activity != InternalTriggerController.getCurrentActivity()) {
                    InternalTriggerController.setCurrentActivity(activity);
                }
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        IntentFilter filter = new IntentFilter(ACTION_POP);
        filter.addAction(ACTION_FRAGMENT_SWITCH);
        LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_FRAGMENT_SWITCH.equals(intent.getAction())) {
                    InternalTriggerController.setCurrentFragment(intent.getStringExtra("fragment_name"));
                } else {
                    pop(intent.getStringExtra("event"), intent.getStringExtra("param"));
                }
            }
        }, filter);
    }

    /** Takes the new configuration version of the given type, and reads the configs again. */
    public void updateCacheConfigAsync(int configType, String configVersion) {
        cachedConfigVersions.put(configType, configVersion);
        if (pageConfigManager != null && app != null) {
            pageConfigManager.updateConfigs(app);
        }
    }

    /** Now, in milliseconds (the server-aligned time where the SDK has one; the device's here). */
    public long getCurrentTimeStamp(boolean serverTime) {
        return System.currentTimeMillis();
    }

    /** Shows the first valid config for the event over the current page; the view shown, or null. */
    public PopLayerBaseView pop(String originUri, String param) {
        Activity activity = InternalTriggerController.getCurrentActivity();
        if (TextUtils.isEmpty(originUri) || activity == null || activity.isFinishing() || pageConfigManager == null) {
            return null;
        }
        Event event = new Event(originUri, param);
        InternalTriggerController.setCurrentTrigger(event);
        ConfigMatchResult result = pageConfigManager.findValidConfigs(event, null, true);
        BaseConfigItem config = result == null || result.readyToShows.isEmpty()
                ? pageConfigManager.parseConfigFromUri(event) : result.readyToShows.get(0);
        if (config == null) {
            com.alibaba.poplayer.utils.PopLayerLog.log("PopLayer.pop.noConfig.%s", originUri);
            return null;
        }
        PopLayerBaseView view = PopViewFactory.getInstance().create(activity, config.type);
        if (view == null) {
            return null;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        e request = new e(config, event, activity);
        request.setView(view);
        view.init(activity, request);
        return view;
    }
}
