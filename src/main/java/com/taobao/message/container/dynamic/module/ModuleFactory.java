/*
 * Resolves modules by name, serving them from an in-memory map and falling back to an asynchronous
 * loader on a miss. getModule checks the name map first. Each module the loader emits is stored
 * under its own getName(), so later getModule or getModuleFromMemory calls for that name return it
 * without loading. injectModule validates a module and adds it to the same name map. The static
 * loadModuleAsync skips the map and the instance loader.
 */
package com.taobao.message.container.dynamic.module;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.module.IModularized;
import com.taobao.message.container.dynamic.BaseAsyncFactory;
import com.taobao.message.container.dynamic.IAsyncFactory;

import io.reactivex.Observable;

import java.util.HashMap;

public class ModuleFactory implements IModuleFactory {
    public static transient volatile IpChange $ipChange;
    /**
     * Name-keyed cache filled by putModuleByName and injectModule; a later entry for a name
     * replaces the earlier one.
     */
    private HashMap<String, IModularized> mModuleByName = new HashMap<>();
    private HashMap<Class, IModularized> mModuleByClazz = new HashMap<>();
    private IAsyncFactory<IModularized> mFactory;

    /**
     * The default loader is given the activity's Application context, not the Activity itself.
     */
    public ModuleFactory(Activity activity) {
        mFactory = new BaseAsyncFactory<>(activity.getApplication());
    }

    /**
     * A null factory falls back to the same default loader that the one-argument constructor
     * builds.
     */
    public ModuleFactory(Activity activity, IAsyncFactory<IModularized> factory) {
        if (factory != null) {
            mFactory = factory;
        } else {
            mFactory = new BaseAsyncFactory<>(activity.getApplication());
        }
    }

    @Override
    public Observable<IModularized> getModule(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Observable<IModularized>) ipChange.ipc$dispatch("getModule.(Ljava/lang/String;)Lio/reactivex/u;", new Object[]{this, name});
        }

        // On a cache hit, a one-item stream is returned and the loader is not called.
        final IModularized module = mModuleByName.get(name);
        if (module != null) {
            return Observable.just(module);
        }
        // Each emitted module is cached under its own name, which may differ from the requested
        // one. In that case a repeat request for the same requested name loads again.
        return mFactory.loadTargetAsync(name).doOnNext((IModularized iModularized) -> putModuleByName(this, iModularized));
    }

    // Caches a module loaded asynchronously under its name
    public static void putModuleByName(ModuleFactory factory, IModularized module) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lambda$getModule$32.(Lcom/taobao/message/container/dynamic/module/ModuleFactory;Lcom/taobao/message/container/common/module/IModularized;)V", new Object[]{factory, module});
            return;
        }
        factory.mModuleByName.put(module.getName(), module);
    }

    @Override
    public @Nullable
    IModularized getModuleFromMemory(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IModularized) ipChange.ipc$dispatch("getModuleFromMemory.(Ljava/lang/String;)Lcom/taobao/message/container/common/module/IModularized;", new Object[]{this, name});
        }
        // Reads only the name cache and never starts a load; it returns null until the name has
        // been loaded or injected.
        return mModuleByName.get(name);
    }

    @Override
    public @Nullable
    <T extends IModularized> T getModuleFromLocal(Class<T> clazz) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getModuleFromLocal.(Ljava/lang/Class;)Lcom/taobao/message/container/common/module/IModularized;", new Object[]{this, clazz});
        }
        // The lookup uses the exact Class key, so asking with a superclass or interface of the
        // stored key finds nothing.
        return (T) mModuleByClazz.get(clazz);
    }

    @Override
    public int injectModule(IModularized module) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("injectModule.(Lcom/taobao/message/container/common/module/IModularized;)I", new Object[]{this, module})).intValue();
        }
        // The checks run in this order, so null gives -101 before the name is read, and an empty
        // name gives -100 even when the version is also negative. Example: name "chat" with
        // version -1 gives -103, while version 0 is accepted.
        if (module == null) {
            return -101;
        }
        if (TextUtils.isEmpty(module.getName())) {
            return -100;
        }
        if (module.getVersion() < 0) {
            return -103;
        }
        // Injection replaces any module already cached under this name, and getModule then returns
        // it without loading.
        mModuleByName.put(module.getName(), module);
        return 1;
    }

    /**
     * Goes straight to BaseAsyncFactory's static loader with a name and a version string,
     * bypassing this instance's cache and loader.
     */
    public static Observable<IModularized> loadModuleAsync(Context context, String moduleName, String moduleVersion) {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (Observable) ipChange.ipc$dispatch("loadModuleAsync.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)Lio/reactivex/u;", new Object[]{context, moduleName, moduleVersion}) : BaseAsyncFactory.loadTargetAsync(context, moduleName, moduleVersion);
    }

}
