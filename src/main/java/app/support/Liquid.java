/*
 * Keeps one process-wide Liquid object that holds a class-keyed service registry and four
 * string-keyed maps of click handlers, renderers and cell listeners. Builder collects adapters and
 * maps, and build() marks the singleton initialized, creates a fresh instance, registers each
 * adapter under its interface type, installs the non-null maps and then sets up image loading.
 * getInstance() is the normal access path and expects build() to have run, while peekInstance()
 * returns the field without that check. Image loading is wired into ImageRegistry and, unless a
 * Releasable2 service is present, into the DinamicX engine through callbacks that resolve the
 * ImageLoaderAdapter at call time.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.widget.ImageView;

import java.util.Map;

/**
 * A container registra adapters including:
 *
 * <ul>
 *   <li>ApplicationAdapter, global context</li>
 *   <li>NetworkAdapter, global request framework</li>
 *   <li>ImageLoaderAdapter, global image loading</li>
 *   <li>ConfigAdapter, global config</li>
 *   <li>NavAdapter, global route</li>
 * </ul>
 *
 */
public class Liquid {
    /**
     * Process-wide instance, replaced by each build() call and read by getInstance() and
     * peekInstance().
     */
    private static Liquid instance;
    /**
     * Set true by build() before the instance is created; getInstance() tests only this flag, not
     * whether instance is non-null.
     */
    private static boolean initialized;
    private ArrayMap<String, AbstractCellListener> extensions;
    private ArrayMap<String, AbstractCellListener> extraExtensions;
    private ArrayMap<String, ClickListenerHolder.CellEventListener> handlers;
    private ArrayMap<String, NativeCellRenderer> parsers;
    /**
     * Service registry keyed by the interface class each adapter was registered under, filled by
     * Builder.build().
     */
    private Map<Class<?>, Object> services = new ArrayMap<>();

    /**
     * Returns the value just assigned, as the assignment expression yields it; setInitialized
     * below works the same way.
     */
    public static Liquid setInstance(Liquid instance) {
        return Liquid.instance = instance;
    }

    public static boolean setInitialized(boolean initialized) {
        return Liquid.initialized = initialized;
    }

    /**
     * Skips the initialized check; build() relies on it while the new instance is still being
     * filled.
     */
    public static Liquid peekInstance() {
        return instance;
    }

    public static Liquid getInstance() {
        // Before build() has run, the false flag is handed to Checks.checkArgument with a message
        // pointing at Builder.build().
        if (!initialized) {
            Checks.checkArgument(initialized, "Liquid must call Liquid.Builder.build() first");
        }

        return instance;
    }

    /**
     * Replaces the handler map by reference and returns it; build() calls this only when the
     * builder was given a map.
     */
    public static ArrayMap setHandlers(Liquid instance, ArrayMap handlers) {
        return instance.handlers = handlers;
    }

    public static ArrayMap setParsers(Liquid instance, ArrayMap parsers) {
        return instance.parsers = parsers;
    }

    public static ArrayMap setExtensions(Liquid instance, ArrayMap extensions) {
        return instance.extensions = extensions;
    }

    public static ArrayMap setExtraExtensions(Liquid instance, ArrayMap extraExtensions) {
        return instance.extraExtensions = extraExtensions;
    }

    /**
     * Static bridge used by build() so the debug flag can be read once the app adapter is
     * registered.
     */
    public static boolean isDebuggable(Liquid instance){
        return instance.isAppDebuggable();
    }

