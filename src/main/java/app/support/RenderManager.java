/*
 * Process-wide registry of a_2 renders keyed by instance id, held through weak references so the
 * map alone does not keep a render alive. Activity resume, pause and destroy go to the renders
 * whose e() matches that activity or its base context, and a memory warning reaches every live
 * render. The singleton also owns a main-thread handler, a lazily built worker handler on
 * IoThread's looper, and a FrameTicker that forwards each frame time to WXRenderUI.onVsync.
 */
package app.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.render.bridge.WXRenderUI;
import com.taobao.weex.render.frame.RenderView;
import com.taobao.weex.render.frame.a_2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderManager implements FrameTicker.FrameListener {
    private static volatile RenderManager instance;

    /**
     * An entry whose render has been collected stays until unregisterRender; each loop below skips
     * it after get() returns null.
     */
    private Map<String, WeakReference<a_2>> renderMap;
    private Handler mainHandler;
    private Handler workerHandler;

    private FrameTicker vsync;

    private RenderManager() {
        renderMap = new ConcurrentHashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // The ticker starts when the singleton is first created, so frame forwarding begins with
        // the first getInstance call.
        vsync = new FrameTicker(this);
        vsync.start();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void registerRender(String instanceId, a_2 render) {
        WeakReference<a_2> renderReference = new WeakReference<>(render);
        // Registering the same instance id again replaces the earlier reference.
        renderMap.put(instanceId, renderReference);
    }

    public a_2 getRender(String instanceId) {
        WeakReference<a_2> renderReference = renderMap.get(instanceId);
        if (renderReference == null) {
            return null;
        }

        return renderReference.get();
    }

    public RenderView getRenderView(String instanceId) {
        a_2 render = getInstance().getRender(instanceId);
        if (render == null) {
            return null;
        }

        return render.f();
    }

    public void onActivityResume(Activity activity) {
        // ConcurrentHashMap iteration is weakly consistent, so renders can be registered or
        // removed during these loops without a ConcurrentModificationException.
        for (Map.Entry<String, WeakReference<a_2>> entry : renderMap.entrySet()) {
            a_2 render = entry.getValue().get();
            if (render == null) {
                continue;
            }

            if (isRenderOfActivity(render, activity)) {
                render.a();
            }
        }
    }

    public void onActivityPause(Activity activity) {
        for (Map.Entry<String, WeakReference<a_2>> entry : renderMap.entrySet()) {
            a_2 render = entry.getValue().get();
            if (render == null) {
                continue;
            }

            if (isRenderOfActivity(render, activity)) {
                render.b();
            }
        }
    }

    public void onActivityDestroy(Activity activity) {
        for (Map.Entry<String, WeakReference<a_2>> entry : renderMap.entrySet()) {
            a_2 render = entry.getValue().get();
            if (render == null) {
                continue;
            }

            if (isRenderOfActivity(render, activity)) {
                render.d();
            }
        }
    }

    public void onMemoryWarning() {
        for (Map.Entry<String, WeakReference<a_2>> entry : renderMap.entrySet()) {
            a_2 render = entry.getValue().get();
            if (render == null) {
                continue;
            }

            render.c();
        }
    }

    private boolean isRenderOfActivity(a_2 render, Activity activity) {
        // Compares by identity, so a render whose e() is the activity's base context also matches.
        return render.e() == activity || render.e() == activity.getBaseContext();
    }

    public void unregisterRender(String instanceId) {
        renderMap.remove(instanceId);
    }

    public Handler getWorkerHandler() {
        // Double-checked under this object's monitor so only one worker handler is built;
        // ImageCallbackHelper posts bitmap conversions to it.
        if (workerHandler == null) {
            synchronized (this) {
                if (workerHandler == null) {
                    workerHandler = new Handler(IoThread.getInstance().getLooper());
                }
            }
        }

        return workerHandler;
    }

    public static RenderManager getInstance() {
        if (instance == null) {
            synchronized (RenderManager.class) {
                if (instance == null) {
                    instance = new RenderManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onFrame(long frameTimeNanos) {
        WXRenderUI.getInstance().onVsync(frameTimeNanos);
    }
}
