/*
 * Builds the record page's objects once, in the constructor, from the values the Builder
 * collected, and hands them to TPRecordVideoActivity in inject. The params are located through the
 * activity. A DataService and a DLC file cache feed both the filter list and the DLC uploader. The
 * clip timeline and music player are made from the project before the RecorderModel, which takes
 * all of them. The composition and the stage service, both built from the compositor, are set on
 * the recorder last. build must come after every setter, because the constructor reads the builder
 * at once.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.BeautyFilterConfig;
import com.taobao.taopai.business.beautyfilter.BeautyFilterController;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderInjector;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.taopai.dlc.DlcContext;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.taopai.stage.StageHost;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.media.MediaSession;
import com.taobao.tphome.R;

import app.support.DuplexMediaStream;
import tb.TopicMediaAction;

/**
 * The record page's component: builds the clip timeline, music player, filters and recorder model
 * from the page's camera, microphone stream, compositor and recorder, as the record fragment's
 * component does, and hands them to the page.
 */
public final class DaggerRecordComponent implements RecordComponent {
    private final TaopaiParams params;
    private final DataService dataService;
    private final ClipTimeline clips;
    private final MusicPlayerManager music;
    private final BeautyFilterConfig beauty;
    private final BeautyFilterManager filters;
    private final RecorderModel recorder;

    private DaggerRecordComponent(Builder builder) {
        Context context = builder.activity;
        // The activity locates its own TaopaiParams. These params go to the filter list, the DLC
        // uploader, the recorder and the filter controller.
        params = builder.activity.locate(builder.activity, TaopaiParams.class);
        // One DataService serves the filter list, the DLC uploader and every TopicMediaAction the
        // factory makes.
        dataService = DataService.newInstance();
        // The same cache backs both the filter list and the DLC uploader.
        FileCache cache = DlcCacheFactory.provideDlcCache(context);
        filters = BeautyFilterParamsFactory.provideBeautyFilter(context, params, cache, dataService);
        beauty = new BeautyFilterConfig(context);
        clips = new ClipTimeline(builder.project);
        music = new MusicPlayerManager(builder.project);
        DlcContext dlc = DlcUploaderFactory.provideDlcUploader(context, dataService, cache, params);
        // The recorder receives the timeline, music player, config and filters made above, so the
        // page, the binding and the recorder all share the same instances.
        recorder = new RecorderModel(params, builder.audioEncoder, clips, builder.project, builder.ratioPadding,
                dlc, builder.mediaRecorder, music, beauty, filters);
        // Both are set after construction through RecorderInjector, and both come from the same
        // compositor.
        RecorderInjector.setComposition(recorder, CompositionFactory.provideComposition(builder.compositor));
        RecorderInjector.setStage(recorder, StageServiceFactory.provideStageService(builder.compositor));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(TPRecordVideoActivity activity) {
        // Every call assigns the same shared objects; only the binding and the filter controller
        // are made new on each call.
        activity.modelRecorder = recorder;
        activity.mClipManager = clips;
        activity.pasterMusicManager = music;
        activity.faceTemplateManager = beauty;
        activity.filterManger = filters;
        activity.bindingRecorder = new RecorderBinding(activity, recorder, clips);
        // findViewById finds the filter pane only once the activity's layout is set, so inject has
        // to run after that.
        activity.beautyFilterManager = new BeautyFilterController(
                activity.findViewById(R.id.pane_filter), params, recorder, filters);
    }

    @Override
    public TopicMediaAction.Factory topicMediaActionFactory() {
        // Each call of the factory makes a new action with the given callback and the shared
        // DataService.
        return callback -> new TopicMediaAction(dataService, callback);
    }

    public static final class Builder {
        private TPRecordVideoActivity activity;
        private DuplexMediaStream audioEncoder;
        private CameraController camera;
        private Project project;
        private int[] ratioPadding;
        private StageHost compositor;
        private MediaSession mediaRecorder;

        public Builder activity(TPRecordVideoActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder audioEncoder(DuplexMediaStream audioEncoder) {
            this.audioEncoder = audioEncoder;
            return this;
        }

        public Builder camera(CameraController camera) {
            this.camera = camera;
            return this;
        }

        public Builder project(Project project) {
            this.project = project;
            return this;
        }

        public Builder ratioPadding(int[] ratioPadding) {
            this.ratioPadding = ratioPadding;
            return this;
        }

        public Builder compositor(StageHost compositor) {
            this.compositor = compositor;
            return this;
        }

        public Builder mediaRecorder(MediaSession mediaRecorder) {
            this.mediaRecorder = mediaRecorder;
            return this;
        }

        /**
         * All construction happens here; setters called after build don't change the component.
         */
        public RecordComponent build() {
            return new DaggerRecordComponent(this);
        }
    }
}