    /**
     * Needs the ApplicationProvider service registered first, since getAppAdapter() returns null
     * otherwise. With FLAG_DEBUGGABLE (value 2) set in flags, 0x2 & 0x2 is non-zero and the result
     * is true; with the bit clear the result is false.
     */
    private boolean isAppDebuggable() {
        return (getAppAdapter().getApplication().getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Called by build() with the debug flag derived from the application, not from the deprecated
     * builder setter.
     */
    public static void initImageLoader(Liquid instance,
                                boolean debuggable,
                                Callback2<com.taobao.android.dinamicx.widget.x> imageCallback,
                                Callback2<CustomFunction> renderCallback){

        instance.setupImageLoader(debuggable, imageCallback, renderCallback);
    }

    /**
     * 内部使用 ImageRegistry，图片加载的实现由外部传入
     */
    private void setupImageLoader(boolean debuggable,
                                  Callback2<com.taobao.android.dinamicx.widget.x> imageCallback,
                                  Callback2<CustomFunction> renderCallback) {
        // Registers against ImageView.class, scoped to the application from the
        // ApplicationProvider service.
        ImageRegistry.register(getAppAdapter().getApplication(), new ImageLoadCallback2() {
            @Override
            public <IMAGE extends ImageView> void onLoad(@NonNull IMAGE view, @Nullable String url) {
                // only looks the loader up, the result is not used
                getInstance().getImageLoader();
            }
        }, ImageView.class);

        // When a Releasable2 service was registered (through Builder.setDebugAdapter), the
        // DinamicX setup below is skipped and that service's release() is called instead.
        if (getService(Releasable2.class) == null) {

            com.taobao.android.dinamicx.i.a_2 config = new com.taobao.android.dinamicx.i.a_2();
            // Both callbacks go through getInstance() on every call, so they follow whichever
            // Liquid is current and its registered ImageLoaderAdapter rather than capturing this
            // object.
            config.a(new com.taobao.android.dinamicx.widget.y() {
                @Override
                public ImageView a(Context context) {
                    return getInstance().getImageLoader().createImageView(context, null);
                }

                @Override
                public void a(ImageView imageView, String url, com.taobao.android.dinamicx.widget.i.c extraInfo) {
                    getInstance().getImageLoader().loadImage(imageView, url, extraInfo);
                }
            });
            config.a(debuggable);

            // Null callbacks are simply not passed on; each is optional in the builder.
            if (imageCallback != null) {
                config.c(imageCallback);
            }

            if (renderCallback != null) {
                config.b(renderCallback);
            }

            /**
             * DinamicX接入
             */
            com.taobao.android.dinamicx.ad.a(getAppAdapter().getApplication(),
                    config.a(), debuggable);

        } else {
            getService(Releasable2.class).release();
        }
    }

    /**
     * @return app adapter
     */
    public ApplicationProvider getAppAdapter() {
        // Returns null until build() has registered an ApplicationProvider; isAppDebuggable and
        // setupImageLoader dereference the result directly.
        return getService(ApplicationProvider.class);
    }

    public ImageLoaderAdapter getImageLoader() {
        return getService(ImageLoaderAdapter.class);
    }

    public ImageLoaderAdapter getImageLoaderAdapter() {
        return getImageLoader();
    }

    public RouterAdapter getNavAdapter() {
        return getService(RouterAdapter.class);
    }

    /**
     * May return null, because the monitor adapter is optional in build().
     */
    public TrackerAdapter getMonitorAdapter() {
        return getService(TrackerAdapter.class);
    }

    /**
     * Null unless Builder.setHandlers supplied a map; WeakClickDispatcher treats null as having no
     * handlers.
     */
    public ArrayMap<String, ClickListenerHolder.CellEventListener> getHandlers() {
        return handlers;
    }

    /**
     * Null unless a map was installed through setParsers.
     */
    public ArrayMap<String, NativeCellRenderer> getParsers() {
        return parsers;
    }

    public ArrayMap<String, AbstractCellListener> getExtensions() {
        return extensions;
    }

    public ArrayMap<String, AbstractCellListener> getExtraExtensions() {
        return extraExtensions;
    }

    /**
     * Map.put semantics: registering the same class twice keeps only the later service.
     */
    public <T> void registerService(Class<T> clz, T service) {
        services.put(clz, service);
    }

    /**
     * Lookup uses the exact class key, so a service is found only under the class it was
     * registered with. A missing key yields null, and a present one is cast to the requested type.
     */
    public <T> T getService(Class<T> clz) {
        Object service = services.get(clz);
        if (service == null) {
            return null;
        }
        return clz.cast(service);
    }

    /**
     * 初始化
     * 典型构建示例如下 <br />
     *<pre><code>
     *public class ContainerApplication extends Application {
     *
     *     &#64;Override
     *     public void onCreate() {
     *         super.onCreate();
     *
     *         Liquid.Builder containerBuilder = new Liquid.Builder();
     *         Liquid liquid = containerBuilder
     *                 .setImageLoaderAdapter(new MyImageLoader())
     *                 .setHandlers(handlers)
     *                 .setAppAdapter(new MyAppAdapter(this))
     *                 .setNetworkAdapter(new MyApiAdapter())
     *                 .setConfigAdapter(new MyGlobalConfig())
     *                 .setMonitorAdapter(new MyAppMonitor())
     *                 .setNavAdapter(new NavImpl())
     *                 .setExposureAdapter(new ExposureImpl())
     *                 .setTrackAdapter(new TrackerImpl())
     *                 .setImageCallback(myImageCallback)
     *                 .setRenderCallback(myRenderCallback)
     *                 .build();
     *     }
     *
     *}</code></pre>
     */
    public static class Builder {
        private ImageLoaderAdapter imageLoader;
        private ApplicationProvider appAdapter;
        /**
         * Registered under ExposureMarker.class, so lookups must use that type rather than the
         * field name.
         */
        private ExposureMarker configAdapter;
        private TrackerAdapter monitorAdapter;
        private RouterAdapter navAdapter;
        private StatefulCellMarker exposureAdapter;
        private ScrollListenerTag trackAdapter;
        private CellStateMarker networkAdapter;
        /**
         * Registered as Releasable2; its presence makes setupImageLoader call release() instead of
         * configuring DinamicX.
         */
        private Releasable2 debugAdapter;
        private ViewportMarker viewportMarker;
        private Callback2<com.taobao.android.dinamicx.widget.x> imageCallback;
        private Callback2<CustomFunction> renderCallback;
        private ArrayMap<String, ClickListenerHolder.CellEventListener> handlers;
        private ArrayMap<String, NativeCellRenderer> parsers;
        private ArrayMap<String, AbstractCellListener> extensions;
        private ArrayMap<String, AbstractCellListener> extraExtensions;

        /**
         * 兼容老的配置方法，参数不再生效
         */
        @Deprecated
        public Builder setDebuggable(boolean debuggable) {
            // Debug mode is read from the application's ApplicationInfo flags in build(), so the
            // argument is ignored.
            return this;
        }

        /**
         * 配置应用上下文适配器
         *
         * @param appAdapter app adapter for dynamic page context
         */
        public Builder setAppAdapter(ApplicationProvider appAdapter) {
            // The app adapter is checked here and again in build(), which makes it a required
            // setting.
            Checks.checkNotNull(appAdapter, "appAdapter can not be null");
            this.appAdapter = appAdapter;
            return this;
        }

        /**
         * 配置统一配置管理类
         *
         * @param configAdapter adapter for static global config
         */
        public Builder setConfigAdapter(ExposureMarker configAdapter) {
            Checks.checkNotNull(configAdapter, "configAdapter can not be null");
            this.configAdapter = configAdapter;
            return this;
        }

        /**
         * 配置图片加载适配器
         *
         * @param imageLoader adapter to load image
         */
        public Builder setImageLoaderAdapter(ImageLoaderAdapter imageLoader) {
            Checks.checkNotNull(imageLoader, "imageLoader can not be null");
            this.imageLoader = imageLoader;
            return this;
        }

        /**
         * 配置跟踪适配器
         *
         * @param trackAdapter track adapter
         */
        public Builder setTrackAdapter(ScrollListenerTag trackAdapter) {
            // Optional: a null value is accepted and just leaves the service unregistered in
            // build().
            this.trackAdapter = trackAdapter;
            return this;
        }

        /**
         * 配置曝光适配器
         *
         * @param exposureAdapter exposure adapter
         */
        public Builder setExposureAdapter(StatefulCellMarker exposureAdapter) {
            this.exposureAdapter = exposureAdapter;
            return this;
        }

        /**
         * 配置页面导航跳转适配器
         *
         * @param navAdapter adapter for navigate
         */
        public Builder setNavAdapter(RouterAdapter navAdapter) {
            Checks.checkNotNull(navAdapter, "navAdapter can not be null");
            this.navAdapter = navAdapter;
            return this;
        }

        /**
         * 配置页面网络请求适配器
         *
         * @param networkAdapter adapter for network request
         */
        public Builder setNetworkAdapter(CellStateMarker networkAdapter) {
            Checks.checkNotNull(networkAdapter, "network adapter can not be null");
            this.networkAdapter = networkAdapter;
            return this;
        }


        /**
         * 配置调试接口接入
         *
         * @param debugAdapter adapter for debug
         */
        public Builder setDebugAdapter(Releasable2 debugAdapter) {
            this.debugAdapter = debugAdapter;
            return this;
        }

        /**
         * 配置监控接口接入
         *
         * @param monitorAdapter adapter for monitoring
         */
        public Builder setMonitorAdapter(TrackerAdapter monitorAdapter) {
            this.monitorAdapter = monitorAdapter;
            return this;
        }


        /**
         * 配置图片回调
         *
         * @param imageCallback 图片回调
         */
        public Builder setImageCallback(Callback2<com.taobao.android.dinamicx.widget.x> imageCallback) {
            this.imageCallback = imageCallback;
            return this;
        }

        /**
         * 配置交互共同处理入口
         *
         * @param handlers 交互注册
         */
        public Builder setHandlers(ArrayMap<String, ClickListenerHolder.CellEventListener> handlers) {
            // The map is stored by reference and installed as is, so entries changed after build()
            // are seen by WeakClickDispatcher on later clicks.
            this.handlers = handlers;
            return this;
        }


        /**
         * 配置渲染回调函数
         *
         * @param renderCallback 渲染回调函数
         */
        public Builder setRenderCallback(Callback2<CustomFunction> renderCallback) {
            this.renderCallback = renderCallback;
            return this;
        }


        /**
         * 配置扩展
         *
         * @param extensions 扩展
         */
        public Builder setExtensions(ArrayMap<String, AbstractCellListener> extensions) {
            this.extensions = extensions;
            return this;
        }

        /**
         * 创建 Liquid
         *
         * @return {@link Liquid}
         */
        public Liquid build() {

            // The flag and a brand-new instance are set before any service is registered, so each
            // peekInstance() below refers to the object being built and any earlier instance is
            // dropped.
            setInitialized(true);
            setInstance(new Liquid());

            // The five required adapters (app, config, image loader, nav, network) are
            // null-checked before registration; track, exposure, debug, monitor and viewport ones
            // are registered only when set. For example, setting only the five required ones
            // leaves five registry entries and getMonitorAdapter() returning null.
            Checks.checkNotNull(appAdapter, "must call registerAppAdapter first");
            peekInstance().registerService(ApplicationProvider.class, appAdapter);

            Checks.checkNotNull(configAdapter, "must call registerConfigAdapter first");
            peekInstance().registerService(ExposureMarker.class, configAdapter);

            Checks.checkNotNull(imageLoader, "must call registerImageLoaderAdapter first");
            peekInstance().registerService(ImageLoaderAdapter.class, imageLoader);

            if (trackAdapter != null) {
                peekInstance().registerService(ScrollListenerTag.class, trackAdapter);
            }

            if (exposureAdapter != null) {
                peekInstance().registerService(StatefulCellMarker.class, exposureAdapter);
            }

            Checks.checkNotNull(navAdapter, "must call registerNavAdapter first");
            peekInstance().registerService(RouterAdapter.class, navAdapter);

            Checks.checkNotNull(networkAdapter, "must call registerNetworkRequestAdapter first");
            peekInstance().registerService(CellStateMarker.class, networkAdapter);

            if (debugAdapter != null) {
                peekInstance().registerService(Releasable2.class, debugAdapter);
            }

            if (monitorAdapter != null) {
                peekInstance().registerService(TrackerAdapter.class, monitorAdapter);
            }

            if (viewportMarker != null){
                peekInstance().registerService(ViewportMarker.class, viewportMarker);
            }

            // Maps are installed only when non-null, so an absent map stays null on the new
            // instance rather than becoming empty.
            if (handlers != null) {
                Liquid.setHandlers(peekInstance(), handlers);
            }
            if (parsers != null) {
                setParsers(peekInstance(), parsers);
            }
            if (extensions != null) {
                Liquid.setExtensions(peekInstance(), extensions);
            }
            if (extraExtensions != null) {
                setExtraExtensions(peekInstance(), extraExtensions);
            }

            // Runs last because it reads the ApplicationProvider and Releasable2 services
            // registered above; the debug flag is taken from the application flags at this point.
            initImageLoader(peekInstance(),
                    isDebuggable(peekInstance()),
                    imageCallback,
                    renderCallback
            );

            // The same object getInstance() returns from now on.
            return peekInstance();
        }
    }
}
