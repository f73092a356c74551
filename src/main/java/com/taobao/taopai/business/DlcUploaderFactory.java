/*
 * Dagger factory for DlcContext. get() asks each of its four providers for a value, in the order
 * context, data service, file cache and params. It passes them to DlcModule.provideDlcUploader,
 * and checkNotNull rejects a null result.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.DlcContext;
import com.taobao.taopai.dlc.FileCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DlcUploaderFactory implements Factory<DlcContext> {
    /**
     * The factory holds providers rather than values, so each get() fetches fresh dependencies
     * from them.
     */
    private final Provider<Context> contextProvider;
    private final Provider<DataService> dataServiceProvider;
    private final Provider<FileCache> dlcCacheProvider;
    private final Provider<TaopaiParams> paramsProvider;

    public DlcUploaderFactory(
            Provider<Context> contextProvider,
            Provider<DataService> dataServiceProvider,
            Provider<FileCache> dlcCacheProvider,
            Provider<TaopaiParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.dlcCacheProvider = dlcCacheProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public DlcContext get() {
        // The module method builds a new DlcContext on every call, so each get() here returns a
        // different instance.
        return provideDlcUploader(
                contextProvider.get(),
                dataServiceProvider.get(),
                dlcCacheProvider.get(),
                paramsProvider.get());
    }

    public static DlcUploaderFactory create(
            Provider<Context> contextProvider,
            Provider<DataService> dataServiceProvider,
            Provider<FileCache> dlcCacheProvider,
            Provider<TaopaiParams> paramsProvider) {
        return new DlcUploaderFactory(contextProvider, dataServiceProvider, dlcCacheProvider, paramsProvider);
    }

    /**
     * This static form does the work for get(); the DataService is passed on under the name
     * uploadService.
     */
    public static DlcContext provideDlcUploader(
            Context context, DataService uploadService, FileCache dlcCache, TaopaiParams params) {
        return Preconditions.checkNotNull(
                DlcModule.provideDlcUploader(context, uploadService, dlcCache, params),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
