/*
 * Dagger factory for the FileCache from DlcCacheModule. get() takes a Context from its provider
 * and returns the module's shared cache, and checkNotNull rejects a null result.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.FileCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DlcCacheModuleFactory implements Factory<FileCache> {
    private final Provider<Context> contextProvider;

    public DlcCacheModuleFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FileCache get() {
        return provideDlcCache(contextProvider.get());
    }

    public static DlcCacheModuleFactory create(Provider<Context> contextProvider) {
        return new DlcCacheModuleFactory(contextProvider);
    }

    /**
     * As in the module method, a call off the main thread throws CalledFromWrongThreadException.
     */
    public static FileCache provideDlcCache(Context context) {
        return Preconditions.checkNotNull(
                DlcCacheModule.provideDlcCache(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
