/*
 * Dagger factory for FileCache. get() takes a Context from its provider and passes it to
 * DlcModule.provideDlcCache, so each call returns that module's single static cache.
 * Preconditions.checkNotNull throws if the module returns null.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.FileCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DlcCacheFactory implements Factory<FileCache> {
    private final Provider<Context> contextProvider;

    public DlcCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FileCache get() {
        return provideDlcCache(contextProvider.get());
    }

    public static DlcCacheFactory create(Provider<Context> contextProvider) {
        return new DlcCacheFactory(contextProvider);
    }

    /**
     * This static form does the work for get() and can also be called without a factory instance;
     * it gets the same null check.
     */
    public static FileCache provideDlcCache(Context context) {
        return Preconditions.checkNotNull(
                DlcModule.provideDlcCache(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
