/*
 * Builds the object graph for SocialRecordVideoFragment with Dagger runtime classes. The builder
 * null-checks and requires eight instances, the constructor links the providers in dependency
 * order, and inject then pulls the clip timeline, music manager and recorder model into the
 * fragment through FragmentFieldInjector. Providers wrapped in DoubleCheck yield one instance per
 * component, so the recorder and the fragment share the same timeline and music manager. The
 * fragment, its context and the params derived from it feed most other providers.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.BeautyFilterConfig;
import com.taobao.taopai.business.beautyfilter.BeautyFilterConfigFactory;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManagerFactory;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderFactory;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.fragment.FragmentFieldInjector;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataServiceFactory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.taopai.clip.ClipTimelineFactory;
import com.taobao.taopai.container.record.RecordObserver;
import com.taobao.taopai.dlc.DlcContext;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.taopai.stage.StageHost;
import com.taobao.taopai.stage.TrackPublisher;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.media.MediaSession;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;

import javax.inject.Provider;

import app.support.DuplexMediaStream;

public final class RecordFragmentComponentImpl implements RecordFragmentComponent {

    private final Project project;
    private final CameraController camera;

    private Provider<TaopaiParams> paramsProvider;

    private Provider<DataService> dataServiceProvider;

    private Provider<SocialRecordVideoFragment> fragmentProvider;


    private Provider<DuplexMediaStream> eswProvider;

    private Provider<Context> contextProvider;

    private Provider<int[]> intArrayProvider;

    private Provider<File> cacheDirProvider;

    private Provider<ClipTimeline> clipProvider;

    private Provider<FileCache> dlcProvider;

    private Provider<DlcContext> dlcRecorderProvider;

    private Provider<BeautyFilterConfig> filterProvider;

    private Provider<StageHost> stageProvider;

    private Provider<Composition0> compositionProvider;

    private Provider<TrackPublisher> stageServiceProvider;

    private Provider<MediaSession> mediaProvider;

    private Provider<MusicPlayerManager> mediaSourceProvider;

    private Provider<BeautyFilterManager> beautyFilterProvider;

    private Provider<Project> projectProvider;

    private Provider<RecorderModel> recordProvider;


    /**
     * This constructor is reached only through Builder.build, which has already rejected null for
     * every instance argument.
     */
    private RecordFragmentComponentImpl(FragmentContextModule fragmentContextModule,
                                        SocialRecordVideoFragment fragment,
                                        RecordObserver container,
                                        CameraController camera,
                                        DuplexMediaStream esw,
                                        Project project,
                                        int[] intArray,
                                        StageHost stage,
                                        MediaSession media) {

        this.camera = camera;
        this.project = project;

        initialize(fragmentContextModule, fragment, container, camera, esw, project, intArray, stage, media);

    }

    public static RecordFragmentComponent.Builder builder() {
        return new Builder();
    }


    @SuppressWarnings("unchecked")
    private void initialize(final FragmentContextModule fragmentContextModule,
                            final SocialRecordVideoFragment fragment,
                            final RecordObserver container,
                            final CameraController camera,
                            final DuplexMediaStream esw,
                            final Project project,
                            final int[] intArray,
                            final StageHost stage,
                            final MediaSession media) {


        // The fragment provider comes first because params and context are both derived from it.
        // Each later line reads fields assigned by earlier ones, so moving a line above its
        // dependencies would pass a null provider into a factory.
        this.fragmentProvider = InstanceFactory.create(fragment);
        // Params are read from the fragment through RecordParamsFactory and cached, so every
        // consumer in this component sees one TaopaiParams.
        this.paramsProvider = DoubleCheck.provider(RecordParamsFactory.create(fragmentProvider));
        // The raw cast turns Provider<SocialRecordVideoFragment> into the Provider<Fragment> the
        // factory takes. The context is not cached: each consumer's get re-reads the fragment's
        // context and throws if the fragment is detached at that moment.
        this.contextProvider = FragmentContextFactory.create(fragmentContextModule, (Provider) fragmentProvider);
        this.projectProvider = InstanceFactory.create(project);
        // Because this provider is cached, the cache directory path is resolved and mkdirs runs
        // only on the first get.
        this.cacheDirProvider = DoubleCheck.provider(CacheDirFactory.create(contextProvider, this.projectProvider));
        this.clipProvider = DoubleCheck.provider(ClipTimelineFactory.create(this.projectProvider));
        // This provider is left unwrapped, so each get goes through DlcCacheFactory again.
        this.dlcProvider = DlcCacheFactory.create(contextProvider);
        // As in BeautyFilterComponentImpl, SingleCheck keeps the first data service for this
        // component.
        this.dataServiceProvider = SingleCheck.provider(DataServiceFactory.getInstance());
        // The manager comes from RecordModule's provider rather than BeautyFilterModule's;
        // DoubleCheck gives one manager shared by everything built here.
        this.beautyFilterProvider = DoubleCheck.provider(BeautyFilterParamsFactory.create(contextProvider, this.paramsProvider, this.dlcProvider, dataServiceProvider));
        this.eswProvider = InstanceFactory.create(esw);
        this.intArrayProvider = InstanceFactory.create(intArray);
        // The DLC context is built from the same context, data service, file cache and params
        // providers as the beauty filter manager, and is cached once.
        this.dlcRecorderProvider = DoubleCheck.provider(DlcUploaderFactory.create(contextProvider, dataServiceProvider, dlcProvider, paramsProvider));

        this.mediaProvider = InstanceFactory.create(media);

        // The music manager is cached, so the instance setMusicManager injects into the fragment
        // is the same one handed to the recorder.
        this.mediaSourceProvider = DoubleCheck.provider(MusicPlayerManagerFactory.create(this.projectProvider));
        this.filterProvider = DoubleCheck.provider(BeautyFilterConfigFactory.create(contextProvider));
        this.stageProvider = InstanceFactory.create(stage);

        // The composition and track publisher stay unwrapped: each get asks the stage host again.
        this.compositionProvider = CompositionFactory.create(stageProvider);
        this.stageServiceProvider = StageServiceFactory.create(stageProvider);

        // The recorder model depends on twelve providers passed by position, so their order must
        // match RecorderFactory.create's parameters. DoubleCheck means the whole dependency chain
        // is built on the first get, which happens during inject.
        this.recordProvider = DoubleCheck.provider(RecorderFactory.create(this.paramsProvider,
            eswProvider,
            clipProvider,
            projectProvider,
            intArrayProvider,
            dlcRecorderProvider,
            mediaProvider,
            mediaSourceProvider,
            filterProvider,
            beautyFilterProvider,
            compositionProvider,
            stageServiceProvider));

    }


    @Override
    public void inject(SocialRecordVideoFragment fragment) {
        // The fragment passed in need not be the one given to the builder: injection targets this
        // argument, while params and context still come from the builder's fragment.
        injectFragment(fragment);

    }

    private SocialRecordVideoFragment injectFragment(SocialRecordVideoFragment instance) {
        // The clip timeline and music manager are fetched before the recorder. All three are
        // cached, so this order only decides which construction runs first, not which instances
        // are shared.
        FragmentFieldInjector.setClipManager(instance,this.clipProvider.get());
        FragmentFieldInjector.setMusicManager(instance,this.mediaSourceProvider.get());
        // Getting the recorder builds its full dependency chain if it isn't built yet, including
        // params, the DLC context and the beauty filter manager; failures there, such as a
        // detached fragment, surface from inject.
        FragmentFieldInjector.setModelRecorder(instance,this.recordProvider.get());

        return instance;
    }

    /**
     * Each setter stores through a store method that rejects null at once, so build only needs to
     * check that all eight were set.
     */
    private static final class Builder implements RecordFragmentComponent.Builder {
        private SocialRecordVideoFragment fragment;
        private RecordObserver container;
        private CameraController camera;
        private DuplexMediaStream eswInstance;
        private Project project;
        private int[] intArray;
        private StageHost stage;
        private MediaSession media;


        @Override
        public RecordFragmentComponent.Builder setProject(Project project) {
            return this.storeProject(project);

        }

        @Override
        public RecordFragmentComponent.Builder setFragment(SocialRecordVideoFragment fragment) {
            return this.storeFragment(fragment);
        }

        @Override
        public RecordFragmentComponent.Builder setContainer(RecordObserver container) {
            return this.storeContainer(container);
        }

        @Override
        public RecordFragmentComponent.Builder setStage(StageHost stage) {
            return this.storeStage(stage);
        }

        @Override
        public RecordFragmentComponent.Builder setCamera(CameraController camera) {
            return this.storeCamera(camera);
        }

        @Override
        public RecordFragmentComponent.Builder setMedia(MediaSession media) {
            return storeMedia(media);
        }

        @Override
        public RecordFragmentComponent.Builder setEsw(DuplexMediaStream esw) {
            return this.storeEsw(esw);
        }

        @Override
        public RecordFragmentComponent.Builder setIntArray(int[] intArray) {
            return this.storeIntArray(intArray);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException for a null argument; calling a
         * setter twice keeps the last value.
         */
        public Builder storeFragment(SocialRecordVideoFragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        public Builder storeContainer(RecordObserver container) {
            this.container = Preconditions.checkNotNull(container);
            return this;
        }

        public Builder storeCamera(CameraController camera) {
            this.camera = Preconditions.checkNotNull(camera);
            return this;
        }

        public Builder storeEsw(DuplexMediaStream esw) {
            this.eswInstance = Preconditions.checkNotNull(esw);
            return this;
        }

        public Builder storeProject(Project project) {
            this.project = Preconditions.checkNotNull(project);
            return this;
        }

        public Builder storeIntArray(int[] intArray) {
            this.intArray = Preconditions.checkNotNull(intArray);
            return this;
        }

        public Builder storeStage(StageHost stage) {
            this.stage = Preconditions.checkNotNull(stage);
            return this;
        }


        public Builder storeMedia(MediaSession media) {
            this.media = Preconditions.checkNotNull(media);
            return this;
        }

        /**
         * The checks run in a fixed order, and the first unset instance throws
         * IllegalStateException naming its type. Each build creates a new FragmentContextModule
         * and a new component with its own cached instances.
         */
        @Override
        public RecordFragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, SocialRecordVideoFragment.class);
            Preconditions.checkBuilderRequirement(container, RecordObserver.class);
            Preconditions.checkBuilderRequirement(camera, CameraController.class);
            Preconditions.checkBuilderRequirement(eswInstance, DuplexMediaStream.class);
            Preconditions.checkBuilderRequirement(project, Project.class);
            Preconditions.checkBuilderRequirement(intArray, int[].class);
            Preconditions.checkBuilderRequirement(stage, StageHost.class);
            Preconditions.checkBuilderRequirement(media, MediaSession.class);

            return new RecordFragmentComponentImpl(
                new FragmentContextModule(),
                this.fragment,
                this.container,
                this.camera,
                this.eswInstance,
                this.project,
                this.intArray,
                this.stage,
                this.media);
        }
    }
}
