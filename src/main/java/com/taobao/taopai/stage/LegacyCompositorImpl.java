/*
 * Composites input video frames through a MediaChainEngine on the GL command queue, adding
 * effects, text, drawings, beauty, face shaping, filters, a guide material and editable stickers
 * read from a Project. Public entry points such as apply, setSize and setState look up tracks on
 * the calling thread and post tasks that store the result, set a dirty flag and request a layout.
 * A layout posts runStageLayout, which updates the registered stages and then renders once the
 * source reports a frame; otherwise it waits in LAYOUT_WAIT until onReady or releaseStage posts it
 * again. Each render creates the engine if needed, pushes the pending changes into it, renders
 * into renderTargets[0] and an optional capture texture, then draws the sticker being edited into
 * renderTargets[1]. Engine, stages and EGL state are set up by resumeOnSurface and torn down by
 * releaseEngine, both on the GL thread.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.StickerMaterial;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.tao.log.TLog;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.mediafw.MediaSource;
import com.taobao.taopai.mediafw.FrameRenderer;
import com.taobao.taopai.mediafw.MediaHandler;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLTexture;
import com.taobao.taopai.opengl.GLTextureImage;
import com.taobao.taopai.opengl.TextureFactory;
import com.taobao.taopai.ref.PooledRef;
import com.taobao.taopai.stage.guide.GuideHintView;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.CompositorStepListener;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.tracking.MaterialUsageTracker;
import com.taobao.tixel.android.graphics.GraphicsContext;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.TrackLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.support.AnimatedDocumentDrawable;
import app.support.EffectContext;
import app.support.FeatureSwitches;
import app.support.FitBlurConfig;
import app.support.Logger6;
import app.support.NativeLibraries;
import app.support.StageComponent;
import app.support.TextBitmapRenderer;
import app.support.ThreadUtils;

/**
 * Engine state, track fields and dirty flags are only touched from tasks on commandQueue;
 * shardMask is the one field written from the caller thread and read on the GL thread, which is
 * why it is volatile.
 */
public final class LegacyCompositorImpl extends StageController implements Stage.StageListener {
    private static final String TAG = "LegacyCompositorImplRace";

    static {
        // Runs once when the class is initialised, so the native libraries are loaded before any
        // MediaChainEngine is constructed.
        NativeLibraries.loadDefaultLibraries();
    }

    /**
     * Idle state: scheduleLayout only starts a layout from here, and setViewState only accepts a
     * new frame time here.
     */
    protected static final int LAYOUT_OFF = 0;
    /** layout requested. start layout. */
    protected static final int LAYOUT_ON = 2;
    /** layout completed. next can do render. */
    protected static final int LAYOUT_COMPLETE = 3;
    /** data not ready. waiting for next layout. */
    protected static final int LAYOUT_WAIT = 4;
    /** rendering. must not layout again */
    protected static final int LAYOUT_ON2 = 5;


    /**
     * source of video frames
     */
    protected MediaSource frameOutput;
    /**
     * Renderer format passed to setRenderer; -1 means none, which lets renderFrame detach the
     * engine's output texture when there is no capture output, and 25 switches the engine to NV12
     * output when it is created.
     */
    private int outputFormat = -1;

    /**
     * Plain pixel rectangle; outputRect and screenViewport are only read in createEngine, where a
     * null screenViewport falls back to the full view size.
     */
    private final class ViewportRect {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    private ViewportRect outputRect;

    protected int orientation;
    private ViewportRect screenViewport;

    private int contentWidth;
    private int contentHeight;
    /**
     * Content size, orientation, mirroring and matrix are stored by applyContentParams and
     * replayed from these fields by initialize.
     */
    private float[] textureMatrix;
    private boolean mirrored;
    /**
     * Last fit-blur config, kept so it can be re-sent when the engine is created, the screen size
     * changes or the surface is resumed.
     */
    private FitBlurConfig fitBlurConfig;
    /**
     * Size of the render target set through setScreenSize; it sizes the capture texture, text and
     * drawing bitmaps, and rendering is skipped while either value is zero or less.
     */
    protected int viewWidth;
    protected int viewHeight;

    /**
     * destination of compositing result
     */
    protected FrameRenderer captureOutput;
    private GuideHintView guideController;
    private IVoiceListener voiceListener;
    private SceneDetector adProcessor;
    protected MediaHandler packetOutput;
    /**
     * Current filter track; null means no filter should be active in the engine.
     */
    protected FilterTrack stageFactory;
    private TrackGroup effectTracks = null;
    private Track drawingTrack;

    private TextTrack[] textTracks;
    private ImageTrack[] imageTracks;
    private TrackGroup stickerTracks = null;
    private SkinBeautifierTrack skinTrack;

    private FaceShaperTrack faceShaperTrack;
    /**
     * Dirty flags are set on the GL thread by the setters and cleared by the matching apply step
     * in renderFrame once an engine exists, so changes made before the engine is created take
     * effect on its first frame.
     */
    private boolean skinDirty = false;
    private boolean faceDirty = false;
    /**
     * Guide material path currently added to the engine; applyGuide removes it before adding the
     * next one.
     */
    private String activeGuidePath;
    private boolean filterDirty = false;
    private String filterPath;
    /**
     * Format of the filter currently loaded in the engine, so clearFilter knows whether to remove
     * a material or reset the filter.
     */
    private int filterMaterialFormat;
    private boolean guideDirty = false;
    private String guidePath;
    private boolean stickerDirty = false;
    private int[] effectSlots = new int[3];

    /**
     * Supplies the input frame texture and the OES texture matrix; set by a stage through
     * attachRenderer.
     */
    private ResultListener sourceImage;

    /**
     * race
     */
    private MediaChainEngine engine;
    /**
     * Texture id last handed to the engine; compared every frame so a new input texture is
     * re-registered.
     */
    private int inputTextureId;
    private StickerMaterial editMaterial;
    private StickerMaterial stickerMaterial;
    /**
     * Editable sticker materials keyed by track mask; all are released and the map cleared when
     * the sticker tracks change or the engine is released.
     */
    private Map<String, StickerMaterial> stickerMaterials = new HashMap<>();
    /**
     * stage dispatch
     */
    final protected GLContext commandQueue;
    private final GraphicsContext graphicsContext;
    /**
     * Reused for every drawing bitmap: the drawable renders a drawing element and the canvas is
     * pointed at a fresh bitmap each time.
     */
    private final AnimatedDocumentDrawable drawingView = new AnimatedDocumentDrawable();
    private final Canvas drawingCanvas = new Canvas();
    private final TextBitmapRenderer textRenderer = new TextBitmapRenderer();

    private final StageContextImpl stageContext = new StageContextImpl();

    /**
     * Components registered through getComponent(Creator); they are told to start, update, flush,
     * stop and release at the matching points of the lifecycle.
     */
    private final ArrayList<Stage2> stages = new ArrayList<Stage2>();
    private int flags;
    /**
     * Passed to the engine only when in 0..100, so the default -1 leaves the engine's own setting.
     */
    private int beautyLevel = -1;

    // tracks whose shard mask has no bit in common with this mask are skipped
    private volatile int shardMask = -1;

