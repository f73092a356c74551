/*
 * Builds the media components of an editing or recording session: stage hosts, exporter,
 * transcoder, recorder, clip exporter, compositing player, frame sequences, thumbnails and
 * players. Option lookups read one config, made in the constructor by passing the default extras
 * through the config mapper. checkFeature instead merges the session's own options over those
 * extras and maps them again, and this result picks between the race compositor and
 * StageCompositor. Each EditSessionImpl caches one GL context manager as a component, created on
 * first need by obtainGlContext and shared by every component built for that session. setListener
 * must come before the builders for trackers to be attached, and setParams before the first
 * createEditSession if its mission id is to be used.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.retrovk.opengl.GraphicsDeviceDesc;
import com.taobao.taopai.business.edit.CompositingPlayer;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.media.VideoFrameProvider;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.EncoderOptions;
import com.taobao.taopai.media.MediaCodecRecorder;
import com.taobao.taopai.media.MediaTranscoder;
import com.taobao.taopai.media.StateMediaPlayer;
import com.taobao.taopai.media.ThumbnailGenerator;
import com.taobao.taopai.opengl.AssetDraw2D;
import com.taobao.taopai.opengl.DefaultEglProvider;
import com.taobao.taopai.opengl.EglProvider;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLContextManager;
import com.taobao.taopai.opengl.GLContextManagerBuilder;
import com.taobao.taopai.stage.BitmapCaptureElement;
import com.taobao.taopai.stage.BitmapElement;
import com.taobao.taopai.stage.FrameFeeder;
import com.taobao.taopai.stage.GLCaptureElement;
import com.taobao.taopai.stage.SceneAlgorithmBase;
import com.taobao.taopai.stage.StageController;
import com.taobao.taopai.stage.StageHost;
import com.taobao.taopai.stage.StageRenderer;
import com.taobao.taopai.stage.SurfaceOutputController;
import com.taobao.taopai.stage.FrameSource;
import com.taobao.taopai.stage.TrackPublisher;
import com.taobao.taopai.stage.StageHost2;
import com.taobao.taopai.stage.StageCompositor;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.ExportTrackingCallback;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.taopai.tracking.TixelMissionTracker;
import com.taobao.tixel.android.graphics.FontFamilyLoader;
import com.taobao.tixel.android.graphics.FrameAllocator;
import com.taobao.tixel.android.media.DefaultMediaPlayer;
import com.taobao.tixel.android.media.MediaFileSource;
import com.taobao.tixel.android.media.MediaSourceUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.api.media.ProgressListener;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.graphics.opengl.GLBufferFactory;
import com.taobao.tixel.graphics.opengl.NativeDraw2D;
import com.taobao.tixel.media.MediaFlags;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectUtils;

import io.reactivex.Single;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.support.ClipExporter;
import app.support.RecorderWrapper;
import app.support.SessionTracker;
import app.support.AssetReader2;
import app.support.BitmapLoader;
import app.support.FrameSequence;
import app.support.DuplexMediaStream;
import app.support.EngineOptions;
import app.support.Mapper;
import app.support.ClipExporter2;
import app.support.BooleanOption;
import app.support.OptionMerger;
import app.support.Logger6;
import app.support.BackgroundSchedulers;
import app.support.GlReporter;
import app.support.SystemInfoReporter;
import app.support.Recorder;
import app.support.SchedulerProvider;

/**
 * MediaSession factory that holds the dependencies required
 * to create the media components of a session.
 */
public class MediaSessionFactory implements SessionBootstrap {

    /**
     * Application context used for the project folder, the stages, the recorder and the system and
     * GL reports.
     */
    private final Context context;

    /**
     * Maps an option map to a config; applied once in the constructor and again on every
     * checkFeature call.
     */
    private final Mapper<Map<String, Object>, ActivityComponentBuilder> configFactory;

    private final Intent intent;

    /**
     * Holds the default extras; checkFeature copies them as the base layer under any session
     * options.
     */
    private final Map<String, Object> extras;

