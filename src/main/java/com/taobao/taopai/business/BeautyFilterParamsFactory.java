/*
 * Has the same shape as BeautyFilterFactory but delegates to RecordModule.provideBeautyFilter,
 * whose parameters come in the order context, params, file cache, data service; it serves the
 * record fragment component's graph. Each get pulls all four dependencies and builds a new
 * manager, so sharing depends on the DoubleCheck wrapper the record component applies.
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

public final class BeautyFilterParamsFactory implements Factory<BeautyFilterManager> {
    private final Provider<Context> contextProvider;

    private final Provider<TaopaiParams> paramsProvider;

    private final Provider<FileCache> dlcProvider;

    private final Provider<DataService> dataServiceProvider;

    public BeautyFilterParamsFactory(Provider<Context> contextProvider, Provider<TaopaiParams> paramsProvider, Provider<FileCache> dlcProvider, Provider<DataService> dataServiceProvider) {
        this.contextProvider = contextProvider;
        this.paramsProvider = paramsProvider;
        this.dlcProvider = dlcProvider;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public BeautyFilterManager get() {
        // The argument order here must match provideBeautyFilter below, which differs from
        // BeautyFilterFactory's order; the four types are distinct, so a mix-up fails to compile
        // rather than passing wrong values.
        return provideBeautyFilter(contextProvider.get(), paramsProvider.get(), dlcProvider.get(), dataServiceProvider.get());
    }

    public static BeautyFilterParamsFactory create(Provider<Context> contextProvider, Provider<TaopaiParams> paramsProvider, Provider<FileCache> dlcProvider, Provider<DataService> dataServiceProvider) {
        return new BeautyFilterParamsFactory(contextProvider, paramsProvider, dlcProvider, dataServiceProvider);
    }

    public static BeautyFilterManager provideBeautyFilter(Context context, TaopaiParams params, FileCache fileCache, DataService dataService) {
        return Preconditions.checkNotNull(RecordModule.provideBeautyFilter(context, params, fileCache, dataService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