    /**
     * stage - current state
     */
    private int layoutState = LAYOUT_OFF;
    /**
     * value is the frame time in seconds (renderFrame multiplies it by 1e9 to get nanoseconds) and
     * timeUs is returned by getFrameTime; both change only through setViewState while idle.
     */
    private final TimedValue timingState = new TimedValue();

    /**
     * track
     */
    private final BaseTracker trackingManager;
    /**
     * internal clock
     */
    private final EffectContext effectContext;

    private CompositorStepListener trackingListener;

    private StageMarker timing;
    private MessageQueue messageQueue;
    private MaterialUsageTracker trackingCallback;
    /**
     * Index 0 is the main output target and index 1 receives the sticker under edit; both are set
     * by the host's bindSurface methods.
     */
    private GLTexture[] renderTargets = new GLTexture[2];
    private Context context;


    /**
     * Only stores collaborators; no GL or engine work happens until resumeOnSurface runs on the GL
     * thread.
     */
    public LegacyCompositorImpl(Context context, GLContext commandQueue, GraphicsContext graphicsContext, int flags,
                                CompositorStepListener trackingListener,
                                MaterialUsageTracker trackingCallback) {
        this.context = context;
        this.commandQueue = commandQueue;
        this.context = context;
        this.graphicsContext = graphicsContext;
        this.flags = flags;
        this.trackingManager = TrackerFactory.getDefault();
        this.effectContext = RenderEngineFactory.create();

        this.trackingListener = trackingListener;

        // The usage callback becomes the parent of the default tracker only when it is itself a
        // BaseTracker.
        if (null != trackingCallback) {
            this.trackingCallback = trackingCallback;
            if (null != this.trackingCallback && this.trackingCallback instanceof BaseTracker) {
                trackingManager.setParent((BaseTracker) this.trackingCallback);
            }
        }
    }

    /**
     * Each call creates and registers a new stage with this compositor's host; there is no check
     * for an existing one of the same kind.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Stage2> T getComponent(Creator<StageHost2, T> creator) {
        T stage = creator.create(stageContext);
        stages.add(stage);
        return stage;
    }

    /**
     * Returns the first registered stage that is an instance of the class, or null when none is.
     */
    @Override
    public <T extends StageComponent> T getComponent(Class<T> componentClass) {
        for (Stage2 c : stages) {
            if (componentClass.isInstance(c)) {
                return componentClass.cast(c);
            }
        }

        return null;
    }

    /**
     * Posts releaseEngine, which frees materials, the engine, stages, the message queue and the
     * EGL core on the GL thread.
     */
    @Override
    public void start() {
        enqueueTask(this::releaseEngine);
    }

    /**
     * Posts resumeOnSurface, which makes the EGL core current, starts the stages and replays
     * stored state.
     */
    @Override
    public void stop() {
        enqueueTask(this::resumeOnSurface);
    }

    @Override
    public void close() {
        // Releases and forgets every stage on the GL thread; the engine itself is freed only by
        // releaseEngine.
        enqueueTask(() -> disposeStages());
    }

    /**
     * The field is written immediately so an engine created later picks the listener up in
     * createEngine; the posted task covers an engine that already exists.
     */
    public void setVoiceListener(IVoiceListener voiceListener) {
        enqueueTask(() -> applyVoiceListener(voiceListener));
        this.voiceListener = voiceListener;
    }

    private void applyVoiceListener(IVoiceListener listener) {
        if (engine != null) {
            engine.setVoiceListener(listener);
        }
    }

    private void disposeStages() {
        for (Stage2 c : stages) {
            c.release();
        }

        stages.clear();
    }

    /**
     * The lookup runs on the caller thread with the current shardMask and only its result crosses
     * to the GL thread; usage is reported only when the group has children.
     */
    private void updateEffectGroup(Project gp) {
        final TrackGroup effects = TrackLookup.findEffectTracks(gp, shardMask);

        enqueueTask(new Runnable() {
            @Override
            public void run() {
                setEffectTracks(effects);

                if (null != trackingCallback && null != effects && effects.hasChildNodes()) {
                    trackingCallback.onEffectUsed();
                }
            }
        });
    }