    /**
     * Receives the system report, the GL device reports and the native draw helper's reports.
     */
    private final BaseTracker tracker;

    /**
     * Created lazily by getMission and then reused, so every edit session from this factory shares
     * one mission.
     */
    private Mission mission;

    /**
     * Read by all option lookups except checkFeature, which builds its own config with session
     * options merged in.
     */
    private final ActivityComponentBuilder config;

    /**
     * While null, no tracker is attached to the recorder, clip exporter or exporter, and stages
     * get no SessionTracker.
     */
    private ActivityComponent listener;

    /**
     * Overwritten by each createStageController call, so it refers only to the most recently built
     * stage.
     */
    private StageController stage;

    /**
     * Read only by getMission, as the second source of the mission id.
     */
    private SessionParams params;

    public MediaSessionFactory(@NonNull Context context, @Nullable Intent intent, @Nullable Bundle extras,
            @NonNull Map<String, Object> defaultExtras,
            @NonNull Mapper<Map<String, Object>, ActivityComponentBuilder> configFactory,
            @NonNull BaseTracker tracker) {
        this.context = context;
        this.intent = intent;
        this.extras = defaultExtras;
        this.configFactory = configFactory;
        // The config is derived once here; later changes to the extras map do not reach it, only
        // checkFeature's fresh merges.
        this.config = configFactory.apply(this.extras);
        this.tracker = tracker;

        // System information is reported once for each factory instance.
        SystemInfoReporter.reportSystem(context, tracker);

    }

    @Override
    public void setParams(SessionParams params) {
        this.params = params;
    }

    @Override
    public void setListener(ActivityComponent hoist) {
        // Components built before this call have no tracker, since each builder checks this field
        // when it runs.
        this.listener = hoist;
    }

    @Override
    public com.taobao.tixel.api.media.MediaSession getSession(EditSession session) {
        // Each call builds a new recorder; nothing is cached between calls.
        return createMediaRecorder(session);
    }

    @Override
    public Project createProject() {
        // each new project gets its own folder for its takes (the record page needs one)
        File dir = new File(context.getFilesDir(), "taopai/project/" + System.currentTimeMillis());
        // The folder is named by the current millisecond, and an existing directory is accepted,
        // so two calls in the same millisecond share one folder; if mkdirs fails the project gets
        // null instead of a folder.
        return new DefaultProject(dir.isDirectory() || dir.mkdirs() ? dir : null);
    }

    @Override
    public EditSession createEditSession() {
        // The mission comes from getMission, so the first session fixes the id for all later ones.
        Mission usabilityMission = getMission();

        // The font loader reports to the global tracker, not to the one passed to the constructor.
        BaseTracker usabilityTracker = Trackers.TRACKER;
        FontFamilyLoader fontLoader = new FontFamilyLoader(context, usabilityTracker);

        EditSessionImpl session = new EditSessionImpl(context, usabilityMission, fontLoader, this);
        session.setIntent(intent);
        return session;
    }

    private StageController createStageController(EditSession session, int extraFlags) {
        // Besides returning the stage, this stores it in the stage field; the voice listener is
        // always null on this path.
        return stage = createStageWithListener((EditSessionImpl) session, extraFlags, null);
    }

    private StageController createStageWithListener(EditSessionImpl session, int flags,
            IVoiceListener voiceListener) {
        // Stages render on context index 0 of the session's GL manager, creating the manager if
        // the session has none.
        GLContext glContext = obtainGlContext(session).getContext(0);
        FrameAllocator frameAllocator = session.getFrameAllocator();
        StageController stage;
        // SessionTracker is passed to the compositor as its report callback, and only when a
        // listener is set.
        SessionTracker onFloatReport = listener != null ? new SessionTracker(session) : null;
        // Because checkFeature merges session options, one session can switch the renderer without
        // changing the factory config.
        if (checkFeature(session, EngineOptions.USE_RACE_RENDER)) {
            Logger6.debug("Bootstrap", "--------> race Render");
            LegacyCompositorImpl compositor = new LegacyCompositorImpl(context, glContext, frameAllocator, flags, session.getStageExtras(), onFloatReport);
            // Only the race compositor takes a voice listener; StageCompositor is built without
            // one.
            if (voiceListener != null) {
                compositor.setVoiceListener(voiceListener);
            }
            stage = compositor;
        } else {
            Logger6.debug("Bootstrap", "--------> old Render");
            stage = new StageCompositor(context, glContext, frameAllocator, flags, session.getStageExtras(), onFloatReport);
        }
        return stage;
    }

