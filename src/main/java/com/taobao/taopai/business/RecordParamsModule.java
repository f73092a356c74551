/*
 * Dagger module that provides the TaopaiParams object held in the injected recording fragment's
 * field.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.Module;
import dagger.Provides;

@Module
abstract class RecordParamsModule {
    @Provides
    static TaopaiParams provideTaopaiParams(SocialRecordVideoFragment fragment) {
        return fragment.mTaopaiParams;
    }
}