    /**
     * Text tracks are read from the document without a shard mask; masking happens per track in
     * drawTextBitmaps.
     */
    private void updateTextTracks(Project gp) {
        final TextTrack[] texts = TrackLookup.findTextTracks(gp.getDocument());
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                setTextTracks(texts);
                if (null != trackingCallback && null != texts && texts.length != 0) {
                    trackingCallback.onTextUsed();
                }
            }
        });
    }

    /**
     * Image tracks are not reported to the usage callback.
     */
    private void updateImageTracks(Project gp) {
        ImageTrack[] tracks = TrackLookup.findImageTracks(gp, shardMask);
        enqueueTask(() -> applyImageTracks(tracks));
    }

    private void applyImageTracks(ImageTrack[] tracks) {
        setImageTracks(tracks);
    }

    private void updateDrawingTrack(Project gp) {
        Track drawingTrack = TrackLookup.findDrawingTrack(gp);
        enqueueTask(() -> applyDrawingTrack(drawingTrack));
    }

    private void applyDrawingTrack(Track drawingTrack) {
       setDrawingTrack(drawingTrack);
    }

    private void updateCameraState(Project gp) {
        enqueueTask(() -> dispatchCameraEvent(gp));
    }

    /**
     * Camera state 0 sends RecordStart and 1 sends RecordPause; any other value sends nothing, and
     * nothing is sent or remembered while there is no engine.
     */
    private void dispatchCameraEvent(Project gp) {
        if (engine == null) {
            return;
        }
        if (gp.getCameraState() == 0) {
            engine.setEnvVar("AppEvent", "RecordStart");
        } else if (gp.getCameraState() == 1) {
            engine.setEnvVar("AppEvent", "RecordPause");
        }
    }

    /**
     * Each dirty bit selects one update: 1 filter, 2 skin, 4 face shaper, 8 guide sticker, 0x40
     * text, 0x80 effects, 0x100 images, 0x400 drawing, 0x4000 editable stickers, 0x8000 camera
     * state; for example 0x41 updates filter and text. Each posts its own task, so they reach the
     * GL thread in this order.
     */
    @Override
    public void apply(Project gp, int dirtMask) {
        if (0 != (dirtMask & 1)) {
            updateFilter(gp);
        }
        if (0 != (dirtMask & 8)) {
            updateSticker(gp);
        }
        if (0 != (dirtMask & 0x4000)) {
            updateStickerTracks(gp);
        }
        if (0 != (dirtMask & 2)) {
            updateSkinBeautifier(gp);
        }
        if (0 != (dirtMask & 4)) {
            updateFaceShaper(gp);
        }
        if (0 != (dirtMask & 0x80)) {
            updateEffectGroup(gp);
        }
        if (0 != (dirtMask & 0x40)) {
            updateTextTracks(gp);
        }
        if (0 != (dirtMask & 0x100)) {
            updateImageTracks(gp);
        }
        if (0 != (dirtMask & 0x400)) {
            updateDrawingTrack(gp);
        }
        if (0 != (dirtMask & 0x8000)) {
            updateCameraState(gp);
        }

        // With fit blur enabled the config is rebuilt on every apply, whatever bits are set, and
        // the raw mask is kept in config.flags.
        if (RenderFlags.hasFitBlur(flags)) {
            TixelDocument document = gp.getDocument();

            TrackGroup root = document.getDocumentElement();

            FitBlurConfig config = new FitBlurConfig();
            config.flags = dirtMask;

            DefaultVideoTrack videoTrack = TrackLookup.findTrack(root, DefaultVideoTrack.class, shardMask);
            if (null != videoTrack) {
                config.contentWidth = videoTrack.getContentWidth();
                config.contentHeight = videoTrack.getContentHeight();
                config.objectFit = videoTrack.getObjectFit();
            }

            // Falls back to the document size only when both content dimensions are zero, e.g. no
            // video track found.
            if (config.contentWidth == 0 && config.contentHeight == 0) {
                config.contentWidth = document.getWidth();
                config.contentHeight = document.getHeight();
            }

            // Without a side blur element blurEnabled keeps its default, so the engine gets the
            // content sizes but no blur request.
            DefaultSideBlurEffectElement sideBlurElement = TrackLookup.findTrack(root, DefaultSideBlurEffectElement.class, shardMask);
            if (null != sideBlurElement) {
                config.blurEnabled = true;
                config.blurRadius = sideBlurElement.getBlurRadius();
                config.blurObjectFit = sideBlurElement.getObjectFit();
            }

            enqueueTask(() -> applyFitBlur(config));
        }
    }

    private void applyFitBlur(FitBlurConfig config) {
        setFitBlur(config);
    }

    /**
     * A null result leaves the previous skin settings in the engine, because setSkinTrack ignores
     * null.
     */
    private void updateSkinBeautifier(Project gp) {
        SkinBeautifierTrack track = TrackLookup.findTrack(gp.getDocument().getDocumentElement(), SkinBeautifierTrack.class, shardMask);
        enqueueTask(() -> applySkinBeautifier(track));
    }

    /**
     * Beauty usage is reported on every apply of bit 2, even when no skin track was found.
     */
    private void applySkinBeautifier(SkinBeautifierTrack track) {
        setSkinTrack(track);
        if (trackingCallback != null) {
            trackingCallback.onBeautyUsed();
        }
    }

    private void updateFaceShaper(Project gp) {
        FaceShaperTrack track = TrackLookup.findTrack(gp.getDocument().getDocumentElement(), FaceShaperTrack.class, shardMask);
        enqueueTask(() -> applyFaceShaper(track));
    }

    private void applyFaceShaper(FaceShaperTrack track) {
        setFaceShaperTrack(track);

        if (null != trackingCallback) {
            trackingCallback.onFaceUsed();
        }
    }

    private void updateFilter(Project gp) {
         FilterTrack filterTrack = TrackLookup.findFilterTrack(gp.getDocument(), shardMask);
         enqueueTask(() -> applyFilter(filterTrack));
    }

    private void applyFilter(FilterTrack filterTrack) {
        setFilterTrack(filterTrack);

        if (null != trackingCallback) {
            trackingCallback.onFilterUsed();
        }
    }

    /**
     * Only the sticker path is passed to the GL thread; a missing track becomes a null path, which
     * clears the guide on the next render.
     */
    private void updateSticker(Project gp) {
        StickerTrack track  = TrackLookup.findStickerTrack(gp, shardMask);
        final String path = null != track ? track.getPath() : null;
        enqueueTask(() -> applyStickerPath(path));
    }

    private void applyStickerPath(String path) {
        setGuidePath(path);

        if (null != trackingCallback) {
            trackingCallback.onStickerUsed();
        }
    }

    private void updateStickerTracks(Project project) {
        final TrackGroup clipTracks = TrackLookup.findStickerTracks(project, shardMask);

        enqueueTask(new Runnable() {
            @Override
            public void run() {
                setStickerTracks(clipTracks);
                if (null != trackingCallback && null != clipTracks && clipTracks.hasChildNodes()) {
                    trackingCallback.onEditableMaterialUsed();
                }
            }
        });
    }

    /**
     * Ignored when the size-locked flag is set; otherwise resets orientation to 0, mirroring off
     * and the matrix to null.
     */
    @Override
    public void setSize(int width, int height) {
        if (RenderFlags.isSizeLocked(flags)) {
            return;
        }

        setContentParams(width, height, 0, false, null);
    }

    /**
     * Parameters are captured and stored on the GL thread; they are only recorded and replayed by
     * initialize.
     */
    public void setContentParams(int width, int height, int orientation, boolean mirrored, float[] textureMatrix) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                applyContentParams(width, height, orientation, mirrored, textureMatrix);
            }
        });
    }

    /**
     * The state value is used as the shard mask for later track lookups and for masking text and
     * drawing elements; an unchanged value does nothing.
     */
    @Override
    public void setState(int state) {
        if (shardMask == state) {
            return;
        }
        shardMask = state;
        enqueueTask(() -> refreshTextures());
    }
    /**
     * Re-setting the text tracks removes their bitmaps so the next render recreates them under the
     * new mask.
     */
    private void refreshTextures() {
        refreshTextTracks();
    }

    private void refreshTextTracks() {
        if (engine == null) {
            return;
        }
        setTextTracks(textTracks);
    }


    /**
     * Every engine change goes through the GL queue; with no queue the task is dropped after
     * logging.
     */
    protected void enqueueTask(Runnable runnable) {
        if (commandQueue == null) {
            Logger6.error(TAG, "enqueueTask commandQueue is null");
            return;
        }
        commandQueue.post(runnable);
    }

    /**
     * Unlike start and stop these run directly, so the caller must already be on the GL thread.
     */
    @Override
    public void start2() {
        resumeOnSurface();
    }

    @Override
    public void stop2() {
        releaseEngine();
    }

    /**
     * Stores the size, moves the engine viewport if there is an engine, then rebuilds
     * size-dependent text bitmaps and fit blur.
     */
    private void setScreenSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (engine != null) {
            engine.setScreenViewport(0, 0 ,viewWidth, viewHeight);
        }
        onScreenChanged(width, height);
    }
	

    private void onScreenChanged(int width, int height) {
        setTextTracks(textTracks);
        if (RenderFlags.hasFitBlur(flags)) {
            setFitBlur(fitBlurConfig);
        }
    }


    @Override
    public void setRenderer(int format) {
        this.outputFormat = format;
    }


    /**
     * The layout-blocked flag suppresses layouts requested by track setters; setViewState calls
     * scheduleLayout directly and is not affected.
     */
    private void requestLayout() {
        if (isLayoutBlocked()) {
            return;
        }

        scheduleLayout();
    }

    /**
     * Only starts from LAYOUT_OFF, so several setter calls before the posted task runs collapse
     * into one layout.
     */
    protected void scheduleLayout() {
        if (layoutState != LAYOUT_OFF) {
            return;
        }
        layoutState = LAYOUT_ON;

        enqueueTask(() -> runStageLayout());
    }


    /**
     * Stages update first so their results are in place before doLayoutChecked checks the source
     * and renders.
     */
    private void runStageLayout() {
        // Before the stages start (or once released) there is nothing to lay out; starting them
        // asks for a layout again.
        if (null == messageQueue) {
            layoutState = LAYOUT_OFF;
            return;
        }
        for (Stage2 stage : stages) {
            stage.onUpdate();
        }
        layoutState = LAYOUT_COMPLETE;

        doLayoutChecked();
    }


    /**
     * Moves COMPLETE to ON2 while rendering, then back to OFF and flushes the stages; when the
     * source has no frame it parks in WAIT until scheduleLayoutChecked resumes it. A zero view
     * size skips drawing but still flushes.
     */
    private void doLayoutChecked() {
        if (layoutState != LAYOUT_COMPLETE) {
            Logger6.error(TAG, "doLayoutChecked: unexpected state %d", layoutState);
            return;
        }


        if (!isSourceReady()) {
            layoutState = LAYOUT_WAIT;
            return;
        }


        layoutState = LAYOUT_ON2;
        {
            if(viewWidth >0 && viewHeight>0){
                beginRender();
                doRaceRender();
                endRender();
            }

        }

        layoutState = LAYOUT_OFF;
        for (Stage2 stage : stages) {
            stage.onFlush();
        }
    }

    /**
     * The engine is only created once a source with frames exists, because createEngine reads the
     * input texture from it.
     */
    private void doRaceRender() {
        if (commandQueue == null) {
            Logger6.error(TAG, "doRaceRender commandQueue is null");
            return;
        }
        if (sourceImage == null) {
            Logger6.warn(TAG, "sourceImage is null");
            return;
        }
        if (sourceImage.getFrames() == null) {
            Logger6.warn(TAG, "sourceImage acquireImage is null");
            return;
        }
        initEngineIfNeeded();
        renderFrame();
    }

    /**
     * Render a frame.
     *
     */
    private void renderFrame(){
        if (engine == null) {
            return;
        }
        // Seconds to nanoseconds, e.g. 1.5 s gives 1500000000 ns, and setCurrentPts below receives
        // 1500 ms.
        long timeNs = (long) (timingState.value * 1000000000);



        commandQueue.bindRenderTarget(this.renderTargets[0]);

        engine.setCurrentPts(timeNs / 1000000);

        /**
         * To perform rendering
         */
        applyEffects(timeNs);
        drawTextBitmaps(timeNs);
        applySkinBeauty();
        applyFilterChange();
        applyFaceShape();
        applyGuide();
        applyStickers();


        drawDrawingBitmaps(timeNs);
        PooledRef<GLTextureImage> outputRef = null;
        // A capture output gets a new view-sized RGBA texture from the pool, linear filtered and
        // edge clamped, which the engine renders into and which is passed on after rendering.
        if (null != captureOutput) {

            GLTextureImage outputImage = TextureFactory.create(this.viewWidth, this.viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
            GLES20.glTexParameterf(outputImage.target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(outputImage.target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(outputImage.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(outputImage.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            outputRef = new PooledRef<>(outputImage, GLTextureImage.RECYCLER);
            engine.updateOutTexture(outputRef.get().textureId,this.viewWidth, this.viewHeight);

        } else if (-1 == outputFormat) {
            engine.removeOutTexture();
        }

        // GL state is reset before the engine renders using the source's OES matrix.
        engine.resetAllGLState();
        engine.renderWithOesMatrix(sourceImage.getMatrix());

        // The target is stamped with the frame time in nanoseconds before it is unbound.
        if (null != this.renderTargets[0]) {
            this.renderTargets[0].setTimestamp(timeNs);
            commandQueue.unbindRenderTarget(this.renderTargets[0]);
        }

        // Drawn after the main target is unbound, since the overlay binds renderTargets[1].
        drawStickerOverlay(timeNs);

        if (null != captureOutput) {
            captureOutput.renderFrame(commandQueue, outputRef, timeNs);
        }

    }

    /**
     * Creates the engine only once the source texture id is positive; later frames re-register the
     * input whenever the source texture id changes. Callers must ensure sourceImage and its frames
     * are non-null.
     */
    private void initEngineIfNeeded(){
        if (engine == null && sourceImage.getFrames().get().textureId > 0) {
            // init engine.
            createEngine();
            attachAdProcessor();
            applyBeautyLevel();
            attachGuideCallback();

            TLog.logi(TAG,"init RACE success "+(null!=engine));
            return;
        }
        if(engine != null && sourceImage != null && sourceImage.getFrames().get().textureId != inputTextureId){
            inputTextureId = sourceImage.getFrames().get().textureId;
            engine.setInputTexture(inputTextureId, viewWidth, viewHeight, true);
        }

    }

    /**
     * When InitializationException escapes before the assignment, engine stays null and
     * initEngineIfNeeded tries again on the next frame.
     */
    private void createEngine() {
        try {
            RaceResourceManager.downLoadBuildInResource(context, new RaceResourceManager.RaceDownLoaderListener() {

                @Override
                public void onSuccess(File materialFile, String packageName, String modelMode) {

                }

                @Override
                public void onFailed(int code, String errormsg) {
                }
            });

            engine = new MediaChainEngine(context, true);
            engine.setRenderAndFaceFlip(2, 0);
            engine.setAliNNNegative(false, false, false);
            engine.setEnvVar("taopai_sticker", RenderFlags.isStickerTopAligned(this.flags) ? "align_top": "");
            if (RenderFlags.enablesEngineParam(flags)) {
                engine.setEngineParam(1, "true");
            }

            inputTextureId = sourceImage.getFrames().get().textureId;
            engine.setInputTexture(inputTextureId, viewWidth, viewHeight, true);

            // Format 25 switches the engine to NV12 output unless it already produces it.
            if (outputFormat == 25 && null != engine) {
                if (!engine.isOutputNV12Data()) {
                    engine.setOutputNV12Data();
                }
            }
            if (null != outputRect) {
                engine.setOutputRect(outputRect.left, outputRect.top, outputRect.width, outputRect.height);
            }
            if (null != screenViewport) {
                engine.setScreenViewport(screenViewport.left, screenViewport.top, screenViewport.width, screenViewport.height);
            } else {
                engine.setScreenViewport(0, 0, viewWidth, viewHeight);
            }

            engine.enableBeautyTypeDefault(6, true);

            engine.enableFacePointDebug(false);

            // Replays fit-blur and voice settings recorded before the engine existed.
            if (RenderFlags.hasFitBlur(flags)) {
                setFitBlur(fitBlurConfig);
            }

            if (null != voiceListener) {
                engine.setVoiceListener(voiceListener);
            }
        } catch (InitializationException e) {
            Logger6.error(TAG, e.getMessage());
        }
    }

    /**
     * Draws only when a sticker is under edit and target 1 is bound: clears it to transparent,
     * sets the viewport to the material's image size and draws the material, which is hidden
     * during the main pass.
     */
    private void drawStickerOverlay(long pts) {
        boolean shouldDraw = (editMaterial != null)
                && (null != this.renderTargets[1])
                && null != commandQueue;

        if (!shouldDraw) {
            return;
        }

        commandQueue.bindRenderTarget(this.renderTargets[1]);

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16384);

        GLES20.glViewport(0, 0, editMaterial.getImageSize().x, editMaterial.getImageSize().y);

        editMaterial.setVisible(true);
        editMaterial.draw();

        if (null != this.renderTargets[0]) {
            this.renderTargets[0].setTimestamp(pts);
        }

        commandQueue.unbindRenderTarget(this.renderTargets[1]);

    }

    /**
     * The source is ready once it reports a frame; until then layouts stay in LAYOUT_WAIT.
     */
    private boolean isSourceReady() {
        if (sourceImage == null) {
            Logger6.debug(TAG, "sourceImage is null!");
            return false;
        }
        if (sourceImage.hasFrame()) {
            return true;
        } else {
            Logger6.debug(TAG, "sourceImage.is not ready!");
            return false;
        }
    }


    /**
     * Only resumes from WAIT; the state becomes COMPLETE at once so a second readiness signal
     * before the task runs is rejected, and the posted doLayoutChecked checks the source again.
     */
    private void scheduleLayoutChecked() {
        if (layoutState != LAYOUT_WAIT) {
            Logger6.error(TAG, "doScheduleLayoutChecked: unexpected state %d", layoutState);
            return;
        }

        enqueueTask(() -> doLayoutChecked());
        layoutState = LAYOUT_COMPLETE;
    }

    /**
     * The engine may not fill the whole target, so the clear prevents leftovers from showing;
     * before the engine exists nothing is cleared.
     */
    private void beginRender() {
        if (commandQueue == null) {
            Logger6.error(TAG, "onBeginRender commandQueue is null");
            return;
        }


        commandQueue.bindRenderTarget(this.renderTargets[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (engine != null) {
            // input texture maybe not filled fully.
            // so clear frame buffer to avoid the unexpected noise.
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16384);
        }

        if (null != trackingListener) {
            trackingListener.onStepBegin();
        }
    }

    private void endRender() {
        if (null != trackingListener) {
            trackingListener.onStepEnd();
        }

        if (null != timing) {
            SystemClock.uptimeMillis();
        }
    }


    /**
     * re-acquire resource for effect if necessary and create renderer
     */
    protected void resumeOnSurface() {
        EGLContext ctx = EGL14.eglGetCurrentContext();
        if (ctx.equals(EGL14.EGL_NO_CONTEXT)) {
            return;
        }
        initialize();
        notifyForeground();
    }

    private void notifyForeground() {
        if (engine != null) {
            engine.setEnvVar("AppEvent", "EnterForeground");
        }
    }

    /**
     * If the EGL core cannot be made current the error is reported and nothing is started.
     */
    private void initialize() {
        if (commandQueue == null) {
            Logger6.error(TAG, "doInitialize commandQueue is null");
            return;
        }
        try {
            commandQueue.getEglCore().makeCurrent();
        } catch (IllegalStateException e) {
            trackingManager.reportError(e);
            return;
        }

        // A non-null message queue is what runStageLayout takes as the sign that stages are
        // running.
        this.messageQueue = new MessageQueue();

        for (Stage2 component : this.stages) {
            component.onStart();
        }
        // Forgetting the filter path makes the next filter application load the filter again
        // instead of only updating its weight.
        filterPath = null;

        setScreenSize(this.viewWidth, this.viewHeight);

        applyContentParams(contentWidth, contentHeight, orientation, mirrored, textureMatrix);

        // Replays every stored track through its setter so the new engine receives it; each setter
        // requests layout, and the requests collapse into one.
        setEffectTracks(effectTracks);
        setTextTracks(textTracks);
        setGuidePath(guidePath);
        setSkinTrack(skinTrack);
        setFaceShaperTrack(faceShaperTrack);
        setFilterTrack( stageFactory);
        setDrawingTrack(drawingTrack);
        setImageTracks(imageTracks);
        if (RenderFlags.hasFitBlur(flags)) {
            setFitBlur(fitBlurConfig);
        }
    }

    private void applyContentParams(int width, int height, int orientation, boolean mirrored, float[] textureMatrix) {
        this.contentWidth = width;
        this.contentHeight = height;
        this.orientation = orientation;
        this.mirrored = mirrored;
        this.textureMatrix = textureMatrix;
    }

    /**
     * Effects are read every frame, so storing the group and requesting a layout is enough.
     */
    private void setEffectTracks(TrackGroup effects) {
        this.effectTracks = effects;
        requestLayout();
    }

    /**
     * Picks the last track whose open interval (in, out) contains the frame time; effect codes
     * 401..403 map to ids 0..2 and the engine gets id + 1, with 0 meaning none. E.g. at 2 s a
     * track from 1 s to 3 s with code 402 gives setEffect(2).
     */
    private void applyEffects(long timeNs) {
        for (int i = 0; i < 3; i++){
            effectSlots[i] = 0;
        }
        int effectId =-1;
        if (null != effectTracks && engine != null) {
            List<Node2> elements = effectTracks.getChildNodes();
            int size = elements.size();
            for (int i = 0; i < size; ++i){
                EffectTrack effectTrack = (EffectTrack)elements.get(i);
                if(timeNs > (long) (effectTrack.getInPoint() * 1000000000)
                        && timeNs < (long) (effectTrack.getOutPoint() * 1000000000)){

                    int id = effectTrack.getEffect() - 401;
                    if(id >= 0 && id < 3){
                        effectId = id;
                    } else {
                        Logger6.error(TAG,"effectId is wrong! effctId="+id);
                    }
                }
            }
        }
        if(effectId == -1){
            engine.setEffect(0);
        } else {
            engine.setEffect(effectId + 1);
        }
    }

    /**
     * Marking dirty makes the next render release all cached materials and load them again.
     */
    private void setStickerTracks(TrackGroup stickers) {
        this.stickerTracks = stickers;
        this.stickerDirty = true;
        requestLayout();
    }
    /**
     * After a change every cached material is freed; then each frame every track gets its material
     * from the cache and is reconfigured. The track in edit state is hidden here and set up with a
     * pixel-sized orthographic camera, centred, unscaled, without pts or face follow, for
     * drawStickerOverlay; the others use the track's transform and time range.
     */
    private void applyStickers() {
        if (stickerDirty) {
            for (String key : stickerMaterials.keySet()) {
                stickerMaterials.get(key).removeAndRelease();
            }
            stickerMaterials.clear();
            if (null != editMaterial) {
                editMaterial.removeAndRelease();
                editMaterial = null;
            }
            stickerDirty = false;
        }
        if (null != stickerTracks && engine != null) {
            List<Node2> elements = stickerTracks.getChildNodes();
            int size = elements.size();
            StickerMaterial editableMaterial;
            for (int i = 0; i < size; ++i){
                EditableMaterialTrack editableMaterialTrack = (EditableMaterialTrack)elements.get(i);
                editableMaterial = loadStickerMaterial(editableMaterialTrack);
                if(editableMaterialTrack.isEditState()){
                    this.editMaterial = editableMaterial;
                    editMaterial.setVisible(false);
                    editMaterial.setCameraOrthographicOffCenter(0, editableMaterial.getImageSize().x, editableMaterial.getImageSize().y, 0);
                    editMaterial.setPosition(editableMaterial.getImageSize().x / 2, editableMaterial.getImageSize().y / 2);
                    editMaterial.setRotation(0.0F);
                    editMaterial.setScale(1.0F, 1.0F);
                    editMaterial.setPtsEnable(false);
                    editMaterial.setFollowEnable(false);
                } else {
                    editableMaterial.setVisible(true);
                    editableMaterial.useBuildInCamera();
                    editableMaterial.setRotation(editableMaterialTrack.getRotation());
                    editableMaterial.setScale(editableMaterialTrack.getScale()[0], editableMaterialTrack.getScale()[1]);
                    editableMaterial.setPosition(editableMaterialTrack.getPosition()[0], editableMaterialTrack.getPosition()[1]);
                    editableMaterial.setPtsRange((long) editableMaterialTrack.getInPoint() * 1000, (long) editableMaterialTrack.getOutPoint() * 1000);
                    editableMaterial.setPtsEnable(true);
                    editableMaterial.setFollowEnable(true);
                }
            }

        }

    }

    /**
     * Materials are cached by track mask, so tracks sharing a mask share one material. On first
     * load, track fields left at -1 (both components for pairs) are written back from the
     * material's defaults.
     */
    private StickerMaterial loadStickerMaterial(EditableMaterialTrack editElement) {
        if(!stickerMaterials.containsKey(editElement.getMask())) {
            StickerMaterial stickerMaterial = new StickerMaterial(engine.getNativeHandle());
            stickerMaterial.initWithPath(editElement.getPath(), false);
            stickerMaterial.setFitMode(0);
            stickerMaterials.put(editElement.getMask(), stickerMaterial);
            
            if(editElement.getPosition()[0] == -1 && editElement.getPosition()[1] == -1) {
                editElement.setPosition(stickerMaterial.getPosition().x, stickerMaterial.getPosition().y);
            }
            if(editElement.getRotation() == -1) {
                float rotation = stickerMaterial.getRotation();
                editElement.setRotatio(rotation);
            }

            if(editElement.getScale()[0] == -1 && editElement.getScale()[1] == -1) {
                editElement.setScale(stickerMaterial.getScale().x, stickerMaterial.getScale().y);
            }

            if(editElement.getSize()[0] == -1 && editElement.getSize()[1] == -1) {
                editElement.setSize(stickerMaterial.getImageSize().x, stickerMaterial.getImageSize().y);
            }

            if(editElement.getFollowAnchor()[0] == -1 && editElement.getFollowAnchor()[1] == -1) {
                editElement.setFollowAnchor(stickerMaterial.getFollowAnchor().x, stickerMaterial.getFollowAnchor().y);
            }


        }
        return stickerMaterials.get(editElement.getMask());
    }

    /**
     * Old bitmaps are removed under the old array's names before replacing it, since names depend
     * only on position and would otherwise keep stale text.
     */
    private void setTextTracks(TextTrack[] texts) {
        if (engine != null) {
            removeTextBitmaps();
        }
        this.textTracks = texts;
        requestLayout();
    }

    /**
     * Bitmaps are named by 1-based position, counting masked tracks too so names stay stable.
     * Outside a track's time range its bitmap is removed; inside, it is built once from
     * view-relative bounds, e.g. view 1080x1920 with left 0.1, right 0.5, top 0.2, bottom 0.3
     * gives centre (324, 480) and size 432x192.
     */
    private void drawTextBitmaps(float timeNs) {
        if (engine != null && null != textTracks) {
            int count = 0;
            for (TextTrack trackItem : textTracks) {
                count++;

                if (0 == (trackItem.getShardMask() & shardMask)) {
                    Logger6.warn(TAG,"ignored masked TextElement: %s",trackItem.getName());
                    continue;
                }

                String bitmapName = "name_" + count;

                if (timeNs < trackItem.getInPoint() * 1000000000
                    || timeNs > trackItem.getOutPoint() * 1000000000) {
                    if (engine.isBitmapExist(bitmapName)) {
                        engine.removeBitmap(bitmapName);
                    }
                    continue;
                }
                if (!engine.isBitmapExist(bitmapName)) {
                    TextBitmapProvider bitmapProvider = new TextBitmapProvider(textRenderer);
                    bitmapProvider.setText(trackItem.getText());
                    bitmapProvider.setTextStyle(trackItem.getFontSize(), trackItem.getTextColor(), trackItem.getTypeface());
                    float leftFactor = trackItem.getLeftValue();
                    float topFactor = trackItem.getTopValue();
                    float rightFactor = trackItem.getRightValue();
                    float bottomFactor = trackItem.getBottomValue();
                    float leftPixels = viewWidth * leftFactor;
                    float topPixels = viewHeight * topFactor;
                    float rightPixels = viewWidth * rightFactor;
                    float bottomPixels = viewHeight * bottomFactor;

                    bitmapProvider.setBounds(leftPixels, topPixels, rightPixels, bottomPixels);
                    Bitmap bitmap = bitmapProvider.createBitmap();

                    float xValue = (leftPixels + rightPixels) / 2;
                    float yValue = (topPixels + bottomPixels) / 2;
                    float width = rightPixels - leftPixels;
                    float height = bottomPixels - topPixels;
                    engine.setBitmap(bitmap, bitmapName, xValue, yValue, width, height);
                }
            }
        }
    }

    /**
     * Uses the same position-based names as drawTextBitmaps so every bitmap it created can be
     * found.
     */
    private void removeTextBitmaps() {
        if (engine != null
                && null != textTracks){
            int count = 0;
            for (TextTrack ignored : textTracks) {
                count++;
                String bitmapName = "name_" + count;
                if (engine.isBitmapExist(bitmapName)) {
                    engine.removeBitmap(bitmapName);
                }
            }
        }
    }

    /**
     * Each drawing element becomes one view-sized bitmap named after the element and is built once
     * while in its time range; its centre is the view-box offset plus half the view, e.g. 720x1280
     * with offset (10, 20) gives (370, 660).
     */
    private void drawDrawingBitmaps(float timeNs) {
        if (drawingTrack != null && engine != null) {

            List<Node2> elementList = drawingTrack.getChildNodes();
            for(Node2 elementNode: elementList) {
                DrawingTrack drawingElement = (DrawingTrack)elementNode;
                if (0 == (drawingElement.getShardMask() & shardMask)) {
                    Logger6.warn(TAG,"ignored masked TextElement: %s",drawingElement.getName());
                    continue;
                }

                String bitmapName = "name_editablecard_";
                bitmapName += drawingElement.getName();

                if (timeNs < drawingElement.getInPoint() * 1000000000
                    || timeNs > drawingElement.getOutPoint() * 1000000000) {
                    if (engine.isBitmapExist(bitmapName)) {
                        engine.removeBitmap(bitmapName);
                    }
                    continue;
                }
                if (!engine.isBitmapExist(bitmapName)) {

                    drawingView.setDocument(elementNode);
                    drawingView.setFontResolver(graphicsContext);


                    int width = viewWidth;
                    int height = viewHeight;
                    int positionX = (int)drawingElement.getViewBoxX();
                    int positionY = (int)drawingElement.getViewBoxY();

                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    drawingCanvas.setBitmap(bitmap);
                    drawingView.setBounds(0, 0, viewWidth, viewHeight);
                    drawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);


                    drawingView.draw(drawingCanvas);


                    engine.setBitmap(bitmap, bitmapName, positionX +  width/2, positionY + height/2, width, height);
                }
            }

        }
    }

    /**
     * Removes the bitmaps of the current drawing track using the same element-name scheme.
     */
    public void removeDrawingBitmaps() {
        if (engine != null
                && null != drawingTrack){
            Iterator iterator = drawingTrack.getChildNodes().iterator();
            while (iterator.hasNext()) {
                Node2 elementNode = (Node2) iterator.next();
                DrawingTrack editableCardElement = (DrawingTrack)elementNode;
                String bitmapName = "name_editablecard_";
                bitmapName += editableCardElement.getName();
                if (engine.isBitmapExist(bitmapName)) {
                    engine.removeBitmap(bitmapName);
                }
            }

        }
    }



    /**
     * Bitmaps of the previous tracks are removed only when a non-null replacement arrives.
     */
    private void setImageTracks(ImageTrack[] imageTracks) {
        if (imageTracks != null) {
            removeImageBitmaps();
        }
        this.imageTracks = imageTracks;
        requestLayout();
    }

    private void removeImageBitmaps() {
        if (engine != null
                && null != imageTracks) {
            for (ImageTrack trackElement : imageTracks) {
                String bitmapName = "name_" + trackElement.getName();
                if (engine.isBitmapExist(bitmapName)) {
                    engine.removeBitmap(bitmapName);
                }
            }
        }
    }

    private void setDrawingTrack(Track drawingTrack) {
        if (null != drawingTrack) {
            removeDrawingBitmaps();
        }
        this.drawingTrack = drawingTrack;
        requestLayout();
    }

    /**
     * Null is ignored, and no layout is requested, so the change reaches the engine on the next
     * render triggered by something else.
     */
    private void setSkinTrack(SkinBeautifierTrack track) {
        if (null == track) {
            return;
        }
        skinTrack = track;
        skinDirty = true;
    }

    /**
     * Maps track attribute 1 to beauty parameter 1 and attribute 0 to parameter 3, and sets
     * parameter 2 to zero.
     */
    private void applySkinBeauty() {
        if (skinDirty && engine != null
                && skinTrack != null) {
            engine.enableBeautyTypeDefault(0, true);
            engine.enableBeautyTypeDefault(4, true);
            float smoothing = skinTrack.getAttribute(1);
            engine.setBeautyParams(1, smoothing);
            float whitening = skinTrack.getAttribute(0);
            engine.setBeautyParams(3, whitening);
            float darkCircle = 0;
            engine.setBeautyParams(2, darkCircle);

            skinDirty = false;
        }
    }

    /**
     * Null is ignored, so removing the track keeps the last face shape settings.
     */
    private void setFaceShaperTrack(FaceShaperTrack track) {
        if (null == track) {
            return;
        }
        faceShaperTrack = track;
        faceDirty = true;
    }

    private void applyFaceShape() {
        if (faceDirty && engine != null
            && faceShaperTrack != null) {
            engine.enableBeautyTypeDefault(3, true);

            // The feature switch chooses between sending the whole parameter set by index and
            // sending a fixed set of six attributes.
            if (FeatureSwitches.isFaceShapeUpdateEnabled()) {
                updateFaceShapeParams();
            } else {
                updateFaceShapeAttributes();
            }

            faceDirty = false;
        }
    }

    /**
     * Parameter i of the set goes to face shape index i.
     */
    private void updateFaceShapeParams() {
         float[] params = faceShaperTrack.getParameterSet();
        for (int i = 0; i < params.length; ++i) {
            engine.updateFaceShape(i, params[i]);
        }
    }

    private void updateFaceShapeAttributes() {
        float n1 = faceShaperTrack.getAttribute(8);
        float n2 = faceShaperTrack.getAttribute(3);
        float n3 = faceShaperTrack.getAttribute(1);
        float n4 = faceShaperTrack.getAttribute(2);
        float n5 = faceShaperTrack.getAttribute(4);

        float n6 = faceShaperTrack.getAttribute(18);

        engine.updateFaceShape(8, n1);
        engine.updateFaceShape(3, n2);
        engine.updateFaceShape(1, n3);
        engine.updateFaceShape(2, n4);
        engine.updateFaceShape(4, n5);
        engine.updateFaceShape(18, n6);
    }

    /**
     * A non-null track always marks the filter dirty; null does so only when a filter was set, so
     * repeated clears cost nothing.
     */
    private void setFilterTrack( FilterTrack stageFactory) {
        if(stageFactory != null){
            this.stageFactory = stageFactory;
            this.filterDirty = true;
            requestLayout();
            return;
        }

        if (null != this.stageFactory) {
            this.filterDirty = true;
            this.stageFactory = null;
            requestLayout();
        }
    }

    /**
     * An unchanged palette path only updates the weight, e.g. 0.5 to 0.8; any other change unloads
     * the old filter first and then loads the new one if there is one.
     */
    private void applyFilterChange() {
        if (!filterDirty || engine == null ){
            return;
        }
        filterDirty = false;
        if (null != this.stageFactory && isSameFilterPath(stageFactory.getColorPalettePath())) {
            updateFilterWeight();
        } else {
            clearFilter();
            if (null != this.stageFactory) {
                setNewFilter();
            }
        }
    }

    /**
     * Format 2 is added as a material and format 1 is set as the filter; for other formats the
     * path is recorded but nothing is loaded.
     */
    private void setNewFilter() {
        if (TextUtils.isEmpty(stageFactory.getColorPalettePath())) {
            Logger6.error(TAG, "setNewFilter colorPath is null");
            return;
        }
        filterPath = this.stageFactory.getColorPalettePath();

        switch (stageFactory.getMaterialFormat()) {
            case 2:
                engine.addMaterial(filterPath);
                engine.setBeautyParams(6, stageFactory.getWeight());
                saveFilterFormat();
                break;
            case 1:
                engine.enableBeautyTypeDefault(6, true);
                engine.setBeautyParams(6, stageFactory.getWeight());
                engine.setFilter(filterPath,true);
                saveFilterFormat();
                break;
            default:
                Logger6.error(TAG, "error material format = "+stageFactory.getMaterialFormat());
                break;
        }
    }

    private void saveFilterFormat() {
        this.filterMaterialFormat = stageFactory.getMaterialFormat();
    }

    private void updateFilterWeight() {
        switch (stageFactory.getMaterialFormat()) {
            case 2:
                engine.setBeautyParams(6, stageFactory.getWeight());
                saveFilterFormat();
                break;
            case 1:
                engine.enableBeautyTypeDefault(6, true);
                engine.setBeautyParams(6, stageFactory.getWeight());
                saveFilterFormat();
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the filter according to the format recorded when it was loaded; format 1 is cleared
     * by setting a null filter with the current track's weight, or 0 without a track.
     */
    private void clearFilter() {
        switch (filterMaterialFormat) {
            case 2:
                if (!TextUtils.isEmpty(filterPath)) {
                    engine.removeMaterial(filterPath);
                }
                break;
            case 1:
                engine.enableBeautyTypeDefault(6, true);
                engine.setBeautyParams(6,
                        (null == stageFactory ? 0 : stageFactory.getWeight()));
                engine.setFilter(null,true);
                break;
        }
        filterPath = null;
    }

    /**
     * The hint is shown immediately on the GL thread, while the engine picks up the new material
     * on the next render.
     */
    private void setGuidePath(final String guidePath) {
        this.guidePath = guidePath;
        guideDirty = true;

        if (null != guideController) {
            guideController.showHint(guidePath);
        }
    }

    /**
     * Removes the previously active guide, hides the hint, then adds the new path only when it is
     * non-empty.
     */
    private void applyGuide() {
        if (!guideDirty || engine == null) {
            return;
        }

        engine.removeMaterial(activeGuidePath);

        if (null != guideController) {
            guideController.hideHint();
        }

        if (!TextUtils.isEmpty(guidePath)) {
            engine.addMaterial(guidePath);
            activeGuidePath = guidePath;
        }
        guideDirty = false;
    }

    /**
     * The config is stored even without an engine so it can be replayed; the engine receives the
     * current view size with it.
     */
    private void setFitBlur(FitBlurConfig config) {
        this.fitBlurConfig = config;

        if (null != engine && null != config) {
            engine.enableFitBlur(config.blurEnabled, config.contentWidth, config.contentHeight, viewWidth, viewHeight);
        }
    }

    /**
     * Materials are freed before the engine because they were created from its native handle;
     * releasing the message queue makes later layouts stop early until initialize runs again.
     */
    protected void releaseEngine() {
        if(stickerMaterial != null){
            stickerMaterial.removeAndRelease();
            stickerMaterial = null;
        }

        for(String key: stickerMaterials.keySet()){
            stickerMaterials.get(key).removeAndRelease();
        }
        stickerMaterials.clear();

        if(editMaterial != null){
            editMaterial.removeAndRelease();
            editMaterial = null;
        }

        if (null != adProcessor) {
            adProcessor.release();
        }

        if (null != guideController) {
            guideController.clearHint();
        }

        if (engine != null) {
            engine.release();
            engine = null;
        }

        for (Stage2 component : stages) {
            component.onStop();
        }

        if (null != messageQueue) {
            messageQueue.release();
            messageQueue = null;
        }

        try {
            commandQueue.getEglCore().release();
        } catch (IllegalStateException e) {
            trackingManager.reportError(e);
        }

    }

    /**
     *  If a future is ready in layout stage, schedule a complete for it.
     */
    @Override
    public final void onReady(Stage stage) {
        scheduleLayoutChecked();
    }

    /**
     * Two null paths count as equal.
     */
    private boolean isSameFilterPath(String colorPalettePath) {
        return TextUtils.equals(colorPalettePath, filterPath);
    }

    /*
     * Check if layout schedule logic should be skipped.
     */
    private boolean isLayoutBlocked() {
        return RenderFlags.isLayoutBlocked(flags);
    }

    /**
     * This and the next two helpers run only right after the engine is created.
     */
    private void attachAdProcessor() {
        if (null != adProcessor && null != engine) {
            adProcessor.attachEngine(engine);
        }
    }


    private void applyBeautyLevel() {
        if (beautyLevel < 0 || beautyLevel > 100) {
            return;
        }
        if (null != engine) {
            engine.setEngineParam(2, "" + beautyLevel);
        }
    }

    private void attachGuideCallback() {
        if (null != engine && null != guideController) {
            engine.setBizCallBack(guideController);
        }
    }

    /**
     * Host handed to every stage; it routes the stages' surfaces, size, frame source and outputs
     * into the compositor's fields.
     */
    private class StageContextImpl extends StageHost2 {
        @Override
        public Context getContext() {

            return context;
        }

        @Override
        public GLContext getGlContext() {
            return commandQueue;
        }

        /**
         * Pipelines attached by stages are ignored.
         */
        @Override
        public void attachPipeline(PendingFrame render) {

        }

        @Override
        public EffectContext getClock() {

            return effectContext;
        }

        @Override
        public BaseTracker getTracker() {
            return trackingManager;
        }

        @Override
        public void setSize(int width, int height) {
            setScreenSize(width, height);
        }

        /**
         * Must run on the GL handler thread; a null texture unbinds the render target, otherwise
         * the screen size follows the new target.
         */
        @Override
        public void bindSurface(@Nullable GLTexture texture, int width, int height) {
            if (null == commandQueue) {
                Logger6.error(TAG, "setRenderOutput commandQueue is null");
                return;
            }

            ThreadUtils.checkThread(commandQueue.getHandler());

            renderTargets[0] = texture;

            if (null == renderTargets[0]) {
                commandQueue.bindRenderTarget((GLTexture)null);
            } else {
                setScreenSize(width, height);
            }
        }

        /**
         * Surface 0 is the main target and 1 the sticker overlay; other indices are ignored, and
         * only surface 0 changes the screen size.
         */
        @Override
        public void bindSurfaceTimed(@Nullable GLTexture texture, int surface, int width, int height) {
            if (surface < 0 || surface >= 2) {
                return;
            }
            if (null == commandQueue) {
                return;
            }

            ThreadUtils.checkThread(commandQueue.getHandler());

            renderTargets[surface] = texture;

            if (surface == 0) {
                if (null == renderTargets[surface]) {
                    commandQueue.bindRenderTarget((GLTexture)null);
                } else {
                    setScreenSize(width, height);
                }
            }
        }

        /**
         * Must run on the GL handler thread; a null sink means no capture texture is created.
         */
        @Override
        public void attachFrameRenderer(FrameRenderer sink) {
            if (null == commandQueue) {
                Logger6.error(TAG, "setCaptureOutput commandQueue is null");
                return;
            }
            ThreadUtils.checkThread(commandQueue.getHandler());
            captureOutput = sink;
        }


        @Override
        public void attachSource(MediaSource output) {
            frameOutput = output;
        }

        @Override
        public void attachHandler(MediaHandler handler) {
            packetOutput = handler;
        }

        /**
         * Sets the frame source that layouts wait for and the engine reads from.
         */
        @Override
        public void attachRenderer(ResultListener output) {
            sourceImage = output;
        }

        /**
         * Behaves like onReady: resumes a layout waiting for the source.
         */
        @Override
        public void releaseStage() {
            scheduleLayoutChecked();
        }

        /**
         * True whenever a layout is pending, waiting or rendering.
         */
        @Override
        public boolean isReady() {
            return layoutState != LAYOUT_OFF;
        }

        @Override
        public long getFrameTime() {
            return timingState.timeUs;
        }

        /**
         * Refused while a layout is in progress, so the caller must retry; otherwise the new time
         * is stored and a layout is scheduled to render it.
         */
        @Override
        public boolean setViewState(TimedValue state) {

            // something is rendering
            if (layoutState != LAYOUT_OFF) {
                return false;
            }

            // changes to rendering state is applied in layout.
            timingState.value = state.value;
            timingState.timeUs = state.timeUs;
            scheduleLayout();
            return true;
        }
    }

    /**
     * The compositor itself serves as the composition.
     */
    @Override
    public Composition0 getComposition() {
        return this;
    }

}