    @Override
    public StageHost createHost(EditSession session, @Nullable String processorId) {
        return createHostWithFlag(session, processorId, false);
    }

    /**
     * Builds a full stage: surface output, frame source, GL capture, scene algorithm, renderer and
     * track publisher, in that order, plus an executor stage where one applies.
     */
    public StageHost createHostWithFlag(EditSession session, String processorId, boolean mmaEnable) {
        EditSessionImpl d1 = (EditSessionImpl) session;
        // The boolean becomes a stage flag: true gives 8, false gives 0.
        int msaa = multiSampleFlag(mmaEnable);

        StageController stage = createStageController(d1, msaa);

        // Each getComponent call is handed a constructor that takes the stage host; the helper
        // methods below exist so each call has a plain method reference.
        stage.getComponent(MediaSessionFactory::newSurfaceOutput);
        stage.getComponent(MediaSessionFactory::newFrameSource);
        stage.getComponent(MediaSessionFactory::newCaptureElement);
        stage.getComponent(MediaSessionFactory::newSceneAlgorithm);
        stage.getComponent(MediaSessionFactory::newRenderer);

        stage.getComponent(TrackPublisher::new);

        // the race renderer does not take an executor stage
        if (!(stage instanceof LegacyCompositorImpl)) {
            // attachExecutorStage adds a FrameFeeder only when processorId is non-null and the
            // basic compositor option is off; otherwise it adds nothing and returns null.
            attachExecutorStage(d1, stage, processorId);
        }

        return stage;

    }

    private static SurfaceOutputController newSurfaceOutput(StageHost2 host) {
        return new SurfaceOutputController(host);
    }

    private static FrameSource newFrameSource(StageHost2 host) {
        return new FrameSource(host);
    }

    private static GLCaptureElement newCaptureElement(StageHost2 host) {
        return new GLCaptureElement(host, false);
    }

    private static SceneAlgorithmBase newSceneAlgorithm(StageHost2 host) {
        return new SceneAlgorithmBase(host);
    }

    private static StageRenderer newRenderer(StageHost2 host) {
        return new StageRenderer(host);

    }

    @Override
    public com.taobao.tixel.api.media.MediaTask createExporter(
            EditSession session, boolean hardEncode) {
        // An export flag of -1 leaves the x264 maxrate untouched, because applyX264Options
        // rewrites it only for values above zero.
        return buildExporter(session, hardEncode, -1);
    }

    @Override
    public com.taobao.tixel.api.media.MediaTask createExporterWithFlags(EditSession session, int exportFlags) {
        // This path always asks for hard encoding, which also turns the preset veryfast into
        // ultrafast in the x264 options.
        return buildExporter(session, true, exportFlags);
    }

    private com.taobao.tixel.api.media.MediaTask buildExporter(EditSession session, boolean hardEncode, int exportFlags) {
        EditSessionImpl editSession = (EditSessionImpl) session;

        DefaultProject project = editSession.getDefaultProject();
        // As for the recorder and the clip exporter, the export is tracked only once a listener is set.
        ExportTrackingCallback usabilityCallback = null != listener ? listener.getExportTracker(editSession) : null;
        // Encoder kind 1 selects the exporter branch of createEncoderOptions: x264 and MediaCodec
        // options plus the audio bitrate.
        EncoderOptions factoryConfig = SessionUtils.createEncoderOptions(config, 1, EngineOptions.KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS, hardEncode, exportFlags);

        int stageFlags = config.get(EngineOptions.EXPORTER_FLAGS);
        // Gives 2 when the resizable stage option is on, else 0; it is passed on as the stage's
        // flag argument.
        int resizeFlags = resizableStageFlag(config);

        GLContextManager glManager = obtainGlContext(editSession);
        FrameAllocator frameAllocator = editSession.getFrameAllocator();

        // The exporter calls this mapper with a GL context of its own choosing, so the stage is
        // built on that context rather than on context 0.
        Mapper<GLContext, StageController> compositionStageProvider =
                gl -> createCompositionStage(editSession, frameAllocator, resizeFlags, gl);

        return new DefaultCompositionExporter(glManager, project, compositionStageProvider,
                usabilityCallback, factoryConfig, stageFlags);
    }

