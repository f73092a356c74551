/*
 * Dagger factory that fetches the TrackPublisher component from the stage host through
 * RecordModule.provideStageService.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.stage.StageHost;
import com.taobao.taopai.stage.TrackPublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StageServiceFactory implements Factory<TrackPublisher> {
    private final Provider<StageHost> stageProvider;

    public StageServiceFactory(Provider<StageHost> stageProvider) {
        this.stageProvider = stageProvider;
    }

    @Override
    public TrackPublisher get() {
        // Nothing is cached: each get repeats the lookup on the stage, and the record component
        // uses this factory unwrapped.
        return provideStageService(stageProvider.get());
    }

    public static StageServiceFactory create(Provider<StageHost> stageProvider) {
        return new StageServiceFactory(stageProvider);
    }

    /**
     * If the stage returns null for the lookup, this becomes a NullPointerException with this
     * message.
     */
    public static TrackPublisher provideStageService(StageHost stage) {
        return Preconditions.checkNotNull(RecordModule.provideStageService(stage), "Cannot return null from a non-@Nullable @Provides method");
    }
}
