/*
 * Registered as activity-lifecycle and component callbacks, it forwards each activity's resume,
 * pause and destroy, and the low-memory signal, to the RenderManager singleton. Every other
 * callback is left empty.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Passes the application's activity resumes, pauses and destroys and its low-memory calls to the
 * renders RenderManager tracks.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    @Override
    public void onActivityResumed(Activity activity) {
        RenderManager.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        RenderManager.getInstance().onActivityPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        RenderManager.getInstance().onActivityDestroy(activity);
    }

    @Override
    public void onLowMemory() {
        RenderManager.getInstance().onMemoryWarning();
    }

    /**
     * Trim levels are not forwarded; only onLowMemory reaches RenderManager's memory warning.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    /**
     * Create, start, stop and state saving are not passed on, so RenderManager hears nothing of an
     * activity until its first resume.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
