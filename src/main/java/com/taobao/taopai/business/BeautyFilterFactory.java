/*
 * Adapts BeautyFilterModule.provideBeautyFilter to a Dagger Factory. It holds four providers and,
 * on each get, pulls a context, data service, file cache and params from them and builds a manager
 * through the module. BeautyFilterComponentImpl wraps it in DoubleCheck to share one instance.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.FileCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BeautyFilterFactory implements Factory<BeautyFilterManager> {
    private final Provider<Context> contextProvider;

    private final Provider<DataService> dataServiceProvider;

    private final Provider<FileCache> dlcProvider;

    private final Provider<TaopaiParams> paramsProvider;

    public BeautyFilterFactory(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<FileCache> dlcProvider, Provider<TaopaiParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.dlcProvider = dlcProvider;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public BeautyFilterManager get() {
        // Nothing is cached here: each call asks all four providers again and constructs a fresh
        // manager.
        return provideBeautyFilter(contextProvider.get(), dataServiceProvider.get(), dlcProvider.get(), paramsProvider.get());
    }

    public static BeautyFilterFactory create(Provider<Context> contextProvider, Provider<DataService> dataServiceProvider, Provider<FileCache> dlcProvider, Provider<TaopaiParams> paramsProvider) {
        return new BeautyFilterFactory(contextProvider, dataServiceProvider, dlcProvider, paramsProvider);
    }

    public static BeautyFilterManager provideBeautyFilter(Context context, DataService dataService, FileCache fileCache, TaopaiParams params) {
        // A null result from the module becomes a NullPointerException with this message instead
        // of flowing into injected code.
        return Preconditions.checkNotNull(BeautyFilterModule.provideBeautyFilter(context, dataService, fileCache, params), "Cannot return null from a non-@Nullable @Provides method");
    }
}