    private StageController createCompositionStage(EditSessionImpl editSession, FrameAllocator frameAllocator,
            int msaa, GLContext glContext) {
        // The resizable flag arrives here in the parameter named msaa and is combined with bit 1
        // in buildStageFromCompositor.
        StageController stage = createStageFromCompositor(editSession, glContext, frameAllocator, msaa);

        return stage;
    }

    @Override
    public MediaTranscoder createTranscoder(EditSession session,
            File outputFile,
            MediaTranscoder.TranscodeListener listener,
            ProgressListener<MediaTranscoder> progressListener,
            boolean hardEncode) {
        // Soft-encode entry point; -1 means no maxrate override.
        return buildTranscoder(session, outputFile, listener, progressListener, hardEncode, -1);
    }

    @Override
    public MediaTranscoder createTranscoder(EditSession session,
            File outputFile,
            MediaTranscoder.TranscodeListener listener,
            ProgressListener<MediaTranscoder> progressListener, int exportFlags) {
        // This overload always hard-encodes and forwards exportFlags for the maxrate rewrite.
        return buildTranscoder(session, outputFile, listener, progressListener, true, exportFlags);
    }

    private MediaTranscoder buildTranscoder(EditSession session,
            File outputFile,
            MediaTranscoder.TranscodeListener listener,
            ProgressListener<MediaTranscoder> progressListener,
            boolean hardEncode, int exportFlags) {
        // The transcoder's input is the file path of the project's video track.
        VideoTrack videoTrack = ProjectUtils.getVideoTrack((TixelDocument) session.getProject().getDocument());
        // Encoder kind 1 gives the exporter's x264 settings, but the flag set is read from the
        // importer media policies.
        EncoderOptions options = SessionUtils.createEncoderOptions(config, 1, EngineOptions.KEY_IMPORTER_MEDIA_POLICIES, hardEncode, exportFlags);
        // Transcoder callbacks are posted to the main thread, and drawing uses the native draw
        // helper loaded from the app's assets.
        MediaTranscoder transcoder = new MediaTranscoder(obtainGlContext(session), createAssetDraw(((EditSessionImpl) session).getContext().getAssets()),
                new Handler(Looper.getMainLooper()), options, config.get(EngineOptions.KEY_IMPORTER_MEDIA_POLICIES));
        transcoder.setInputFile(new File(videoTrack.getPath()));
        transcoder.setOutputFile(outputFile);
        transcoder.setListener(listener);
        transcoder.setProgressListener(progressListener);
        // The trim covers the whole file: the duration in milliseconds becomes microseconds, so
        // 12000 ms gives a range of 0 to 12,000,000 µs.
        transcoder.setTrimRange(0L, TimeUnit.MILLISECONDS.toMicros(MediaSourceUtils.getDuration(videoTrack.getPath(), 0L)));

        return transcoder;
    }

