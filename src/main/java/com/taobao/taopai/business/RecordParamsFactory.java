/*
 * Dagger factory for TaopaiParams in the recording scope. get() takes the
 * SocialRecordVideoFragment from its provider and returns that fragment's mTaopaiParams through
 * RecordParamsModule.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecordParamsFactory implements Factory<TaopaiParams> {
    private final Provider<SocialRecordVideoFragment> fragmentProvider;

    public RecordParamsFactory(
            Provider<SocialRecordVideoFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public TaopaiParams get() {
        return provideTaopaiParams(fragmentProvider.get());
    }

    public static RecordParamsFactory create(
            Provider<SocialRecordVideoFragment> fragmentProvider) {
        return new RecordParamsFactory(fragmentProvider);
    }

    /**
     * If the fragment's mTaopaiParams is still null, checkNotNull throws here instead of injecting
     * null.
     */
    public static TaopaiParams provideTaopaiParams(SocialRecordVideoFragment fragment) {
        return Preconditions.checkNotNull(
                RecordParamsModule.provideTaopaiParams(fragment),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
