/*
 * Process-wide registry that maps scene names to provider class names and loads the provider for
 * the current params' scene by reflection. It answers customizer and resource lookups from that
 * provider, falling back to a built-in default provider. applyParams drives the flow:
 * paramsChanged compares scenes and releases both providers on a switch, createProvider
 * instantiates the registered class, and loadProvider installs it alongside a fresh default
 * provider. The scene provider, the default provider and the params are shared state, read and
 * written under one ReentrantLock.
 */
package app.support;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class CustomizerRegistry {
    private static CustomizerRegistry instance;
    private final ReentrantLock lock = new ReentrantLock();
    private TaopaiParams params;
    private AbstractCustomizerProvider provider;
    private AbstractCustomizerProvider defaultProvider;

    /**
     * Maps a scene name to a provider class name. The constructor registers "default", which
     * createProvider falls back to for unknown scenes.
     */
    private final HashMap<String, String> registry = new HashMap<>();

    private CustomizerRegistry() {
        register("default", "com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider");
    }

    public static CustomizerRegistry getInstance() {
        synchronized (CustomizerRegistry.class) {
            if (null == instance) {
                instance = new CustomizerRegistry();
            }
            return instance;
        }
    }

    public void register(String bizScene, String className) {
        registry.put(bizScene, className);
    }

    /**
     * Worked case: the previous params have scene "a" with a provider loaded and the new params
     * also have scene "a". paramsChanged returns false and stores the new params, and the existing
     * providers just receive them. If the new scene is "b" instead, both providers are released
     * and a provider for "b" is created.
     */
    public final void applyParams(TaopaiParams newParams) {
        if (!paramsChanged(newParams) && provider != null) {
            if (provider != null) {
                provider.setTaopaiParameters(params);
            }
            if (defaultProvider != null) {
                defaultProvider.setTaopaiParameters(params);
            }
            return;
        }

        // Reached on a scene change, on the first call, or when no provider is loaded. A null
        // result (class missing, not instantiable or of the wrong type) goes to the background
        // task instead of loadProvider.
        final AbstractCustomizerProvider p = createProvider();
        if (p == null) {
            new LoadProviderTask().execute(this);
        } else {
            loadProvider(p);
        }
    }

    private static final class LoadProviderTask extends AsyncTask<CustomizerRegistry, Long, Void> {
        @Override
        protected Void doInBackground(CustomizerRegistry[] params) {
            return loadProviders(params);
        }

        protected Void loadProviders(CustomizerRegistry... providerRegistries) {
            return null;
        }
    }

    /**
     * Integer.MIN_VALUE signals that no scene provider is loaded; the default provider is not
     * consulted here.
     */
    public int getResourceId(String resName) {
        final ReentrantLock lock = this.lock;
        try {
            lock.lock();
            if (provider == null) {
                return Integer.MIN_VALUE;
            }
            return provider.getResourceId(resName);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The scene provider wins. The default provider only answers features the scene provider
     * returns null for, or when no scene provider is loaded. Returns null when neither has a
     * customizer.
     */
    public final TaopaiCustomizer getCustomizer(@TaopaiCustomizer.CustomFeature int feature) {
        final ReentrantLock lock = this.lock;
        try {
            lock.lock();
            TaopaiCustomizer customizer = null;
            if (provider != null) {
                customizer = provider.getCustomizer(feature);
            }
            if (customizer == null && defaultProvider != null) {
                customizer = defaultProvider.getCustomizer(feature);
            }
            return customizer;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns true only when the scene differs and newParams is non-null; on any difference, both
     * providers are released first. The finally block stores newParams even when the scene is
     * unchanged, so the early-return path in applyParams and createProvider both see the new
     * params.
     */
    private boolean paramsChanged(TaopaiParams newParams) {
        final ReentrantLock lock = this.lock;
        try {
            lock.lock();
            // Empty or null scenes never count as equal, so the first call, with no previous
            // params, always takes the reload path.
            if (isSameScene(sceneOf(newParams), sceneOf(params))) {
                return false;
            }
            if (provider != null) {
                provider.release();
                provider = null;
            }
            if (defaultProvider != null) {
                defaultProvider.release();
                defaultProvider = null;
            }
            return newParams != null;
        } finally {
            params = newParams;
            lock.unlock();
        }
    }

    /**
     * Installs p as the scene provider, then replaces the default provider with a newly loaded
     * instance after releasing the old one. Both get the current params before load.
     */
    private void loadProvider(AbstractCustomizerProvider p) {
        final ReentrantLock lock = this.lock;
        try {
            lock.lock();
            provider = p;
            provider.setTaopaiParameters(params);
            provider.load();

            if (defaultProvider != null) {
                defaultProvider.release();
            }
            defaultProvider = new DefaultCustomizerProvider();
            defaultProvider.setTaopaiParameters(params);
            defaultProvider.load();

        } finally {
            lock.unlock();
        }
    }

    /**
     * Releases only the scene provider, under the lock. defaultProvider stays loaded.
     */
    public void release() {
        final ReentrantLock lock = this.lock;
        try {
            lock.lock();
            if (provider!=null){
                provider.release();
                provider=null;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads the scene from the params already stored by paramsChanged, so it has to run after that
     * call.
     */
    private AbstractCustomizerProvider createProvider() {
        String scene = sceneOf(params);
        if (!registry.containsKey(scene)) {
            scene = "default";
        }
        String className = registry.get(scene);
        final ClassLoader classLoader = getClass().getClassLoader();
        if (null == classLoader) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor. A class that is not an
            // AbstractCustomizerProvider yields null rather than a ClassCastException.
            Object object = classLoader.loadClass(className).newInstance();
            if (object == null){
                return null;
            }
            if (!(object instanceof AbstractCustomizerProvider)) {
                return null;
            }
            return (AbstractCustomizerProvider) object;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A non-empty extensionScene takes precedence over bizScene; null params give an empty scene.
     */
    private static String sceneOf(TaopaiParams p) {
        if (p == null) {
            return "";
        }
        if (TextUtils.isEmpty(p.extensionScene)) {
            return p.bizScene;
        }
        return p.extensionScene;
    }

    private static boolean isSameScene(String s1, String s2) {
        if (s1 == null || s2 == null || s1.length() == 0 || s2.length() == 0) {
            return false;
        }
        return s1.equals(s2);
    }
}
