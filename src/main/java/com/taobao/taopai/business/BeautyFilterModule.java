/*
 * Dagger module that builds a beauty filter manager from a context, data service and file cache,
 * plus the channel code, template id, business line and scene read from the params.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.dlc.FileCache;

import dagger.Provides;

@dagger.Module
class BeautyFilterModule {


    @Provides
    static BeautyFilterManager provideBeautyFilter(
        Context context,
        DataService dataService,
        FileCache fileCache,
        TaopaiParams params) {
        // A null params throws NullPointerException here, before the manager is constructed.
        return new BeautyFilterManager(
            context,
            dataService,
            fileCache,
            params.getContentChannelCode(),
            params.getProductTemplateId(),
            params.bizLine,
            params.bizScene);
    }

}
