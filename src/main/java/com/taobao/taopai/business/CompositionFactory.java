/*
 * Dagger factory that gets the composition from the stage host through
 * RecordModule.provideComposition and rejects a null result.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.StageHost;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompositionFactory implements Factory<Composition0> {
    private final Provider<StageHost> stageProvider;

    public CompositionFactory(Provider<StageHost> stageProvider) {
        this.stageProvider = stageProvider;
    }

    @Override
    public Composition0 get() {
        // Nothing is cached, so every get asks the stage for its composition again and returns
        // whatever the stage holds at that moment; the record component uses this factory
        // unwrapped.
        return provideComposition(stageProvider.get());
    }

    public static CompositionFactory create(Provider<StageHost> stageProvider) {
        return new CompositionFactory(stageProvider);
    }

    public static Composition0 provideComposition(StageHost stage) {
        return Preconditions.checkNotNull(RecordModule.provideComposition(stage), "Cannot return null from a non-@Nullable @Provides method");
    }
}