    /**
     * Multi-threaded rendering is used only if the config asks for it and the device can do it;
     * this also picks which GL context the recorder uses.
     */
    public MediaCodecRecorder createMediaRecorder(EditSession session) {
        GLContextManager glc = obtainGlContext(session);

        GraphicsDeviceDesc deviceDesc = glc.getDeviceDesc(100);
        boolean enableMt = config.get(EngineOptions.RECORDER_MULTI_THREAD_RENDER);
        // With no device description, the device's multithreading cannot be checked, so the config
        // value is overridden to false.
        if (deviceDesc == null) {
            Logger6.warn("Bootstrap", "no graphics device desc");
            enableMt = false;
        } else if (!deviceDesc.isMultiThreadingSupported() || glc.getContextCount() < 2) {
            Logger6.warn("Bootstrap", "the device does not support mt rendering");
            enableMt = false;
        }
        Logger6.info("Bootstrap", "recorder multi-threaded rendering: %b", enableMt);

        // Context index 1 when multi-threaded, else the shared context 0 that the stages also use.
        int deviceFlag = enableMt ? 1 : 0;

        // Frame rate mode 3 when the real frame rate option is on, else 1.
        int frameRateMode = config.get(EngineOptions.RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE) ? 3 : 1;
        EncoderOptions encoderOptions = new EncoderOptions(2, frameRateMode);
        String mediaCodecOptions = config.get(EngineOptions.RECORDER_VIDEO_MEDIA_CODEC_OPTIONS);
        if (mediaCodecOptions != null) {
            encoderOptions.setMediaCodecOptions(mediaCodecOptions);
        }
        GLContext gl = glc.getContext(deviceFlag);
        MediaCodecRecorder recorder = new MediaCodecRecorder(gl, context, encoderOptions);

        // Recorder tracking is attached only when a listener is present.
        if (null != listener) {
            recorder.setTracker(listener.getRecorderTracker(session));
        }

        return recorder;
    }

    @Override
    public ClipExporter2 createClipExporter(EditSession session) {
        EditSessionImpl editSession = (EditSessionImpl) session;
        AssetManager assets = editSession.getContext().getAssets();

        // Encoder kind 0 selects the importer branch; this overload passes hardEncode false, so
        // the x264 preset is never swapped.
        EncoderOptions factoryConfig = SessionUtils.createEncoderOptions(config, 0, EngineOptions.KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS);
        int mediaFlags = config.get(EngineOptions.KEY_IMPORTER_MEDIA_POLICIES);

        ClipExporter clipExporter = new ClipExporter(factoryConfig, mediaFlags);
        clipExporter.setGlContext(obtainGlContext(editSession));
        // The media policy flags choose the native draw helper or the asset-based 2D draw.
        clipExporter.setGlHelper(
                MediaFlags.hasNativeDraw(mediaFlags) ? createAssetDraw(assets) : new AssetDraw2D(assets)
        );
        if (null != listener) {
            clipExporter.setTracker(listener.getClipExporterTracker(editSession));
        }

        return clipExporter;
    }

    @Override
    public MediaCompositor createCompositor(EditSession session, SurfaceHolder target) {
        EditSessionImpl editSession = (EditSessionImpl) session;
        // The compositor stage gets only the resizable flag (2 or 0), never the multisample flag.
        StageController stage = createStageController(editSession, resizableStageFlag(config));

        // The main surface is set right after the output component is obtained, so the renderer
        // added next has a target.
        SurfaceOutputController output = stage.getComponent(MediaSessionFactory::newCompositorSurfaceOutput);
        output.setMainSurface(target);
        stage.getComponent(MediaSessionFactory::newCompositorFrameSource);
        stage.getComponent(MediaSessionFactory::newCompositorRenderer);

        // Handler() binds to the calling thread's looper, so this must be called on a thread that
        // has one.
        return new CompositingPlayer(editSession.getContext(), new Handler(), stage);
    }

    private static SurfaceOutputController newCompositorSurfaceOutput(StageHost2 host) {
        return new SurfaceOutputController(host);
    }

    private static FrameSource newCompositorFrameSource(StageHost2 host) {
        return new FrameSource(host);
    }

    private static StageRenderer newCompositorRenderer(StageHost2 host) {
        return new StageRenderer(host);
    }

    @Override
    public StageHost createPreview(EditSession session) {
        return createPreviewHost(session, null);
    }

