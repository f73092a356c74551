/*
 * Builds RecorderModel instances for a Dagger-style graph from twelve providers. newRecorder pulls
 * one value from each of the first ten providers in constructor order, then hands the composition
 * and the stage to the new model through RecorderInjector, so those two are set only after
 * construction. Each get call builds a fresh model; whether dependencies are shared between models
 * depends on the providers themselves.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.beautyfilter.BeautyFilterConfig;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.taopai.dlc.DlcContext;
import com.taobao.taopai.stage.TrackPublisher;
import com.taobao.tixel.api.media.MediaSession;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.support.DuplexMediaStream;

public final class RecorderFactory implements Factory {
  private final Provider<TaopaiParams> paramsProvider;

  /**
   * Supplies the DuplexMediaStream passed to the model's constructor; separate from stageProvider,
   * whose TrackPublisher is bound after construction.
   */
  private final Provider<DuplexMediaStream> stageSessionProvider;

  private final Provider<ClipTimeline> clipManagerProvider;

  private final Provider<Project> projectProvider;

  /**
   * Supplies an int array handed straight to the constructor; nothing in this class reads it.
   */
  private final Provider<int[]> cameraSizesProvider;

  private final Provider<DlcContext> dlcConfigProvider;

  private final Provider<MediaSession> mediaProvider;

  private final Provider<MusicPlayerManager> musicManagerProvider;

  private final Provider<BeautyFilterConfig> beautyFilterConfigProvider;

  private final Provider<BeautyFilterManager> beautyFilterSettingsProvider;

  /**
   * Used only after construction, through RecorderInjector.setComposition.
   */
  private final Provider<Composition0> compositionProvider;

  /**
   * Used only after construction, through RecorderInjector.setStage, which binds it to the model.
   */
  private final Provider<TrackPublisher> stageProvider;

  /**
   * Only stores the providers; no dependency is resolved until newRecorder runs.
   */
  public RecorderFactory(
      Provider<TaopaiParams> paramsProvider,
      Provider<DuplexMediaStream> stageSessionProvider,
      Provider<ClipTimeline> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> cameraSizesProvider,
      Provider<DlcContext> dlcConfigProvider,
      Provider<MediaSession> mediaProvider,
      Provider<MusicPlayerManager> musicManagerProvider,
      Provider<BeautyFilterConfig> beautyFilterConfigProvider,
      Provider<BeautyFilterManager> beautyFilterSettingsProvider,
      Provider<Composition0> compositionProvider,
      Provider<TrackPublisher> stageProvider) {
    this.paramsProvider = paramsProvider;
    this.stageSessionProvider = stageSessionProvider;
    this.clipManagerProvider = clipManagerProvider;
    this.projectProvider = projectProvider;
    this.cameraSizesProvider = cameraSizesProvider;
    this.dlcConfigProvider = dlcConfigProvider;
    this.mediaProvider = mediaProvider;
    this.musicManagerProvider = musicManagerProvider;
    this.beautyFilterConfigProvider = beautyFilterConfigProvider;
    this.beautyFilterSettingsProvider = beautyFilterSettingsProvider;
    this.compositionProvider = compositionProvider;
    this.stageProvider = stageProvider;
  }

  /**
   * The Factory interface is used raw, so the model is returned as Object; each call builds a new
   * one and nothing is cached.
   */
  @Override
  public Object get() {
    return newRecorder();
  }

  public RecorderModel newRecorder() {
    // Each provider is queried once per model, in the constructor's argument order.
    RecorderModel instance =
        new RecorderModel(
            paramsProvider.get(),
            stageSessionProvider.get(),
            clipManagerProvider.get(),
            projectProvider.get(),
            cameraSizesProvider.get(),
            dlcConfigProvider.get(),
            mediaProvider.get(),
            musicManagerProvider.get(),
            beautyFilterConfigProvider.get(),
            beautyFilterSettingsProvider.get());
    // The composition is set before the stage is bound, and both happen before the model is
    // returned, so callers never receive a model without them.
    RecorderInjector.setComposition(instance, compositionProvider.get());
    RecorderInjector.setStage(instance, stageProvider.get());
    return instance;
  }

  /**
   * Static entry point taking the same twelve providers in the same order as the constructor; it
   * adds no logic of its own.
   */
  public static RecorderFactory create(
      Provider<TaopaiParams> paramsProvider,
      Provider<DuplexMediaStream> stageSessionProvider,
      Provider<ClipTimeline> clipManagerProvider,
      Provider<Project> projectProvider,
      Provider<int[]> cameraSizesProvider,
      Provider<DlcContext> dlcConfigProvider,
      Provider<MediaSession> mediaProvider,
      Provider<MusicPlayerManager> musicManagerProvider,
      Provider<BeautyFilterConfig> beautyFilterConfigProvider,
      Provider<BeautyFilterManager> beautyFilterSettingsProvider,
      Provider<Composition0> compositionProvider,
      Provider<TrackPublisher> stageProvider) {
    return new RecorderFactory(
        paramsProvider,
        stageSessionProvider,
        clipManagerProvider,
        projectProvider,
        cameraSizesProvider,
        dlcConfigProvider,
        mediaProvider,
        musicManagerProvider,
        beautyFilterConfigProvider,
        beautyFilterSettingsProvider,
        compositionProvider,
        stageProvider);
  }
}
