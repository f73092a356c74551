/*
 * Process-wide singleton that sets up the render SDK. Callers set the application, and optionally
 * an image config, through the chained setters, then call initialize or ensureInitialized. Setup
 * touches the view factory, the font registry and the render UI, then hooks one shared callbacks
 * object into the application's activity and component lifecycle.
 */
package app.support;

import android.app.Application;

import com.taobao.weex.render.bridge.WXRenderUI;

public class RenderSdkManager {

    private AppLifecycleCallbacks callbacks = new AppLifecycleCallbacks();
    private static volatile RenderSdkManager instance;
    private ImageAdapterBase config;
    private boolean initialized;
    private boolean initStarted = false;
    private Application application;

    private RenderSdkManager() {
    }

    public static RenderSdkManager getInstance() {
        if (instance == null) {
            synchronized (RenderSdkManager.class) {
                if (instance == null) {
                    instance = new RenderSdkManager();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public RenderSdkManager setApplication(Application context) {
        this.application = context;
        return this;
    }

    public ImageAdapterBase getConfig() {
        return config;
    }

    public RenderSdkManager setConfig(ImageAdapterBase config) {
        this.config = config;
        return this;
    }

    /**
     * Synchronized so that concurrent first calls run the setup only once.
     */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        // initStarted stays true after the first attempt, so if ensureInit returned false, later
        // calls return here and initialized stays false.
        if (initStarted) {
            return;
        }
        initStarted = true;
        PlatformViewFactory.init();
        // setApplication must have been called first, because the application is dereferenced
        // below.
        FontRegistry.getInstance(getApplication());
        boolean ensured = WXRenderUI.getInstance().ensureInit();
        // Unregistering before registering keeps the same callbacks object from being added twice.
        application.unregisterActivityLifecycleCallbacks(callbacks);
        application.unregisterComponentCallbacks(callbacks);
        application.registerComponentCallbacks(callbacks);
        application.registerActivityLifecycleCallbacks(callbacks);
        initialized = ensured;
    }

    public boolean ensureInitialized() {
        if (!initialized) {
            initialize();
        }
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