    /**
     * Builds a preview stage with a bitmap element, a surface output and a GL capture element, on
     * stage flags 0.
     */
    public StageHost createPreviewHost(EditSession session, @Nullable String name) {

        // The recorder is null when name is null or the basic compositor option is on; the bitmap
        // element then gets null.
        Recorder recorder = createStageParams((EditSessionImpl) session, 1, name);
        StageController stage = createStageController(session, 0);

        // A lambda is used here so the bitmap element's factory can capture the recorder.
        stage.getComponent(host -> newPreviewBitmapElement(recorder, host));
        stage.getComponent(MediaSessionFactory::newPreviewSurfaceOutput);
        stage.getComponent(MediaSessionFactory::newPreviewCaptureElement);

        return stage;
    }

    private static BitmapElement newPreviewBitmapElement(Recorder recorder, StageHost2 host) {
        return new BitmapElement(host, recorder);
    }

    private static SurfaceOutputController newPreviewSurfaceOutput(StageHost2 host) {
        return new SurfaceOutputController(host);
    }

    private static GLCaptureElement newPreviewCaptureElement(StageHost2 host) {
        return new GLCaptureElement(host, false);
    }

    @Override
    public StageHost createSizedHost(EditSession session, int width, int height) {
        return createHostWithSize(session, width, height, null);
    }

    /**
     * fitFrame selects stage flag 4 instead of 0; the stage gets a bitmap element and a bitmap
     * capture element.
     */
    public StageHost createHostWithSize(@NonNull EditSession session, int width, int height, @Nullable String id, boolean fitFrame) {
        EditSessionImpl overlayedSession = (EditSessionImpl) session;
        StageController stage = createStageController(overlayedSession, fitFrame ? 4 : 0);

        // Channel value 1 as in the preview host; a null id gives a null recorder.
        Recorder recorder = createStageParams(overlayedSession, 1, id);

        stage.getComponent(host -> newSizedBitmapElement(recorder, host));
        stage.getComponent(BitmapCaptureElement::new);

        return stage;
    }

    private static BitmapElement newSizedBitmapElement(Recorder recorder, StageHost2 host) {
        return new BitmapElement(host, recorder);
    }

    @NonNull
    @Override
    public StageHost createHostWithSize(@NonNull EditSession session, int width, int height, @Nullable String id) {
        // Overload that always passes fitFrame false.
        return createHostWithSize(session, width, height, id, false);
    }

    /**
     * Returns the session's cached GL context manager, building and registering a new one when
     * there is none or its context 0 is gone.
     */
    private GLContextManager obtainGlContext(EditSession session) {
        EditSessionImpl overlayedSession = (EditSessionImpl) session;
        GLContextManager glc = overlayedSession.getComponent(GLContextManager.class);

        // A manager whose context 0 is null is treated as dead and replaced.
        if (null == glc || glc.getContext(0) == null) {
            if (glc != null) {
                // The stale manager is removed first so the session does not hold two managers at
                // once.
                overlayedSession.removeComponent(glc);
            }

            // Contexts are requested with major version 2.
            int majorVersion = 2;

            glc = new GLContextManagerBuilder()
                    .setMajorVersion(majorVersion)
                    .setOptions(GLContextManagerBuilder.defaultOptions())
                    .setCallback(glc1 -> reportGraphicsDevice(glc1))
                    .build();
            overlayedSession.addComponent(glc);
        }

        return glc;
    }

    @Override
    public BitmapLoader createBitmapLoader(EditSession session) {
        EditSessionImpl overlayedSession = (EditSessionImpl) session;
        VideoFrameProvider source = new VideoFrameProvider();
        DefaultProject project = overlayedSession.getDefaultProject();
        // The frame provider gets the path lazily: it is read from the video track once the
        // project's track has loaded.
        source.setFilePathSource(ProjectUtils.loadVideoTrack(project).map(MediaSessionFactory::getTrackPath));

        return source;
    }

    private static String getTrackPath(VideoTrack videoTrack) throws Exception {
        return videoTrack.getPath();
    }

    @Override
    public FrameSequence createFrameSequence(EditSession session, String path, Uri contentUri) {
        EditSessionImpl editSession = (EditSessionImpl) session;
        // Single.just wraps the source at once, using both the path and the content URI.
        return createFrameSequenceFrom(editSession,
                Single.just(new MediaFileSource(path, editSession.getContext(), contentUri)));
    }

