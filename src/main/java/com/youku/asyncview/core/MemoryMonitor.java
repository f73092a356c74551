/*
 * Watches memory pressure and forwards it to one LowMemoryListener. registerCallbacks hooks the
 * application context for system low-memory signals and activity lifecycle events. When an
 * activity stops, used heap is compared with a threshold fixed at construction. Either trigger
 * calls the listener only if one is set.
 */
package com.youku.asyncview.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 内存监控：系统内存不足，或 Activity 停止时内存占用超过阈值时通知监听者
 *
 */
public class MemoryMonitor {
    // 阈值：最大堆内存（MB）的 80%
    private final long memoryThresholdMb;
    private Context context;
    /**
     * Read on every callback, so it may be set before or after registerCallbacks and later events
     * see the latest value.
     */
    private LowMemoryListener listener;

    private ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
        }

        @Override
        public void onLowMemory() {
            if (listener != null) {
                listener.onLowMemory();
            }
        }
    };

    private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        	if( listener != null && isMemoryOverThreshold() ) {
        		listener.onLowMemory();
        	}
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public MemoryMonitor(Context context) {
        this.context = context;
        // Example: a 256 MB max heap gives 256 >> 20 = 256, times 0.8 = 204.8, cast down to 204.
        this.memoryThresholdMb = (long) ((Runtime.getRuntime().maxMemory() >> 20) * 0.8);
    }

    public void registerCallbacks() {
        // The application context is used so callbacks are tied to the whole app; the cast below
        // requires it to be an Application.
        context.getApplicationContext().registerComponentCallbacks(componentCallbacks);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
    }
    
    public void setListener(LowMemoryListener listener) {
        this.listener = listener;
    }
    
    private boolean isMemoryOverThreshold() {
    	// Used heap is total minus free, shifted down to whole MB and compared strictly: 205 MB
    	// passes a 204 threshold, 204 does not.
    	return ( Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() ) >> 20 > memoryThresholdMb;
    }
}