    @Override
    public FrameSequence createFrameSequenceFromTracks(EditSession session) {
        EditSessionImpl editSession = (EditSessionImpl) session;

        return createFrameSequenceFrom(editSession,
                ProjectUtils.loadVideoTrack(editSession.getDefaultProject()).map(MediaSessionFactory::openTrackSource));
    }

    private static MediaFileSource openTrackSource(VideoTrack videoTrack) throws Exception {
        return new MediaFileSource(videoTrack.getPath());
    }

    private FrameSequence createFrameSequenceFrom(EditSession editSession, Single<MediaFileSource> source) {
        // Every frame sequence is a new ThumbnailGenerator; the session argument is unused here.
        return new ThumbnailGenerator().setSource(source);
    }

    @Override
    public Single<Bitmap> createThumbnailSource(EditSession session) {
        // Frame extraction runs on the background thread pool, and the bitmap is delivered on the
        // main thread.
        return SessionUtils.createThumbnail(session).subscribeOn(BackgroundSchedulers.THREAD_POOL).observeOn(SchedulerProvider.mainThread());
    }

    @Override
    public DuplexMediaStream createDuplexStream(EditSession session, Handler mainLooperScheduler) {
        return new RecorderWrapper(session, mainLooperScheduler);
    }

    @Override
    public UsabilityTracker createUsabilityTracker(EditSession session) {
        BaseTracker usabilityTracker = Trackers.TRACKER;
        // Uses the global tracker, like the font loader in createEditSession.
        return new TixelMissionTracker(session, usabilityTracker);
    }

    @Override
    public SimpleMediaPlayer createMediaPlayer() {
        // A player with seek mode support is chosen only when the config enables it; otherwise
        // StateMediaPlayer.
        if (config.get(EngineOptions.MEDIA_PLAYER_SEEK_MODE_SUPPORT)) {
            return new DefaultMediaPlayer();
        } else {
            return new StateMediaPlayer();
        }
    }

    @Override
    public boolean isFeatureEnabled(String bizCode, boolean isTest) {
        // The option is built from the business code and test flag and read from the factory
        // config, without session options.
        return config.get(BooleanOption.of(bizCode, isTest));
    }

    /**
     * Runs as the GL manager's callback; both reports are skipped unless the config enables
     * graphics device reporting.
     */
    private void reportGraphicsDevice(GLContextManager manager) {
        if (config.get(EngineOptions.KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT)) {

            GraphicsDeviceDesc desc = manager.getPrimaryDeviceDesc();
            // GLES details are reported only when a primary device description exists.
            if (desc != null) {
                GlReporter.reportGles(context, tracker, desc);
            }

            EglProvider eglProvider = manager.getEglProvider();
            // Only the default EGL provider exposes a context description, so other providers give
            // no EGL report.
            if (eglProvider instanceof DefaultEglProvider) {
                GlReporter.reportEgl(context, tracker, ((DefaultEglProvider) eglProvider).getContextDesc());
            }
        }
    }

    private StageController createStageFromCompositor(EditSessionImpl editSession, GLContext glContext, FrameAllocator frameAllocator, int msaa) {
        StageController stage = buildStageFromCompositor(editSession, glContext, frameAllocator, msaa);
        return stage;
    }

    private StageController buildStageFromCompositor(EditSessionImpl editSession, GLContext glContext, FrameAllocator frameAllocator, int msaa) {
        StageController stage;
        if (checkFeature(editSession, EngineOptions.USE_RACE_RENDER)) {
            Logger6.debug("Bootstrap", "--------> race Render");
            // Bit 1 is always set on top of the given flags, so a resizable flag of 2 becomes 3
            // and 0 becomes 1; export stages get no extras and no report callback.
            LegacyCompositorImpl compositor = new LegacyCompositorImpl(context, glContext, frameAllocator, msaa | 1, null, null);
            stage = compositor;
        } else {
            Logger6.debug("Bootstrap", "--------> old Render");
            stage = new StageCompositor(context, glContext, frameAllocator, msaa | 1, null, null);
        }
        return stage;
    }

    @Nullable
    private FrameFeeder attachExecutorStage(EditSessionImpl session, StageController stage, String id) {
        // Channel value 2, unlike the 1 used by the preview and sized hosts.
        Recorder recorder = createStageParams(session, 2, id);
        if (null != recorder) {
            Executor executor = session.getExecutor();

            return stage.getComponent(host -> newExecutorStage(recorder, executor, host));
        }
        return null;
    }

    private static FrameFeeder newExecutorStage(Recorder recorder, Executor executor, StageHost2 host) {
        return new FrameFeeder(host, recorder, executor);
    }

    @NonNull
    private Recorder createStageParams(@NonNull EditSessionImpl editSession, int flags, @Nullable String id) {
        if (hasCompositorInput(id)) {
            Recorder.RecorderOptions options = new Recorder.RecorderOptions();
            options.name = id;
            options.channels = flags;
            // The recorder is enabled only when the session has options and the race renderer
            // feature is on for it.
            options.enabled = null != editSession.getSessionOptions() && checkFeature(editSession, EngineOptions.USE_RACE_RENDER);
            return editSession.obtainRecorder(options);
        } else {
            return null;
        }
    }

    private boolean hasCompositorInput(@Nullable String id) {
        // True only for a non-null id while the basic compositor option is off.
        return (null != id) && !config.get(EngineOptions.USE_BASIC_COMPOSITOR_IMPL);
    }

    private GLBufferFactory createAssetDraw(AssetManager manager) {
        // The native helper receives a Callable, so the draw script is read from assets only when
        // the helper invokes it.
        Callable<ByteBuffer> loadDrawScript = () -> loadDrawScript(manager);
        return new NativeDraw2D(loadDrawScript, 1, 0, tracker);
    }

    private static ByteBuffer loadDrawScript(AssetManager manager) throws Exception {
        return AssetReader2.readByteBuffer(manager, "tixel/draw2d.txl1");
    }

    /**
     * Each call copies the default extras, lays the session options over them, merges again with
     * OptionMerger and maps a fresh config; nothing is cached, so each check repeats the work.
     */
    private boolean checkFeature(EditSessionImpl editSession, BooleanOption feature) {
        Map<String, Object> all = new HashMap<>();
        all.putAll(extras);

        Map<String, String> sessionOptions = editSession.getSessionOptions();
        if (null != sessionOptions) {
            all.putAll(sessionOptions);
            // After the plain putAll, OptionMerger combines the session options into the same map
            // a second time.
            OptionMerger.merge(all, sessionOptions);
        }

        return configFactory.apply(all).get(feature);
    }

    private static int resizableStageFlag(ActivityComponentBuilder config) {
        // 2 when the resizable stage option is on, else 0.
        return config.get(EngineOptions.VIDEO_COMPOSITOR_RESIZABLE_STAGE) ? 2 : 0;
    }

    private Mission getMission() {
        // Only the first call builds the mission; later calls return it even if the intent or
        // params have changed.
        if (this.mission == null) {
            // Mission id and sequence come from the launching intent. The sequence defaults to 0;
            // without the extra the page's params give the id, else one is generated.
            String serverMissionId = intent != null ? intent.getStringExtra("taopai-mission-id") : null;
            int serverMissionSequence = intent != null ? intent.getIntExtra("taopai-mission-seq", 0) : 0;
            // The page's params are used only when the intent gave no mission id and the params
            // are present.
            if (null == serverMissionId && null != params && null != params.getParams()) {
                serverMissionId = params.getParams().missionId;
            }
            if (null == serverMissionId) {
                serverMissionId = SessionUtils.createMissionId();
            }

            this.mission = new Mission(serverMissionId, serverMissionSequence);
        }
        return this.mission;
    }

    private static int multiSampleFlag(boolean enableMultiSample) {
        // Stage flag 8 when multisampling is asked for, else 0.
        return enableMultiSample
                ? 8
                : 0;
    }
}
