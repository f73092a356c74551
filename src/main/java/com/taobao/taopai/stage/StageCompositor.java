/*
 * Composites input frames with filters, beauty, face shaping, stickers, effects, text, images and
 * an overlay track. apply looks up settings on the caller's thread and posts them to the GL
 * context, where setters store them and push them into the scene once one exists. initializeGl
 * builds the GL objects and replays every stored setting, and releaseResources tears them down. A
 * small layoutState machine drives frames: scheduleLayout posts runLayout, which either renders
 * through renderFrame or parks until resumeLayout. Components made by getComponent share one
 * StageHost and receive its lifecycle callbacks.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.support.RenderEngine;
import app.support.FallbackEngineProvider;
import app.support.Logger6;
import app.support.NativeLibraries;
import app.support.DefaultEngineProvider;
import app.support.StageComponent;
import app.support.ThreadUtils;

import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.mediafw.FrameRenderer;
import com.taobao.taopai.mediafw.MediaHandler;
import com.taobao.taopai.mediafw.MediaSource;
import com.taobao.taopai.opengl.Draw2DContext;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLTexture;
import com.taobao.taopai.opengl.GLTextureImage;
import com.taobao.taopai.opengl.MatrixUtils;
import com.taobao.taopai.opengl.TextureCache;
import com.taobao.taopai.opengl.TextureDrawer;
import com.taobao.taopai.opengl.TextureFactory;
import com.taobao.taopai.opengl.TextureFilterMode;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.ref.PooledRef;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.CompositorStepListener;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.tracking.MaterialUsageTracker;
import com.taobao.tixel.android.graphics.GraphicsContext;
import com.taobao.tixel.api.content.ContentLoader;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.nle.TrackLookup;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final
class StageCompositor extends StageController
implements Stage.StageListener
{
    static {
        // Runs once when the class is initialised, before any instance builds a Stage or renderer.
        NativeLibraries.loadDefaultLibraries();
    }

    protected final GLContext glContext;
    private ResultListener resultListener;
    private PendingFrame pendingFrame;
    private StageMarker frameClock;
    private Context appContext;
    private TrackGroup effectGroup = null;
    /**
     * -1 selects Draw2D layout 1 and 25 selects layout 2. Any value other than -1 forces the final
     * screen pass.
     */
    private int displayMode = -1;
    /**
     * Surface set by StageHost.bindSurface. It is the render target of the last pass and is
     * stamped with the frame timestamp.
     */
    private GLTexture glTexture;
    private MessageQueue messageQueue;
    private Draw2DContext draw2D;
    /**
     * Per-frame draw parameters written by the static Draw2DContext setters and consumed by
     * draw2D.draw in the screen pass.
     */
    private ByteBuffer pixelBuffer;
    private final GraphicsContext imageLoader;
    private int sessionId;
    /**
     * The track settings below are stored even while no scene exists, so initializeGl can replay
     * each of them into a freshly built scene.
     */
    private TextTrack[] textTracks;
    private ImageTrack[] imageTracks;
    private Track overlayTrack;
    protected int viewWidth;
    protected int viewHeight;
    private int canvasWidth;
    private int canvasHeight;
    private DefaultSkinBeautifierTrack skinBeautifierTrack;
    private DefaultFaceShaperTrack faceShaperTrack;
    private FilterTrack filterTrack;

    protected Stage stage;
    protected CompositionScene compositorGraph;

    /**
     * Helper to draw textures into the framebuffer.
     */
    private StageRenderer2 overlayRenderer;
    protected StickerRenderer effectRenderer;
    private String stickerPath;
    /**
     * 0 is idle, 2 means runLayout is posted, 3 means a layout pass may run, 4 means parked until
     * ready, and 5 means rendering. Only scheduleLayout leaves 0, and only layoutPass returns to
     * it.
     */
    private int layoutState = 0;
    /**
     * Written by StageHost.setViewState and read by checkReady and renderFrame; timeUs is what
     * getFrameTime returns.
     */
    private final TimedValue timedValue = new TimedValue();
    private final StageHost host = new StageHost();

    private final BaseTracker trackingManager;
    private CompositorStepListener trackingListener;
    private MaterialUsageTracker trackingCallback;
    private final RenderEngine analyticsSink;
    /**
     * Components created through getComponent(Creator). Every lifecycle callback walks them in
     * registration order.
     */
    private final ArrayList<Stage2> listeners = new ArrayList<>();
    /**
     * Volatile because setState writes it on the caller's thread, while apply lookups and posted
     * GL tasks read it.
     */
    private volatile int selectorIndex = -1;
    protected TextureCache textureCache;
    protected FrameRenderer frameRenderer;
    /**
     * Reused by every renderFrame call; its fields are overwritten at the start of each frame.
     */
    private final PassState passState = new PassState();

    /**
     * Only stores collaborators. No GL object exists until attachIfNeeded runs with a current EGL
     * context.
     */
    public
    StageCompositor(Context context, GLContext textureContext, GraphicsContext imageLoader, int sessionId, CompositorStepListener listener, MaterialUsageTracker trackingCallback) {
        this.appContext = context;
        this.glContext = textureContext;
        this.appContext = context;
        this.imageLoader = imageLoader;
        this.sessionId = sessionId;
        this.trackingManager = TrackerFactory.getDefault();
        this.analyticsSink = createAnalytics();
        this.trackingListener = listener;
        if (null != trackingCallback) {
            this.trackingCallback = trackingCallback;
            // A callback that is also a BaseTracker becomes the parent of the default tracker.
            // Otherwise it only receives the usage notifications.
            if (this.trackingCallback instanceof BaseTracker) {
                this.trackingManager.setParent((BaseTracker)this.trackingCallback);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Stage2> T getComponent(Creator<StageHost2, T> creator) {
        // Each call creates and registers a new component, so two calls with the same creator
        // register two instances, and both get callbacks.
        T listener = creator.create(this.host);
        this.listeners.add(listener);
        return listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends StageComponent> T getComponent(Class<T> klass) {
        // Returns the first registered component that is an instance of klass, in registration
        // order, or null when none matches.
        for (Stage2 listener : this.listeners) {
            if (klass.isInstance(listener)) {
                return klass.cast(listener);
            }
        }

        return null;
    }

    @Override
    public
    void start() {
        this.postToGl(this::releaseResources);
    }

    @Override
    public
    void stop() {
        this.postToGl(this::attachIfNeeded);
    }

    @Override
    public
    void close() {
        this.postToGl(() -> {
            // Runs as a task on the GL context. Clearing the list afterwards means later lifecycle
            // callbacks reach no component.
            this.disposeListeners();
        });
    }

    private
    void applyEffectGroup(final Project project) {
        // The lookup uses the selector index at call time on the calling thread; only its result
        // crosses to the GL context.
        final TrackGroup effectGroup = TrackLookup.findEffectTracks(project, this.selectorIndex);

        this.postToGl(new Runnable() {
            @Override
            public
            void run() {
                StageCompositor.this.setEffectGroup(effectGroup);

                if (null != StageCompositor.this.trackingCallback) {
                    // Usage is reported only for a non-empty group, but a null or childless group
                    // still replaces the current one.
                    if (effectGroup != null && effectGroup.hasChildNodes()) {
                        StageCompositor.this.trackingCallback.onEffectUsed();
                    }
                }
            }
        });
    }

    private
    void applyTextTracks(final Project project) {
        final TextTrack[] textTracks = TrackLookup.findTextTracks(project.getDocument());
        this.postToGl(new Runnable() {
            @Override
            public
            void run() {
                StageCompositor.this.setTextTracks(textTracks);
                if (null == StageCompositor.this.trackingCallback) return;
                // Text usage is reported only for a non-empty array; null still clears the stored
                // tracks.
                if (null != textTracks && textTracks.length != 0) {
                    StageCompositor.this.trackingCallback.onTextUsed();
                }
            }
        });
    }

    private
    void applyImageTracks(final Project project) {
        final ImageTrack[] imageTracks = TrackLookup.findImageTracks(project, selectorIndex);
        this.postToGl(() -> dispatchImageTracks(imageTracks));
    }

    private
    void dispatchImageTracks(ImageTrack[] tracks) {
        setImageTracks(tracks);
    }

    private
    void applyOverlayTrack(Project project) {
        final Track overlay = TrackLookup.findDrawingTrack(project);
        this.postToGl(() -> dispatchOverlayTrack(overlay));
    }

    private
    void dispatchOverlayTrack(Track track) {
        setOverlayTrack(track);
    }

    @Override
    public
    void apply(Project project, int kind) {
        // Each bit of kind selects one setting to look up and post: 1 filter, 2 skin beautifier, 4
        // face shaper, 8 sticker, 0x40 text, 0x80 effects, 0x100 images, 0x400 overlay. For
        // example, kind 0x41 reapplies only filter and text, and unknown bits are ignored.
        if ((kind & 1) != 0) {
            applyFilter(project);
        }
        if ((kind & 8) != 0) {
            applySticker(project);
        }
        if ((kind & 2) != 0) {
            applySkinBeautifier(project);
        }
        if ((kind & 4) != 0) {
            applyFaceShaper(project);
        }
        if ((kind & 0x80) != 0) {
            this.applyEffectGroup(project);
        }
        if ((kind & 0x40) != 0) {
            applyTextTracks(project);
        }
        if ((kind & 0x100) != 0) {
            applyImageTracks(project);
        }
        if ((kind & 0x400) != 0) {
            applyOverlayTrack(project);
        }
    }

    private
    void applySkinBeautifier(final Project project) {
        DefaultSkinBeautifierTrack nleSkinBeautifierTrack = TrackLookup.findTrack(project.getDocument().getDocumentElement(), DefaultSkinBeautifierTrack.class, selectorIndex);
        this.postToGl(() -> dispatchSkinBeautifier(nleSkinBeautifierTrack));
    }

    private
    void dispatchSkinBeautifier(DefaultSkinBeautifierTrack track) {
        setSkinBeautifier(track);
        // Beauty usage is reported on every dispatch, even when the lookup found no track; the
        // face, filter and sticker dispatches behave the same.
        if (null != trackingCallback) trackingCallback.onBeautyUsed();
    }

    private
    void applyFaceShaper(final Project project) {
        DefaultFaceShaperTrack nleFaceShaperTrack = TrackLookup.findTrack(project.getDocument().getDocumentElement(), DefaultFaceShaperTrack.class, selectorIndex);
        this.postToGl(() -> dispatchFaceShaper(nleFaceShaperTrack));
    }

    private
    void dispatchFaceShaper(final DefaultFaceShaperTrack track) {
        setFaceShaper(track);
        if (null != trackingCallback) trackingCallback.onFaceUsed();
    }

    private
    void applyFilter(final Project project) {
        FilterTrack filterTrack = TrackLookup.findFilterTrack(project.getDocument(), selectorIndex);
        this.postToGl(() -> dispatchFilter(filterTrack));
    }

    private
    void dispatchFilter(final FilterTrack filterTrack) {
        setFilterTrack(filterTrack);
        if (null != trackingCallback) trackingCallback.onFilterUsed();
    }

    private
    void applySticker(final Project project) {
        StickerTrack sticker = TrackLookup.findStickerTrack(project, selectorIndex);
        // A missing sticker track posts a null path, which clears the sticker in loadSticker.
        String stickerPath = null;
        if (null != sticker) {
            stickerPath = sticker.getPath();
        }
        final String path = stickerPath;
        this.postToGl(() -> dispatchStickerPath(path));
    }

    private
    void dispatchStickerPath(String stickerPath) {
        setStickerPath(stickerPath);
        if (null != trackingCallback) trackingCallback.onStickerUsed();
    }

    @Override
    public
    void setSize(final int w, final int h) {
        this.postToGl(new Runnable() {
            @Override
            public
            void run() {
                StageCompositor.this.setCanvasSize(w, h);
            }
        });
    }

    @Override
    public
    void setState(int selectorIndex) {
        // Repeating the current index posts nothing.
        if (this.selectorIndex == selectorIndex) {
            return;
        }
        this.selectorIndex = selectorIndex;

        // Only the stored text tracks are pushed again with the new index. The other settings keep
        // what the last apply looked up.
        this.postToGl(this::onSelectorChanged);
    }

    private
    void onSelectorChanged() {
        reapplyTextTracks();
    }

    private
    void reapplyTextTracks() {
        setTextTracks(this.textTracks);
    }

    protected
    void postToGl(Runnable task) {
        // Every scene and renderer mutation goes through here, so it runs on the GL context's
        // handler rather than on the caller's thread.
        this.glContext.post(task);
    }

    @Override
    public
    void start2() {
        this.attachIfNeeded();
    }

    @Override
    public
    void stop2() {
        this.releaseResources();
    }

    private
    void applySize(int w, int h) {
        // Records the view size that every pass allocates and draws with, then forwards it to each
        // GL object that exists. Text tracks are reapplied last, which also requests a layout when
        // a scene exists.
        this.viewWidth = w;
        this.viewHeight = h;

        if (this.stage != null) {
            this.stage.setSize(w, h);
        }

        if (this.compositorGraph != null) {
            this.compositorGraph.setSize(w, h);
        }

        if (this.overlayRenderer != null) {
            this.overlayRenderer.setSize(w, h);
        }

        setTextTracks(this.textTracks);
    }

    @Override
    public
    void setRenderer(int mode) {
        // Only stored; renderFrame reads it when choosing passes and the screen layout.
        this.displayMode = mode;
    }

    private
    void requestLayout() {
        // Layout requests are dropped entirely while RenderFlags blocks this session's id.
        if (this.isLayoutBlocked()) {
            return;
        }

        this.scheduleLayout();
    }

    protected
    void scheduleLayout() {
        // Coalesces requests: while a layout is posted, parked or rendering, further requests are
        // ignored, and the pending pass reads the settings current when it runs.
        if (this.layoutState != 0) {
            return;
        }

        this.layoutState = 2;
        this.postToGl(this::runLayout);
    }

    private
    void runLayout() {
        // Components update before the pass, and the pass runs with time refresh on, so the stage
        // and sticker playback follow timedValue.
        for (Stage2 listener : this.listeners) {
            listener.onUpdate();
        }

        this.layoutState = 3;
        layoutPass(true);
    }

    private
    void layoutNow() {
        // Used only for a resumed pass, so the time is not pushed to the stage again.
        this.layoutPass(false);
    }

    private
    void layoutPass(boolean waitReady) {
        // Only state 3 may run a pass; any other state is logged and left unchanged.
        if (this.layoutState != 3) {
            Logger6.error("LegacyCompositor", "doLayoutChecked: unexpected state %d", this.layoutState);
            return;
        }

        // A pass that is not ready parks in state 4 until onReady or releaseStage calls
        // resumeLayout.
        if (!this.checkReady(waitReady)) {
            this.layoutState = 4;
            return;
        }

        this.layoutState = 5;
        this.renderFrame();
        // Returning to 0 before onFlush means a component may schedule the next frame from inside
        // onFlush, because setViewState accepts only state 0.
        this.layoutState = 0;

        for (Stage2 listener : this.listeners) {
            listener.onFlush();
        }
    }

    private
    boolean checkReady(boolean updateRenderer) {
        // The GL objects and the input listener are checked before the time update, so a detached
        // compositor touches nothing.
        if (this.stage == null) {
            return false;
        }

        if (this.resultListener == null) {
            return false;
        }

        if (this.compositorGraph == null) {
            return false;
        }

        if (this.effectRenderer == null) {
            return false;
        }

        if (updateRenderer) {
            // Example: value 2.5 sets stage time 2.5 and sticker play time 2500.
            final float time = this.timedValue.value;
            this.stage.setTime(time);
            if (this.effectRenderer != null) {
                this.effectRenderer.setPlayTime((long) (time * 1000));
            }
        }

        // The input must have a frame, an attached pending frame must have content, and finally
        // the stage must report ready.
        if (!this.resultListener.hasFrame()) {
            return false;
        }

        PendingFrame pendingFrame = this.pendingFrame;
        if (pendingFrame != null) {
            if (!pendingFrame.hasContent()) {
                return false;
            }
        }

        if (!this.stage.isReady()) {
            return false;
        }

        return true;
    }

    /**
     * doScheduleLayoutChecked()
     */
    private
    void resumeLayout() {
        // Only a parked pass can resume. It is re-posted as layoutNow, and the state is set back
        // to 3 so layoutPass accepts it when the task runs.
        if (this.layoutState != 4) {
            Logger6.error("LegacyCompositor", "doScheduleLayoutChecked: unexpected state %d", this.layoutState);
            return;
        }

        this.postToGl(this::layoutNow);

        this.layoutState = 3;
    }

    /**
     * Configure the frame buffer.
     */
    private
    void unbindGlState() {
        // Makes the surface the render target and clears the buffer and framebuffer bindings, so
        // passes start on the default framebuffer. It also opens a tracking step that
        // endFrameTracking closes.
        this.glContext.bindRenderTarget(this.glTexture);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        final CompositorStepListener trackingListener = this.trackingListener;
        if (null != trackingListener) {
            trackingListener.onStepBegin();
        }
    }

    private
    void endFrameTracking() {
        final CompositorStepListener trackingListener = this.trackingListener;
        if (null != trackingListener) {
            trackingListener.onStepEnd();
        }

        if (null != this.frameClock) {
            SystemClock.uptimeMillis();
        }
    }

    private
    void notifyTracking(int code) {
        if (null != this.trackingListener) {
            this.trackingListener.onStep(code);
        }
    }

    private
    void renderFrame() {
        // Returns silently while detached or without an input listener.
        if (this.stage == null) {
            return;
        }

        if (this.compositorGraph == null) {
            return;
        }

        if (this.resultListener == null) {
            return;
        }

        int pass;

        // Example: value 1.5 gives 1500000000, the timestamp stamped on the surface and handed to
        // the frame renderer.
        long clocktime = (long) (this.timedValue.value * 1000000000);

        this.unbindGlState();

        // -- compute which passes are needed to render the output.
        pass = 0;

        // Bit 0 is the base pass, which draws the filtered input plus stickers. It is needed when
        // skin beautifier or face shaper settings are enabled, or when stickers are loaded.
        if (this.compositorGraph.trackInfo.enabled || this.compositorGraph.timeline.enabled) {
            //  there are filters to apply => PASS_BASE
            pass |= 1 << 0;
        }

        if (effectRenderer.hasStickers()) {
            pass |= (1 << 0);
        }

        // Bit 1 is the stage pass, which draws effects, text, images and the preview track.
        if (hasEffects() || hasTextTracks() || hasImageTracks() || compositorGraph.trackPreview.getTrack() != null) {
            pass |= 1 << 1;
        }

        // Bit 2 draws the colour palette filter.
        if (hasColorPalette()) {
            pass |= 1 << 2;
        }

        // A frame renderer with none of bits 0 to 2 still gets a stage pass, so at least one pass
        // renders before it is fed.
        if (this.frameRenderer != null && (pass & 7) == 0) {
            pass |= 1 << 1;
        }

        // Bit 3 scales into the output surface. It is required by any displayMode other than -1 or
        // by an attached frame renderer.
        if (-1 != this.displayMode) {
            pass |= 1 << 3;
        }

        if (this.frameRenderer != null) {
            pass |= 1 << 3;
        }

        if (pass == 0) {
            // no effect is applied but we still need something to
            // output the camera
            pass |= 1 << 0;
        }

        // The screen pass never runs alone; a stage pass is added in front of it, giving pass 10.
        if (pass == 1 << 3) {
            pass |= 1 << 1; // => PASS_TEXTURE
        }

        // <-- compute which passes are needed to render the output.

        final int maxSteps = Integer.bitCount(pass) - 1;
        // Integer.bitCount: int  ->  no of 1 bits

        final PassState state = this.passState;
        state.width = this.viewWidth;
        state.height = this.viewHeight;

        state.glContext = this.glContext;
        state.framebuffer = this.glTexture;
        state.timestamp = clocktime;

        // Every pass but the last renders into a pooled texture. Example: pass 13 (bits 0, 2, 3)
        // gives bitCount 3 and passCount 2, so passes 1 and 3 write textures and pass 4 writes the
        // surface. Pass 2 alone gives passCount 0, and the stage draws straight to the surface.
        state.setPassCount(maxSteps);
        // The listener's frames become the first input. Its matrix stays attached only until the
        // first endPass, which replaces it with null.
        state.setInput(this.resultListener.getFrames(), this.resultListener.getMatrix());

        // Pass 1: Render the filtered input.
        if ((pass & 1) != 0) {
            state.beginPass();
            this.drawPass(state);
            state.endPass();
        }
        // Steps 0 and 1 are reported even when the base pass was skipped.
        notifyTracking(0);
        notifyTracking(1);

        // Pass 2: Render effect textures over the filtered frame.
        if ((pass & 2) != 0) {
            state.beginPass();

            // The stage reads the previous pass's output through baseTexture. inputMatrix is the
            // listener's matrix only when this is the first pass, and null otherwise.
            if (this.compositorGraph.baseTexture != null) {
                GLTextureImage txp = state.inputRef.get();
                this.compositorGraph.baseTexture.setTexture(txp.target, txp.textureId, state.inputMatrix);
            }

            // outputName is 0 for the last pass, so the stage then draws to the default
            // framebuffer.
            this.stage.render(state.outputName());
            state.endPass();
        }
        notifyTracking(2);

        // Pass 3: color palette filter
        if ((pass & 4) != 0) {
            state.beginPass();
            this.drawPassToScreen(state);
            state.endPass();
        }

        // Reset after the last pass that acquires from the cache; the screen pass does not use it.
        this.textureCache.reset();

        // Render to external frame renderer
        if (this.frameRenderer != null) {
            // The frame renderer gets its own retained reference to the result before scaling.
            // state.release later drops only the compositor's reference.
            PooledRef<GLTextureImage> frame = state.inputRef.retain();
            this.frameRenderer.renderFrame(this.glContext, frame, clocktime);
        }

        // Pass 4: Render to output surface
        // apply scaling and letterboxing.
        if ((pass & 8) != 0) {
            state.beginPass();

            GLTextureImage texture = state.inputRef.get();
            ByteBuffer buffer = this.pixelBuffer;
            Draw2DContext.setSourceTexture(buffer, texture.target, this.viewWidth, this.viewHeight);
            // Case -1 is reached only when a frame renderer forced this pass. It differs from 25
            // only in the layout argument. Other modes set neither layout, viewport nor position.
            switch (this.displayMode) {
                case -1:
                    this.draw2D.setLayout(1, this.viewWidth, this.viewHeight);
                    Draw2DContext.setViewport(buffer, 0.0f, 0.0f, this.viewWidth, this.viewHeight);
                    Draw2DContext.setPosition(buffer, 0.0f, 0.0f, this.viewWidth, this.viewHeight);
                    break;
                case 25: {
                    this.draw2D.setLayout(2, this.viewWidth, this.viewHeight);
                    Draw2DContext.setViewport(buffer, 0.0f, 0.0f, this.viewWidth, this.viewHeight);
                    Draw2DContext.setPosition(buffer, 0.0f, 0.0f, this.viewWidth, this.viewHeight);
                }
                break;
            }
            // The input here is always an earlier pass's output, because bit 3 never runs alone,
            // so the listener's matrix is not applied again.
            Draw2DContext.drawTexture(buffer, 0, texture.textureId, MatrixUtils.IDENTITY);
            this.draw2D.draw(buffer);
            state.endPass();
        }
        // Then we must unbind the texture
        TextureDrawer.unbind();
        notifyTracking(3);
        // Releases whichever reference is still held as input: the last intermediate texture, or
        // the listener's frames when the only pass drew to the surface.
        state.release();

        endFrameTracking();

    }

    /**
     * Chains passes. beginPass picks the output, and endPass turns that output into the next input
     * while releasing the old one. It owns the current input reference.
     */
    private static
    class PassState
    {
        int width;
        int height;
        int passCount;

        PooledRef<GLTextureImage> inputRef;
        float[] inputMatrix;
        PooledRef<GLTextureImage> outputRef;
        @Nullable
        GLTexture framebuffer;
        GLContext glContext;
        long timestamp;

        void beginPass() {
            // passCount counts the passes still to come after this one. Only the pass that sees 0
            // draws to the window, which is first cleared to transparent black.
            if (this.passCount > 0) {
                // allocate a render texture for the pass
                GLTextureImage texture = TextureFactory.create(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
                this.outputRef = new PooledRef<>(texture, GLTextureImage.RECYCLER);
            }
            else {
                // write to the window frame buffer
                this.glContext.bindRenderTarget(this.framebuffer);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // After the last pass it goes negative; setPassCount resets it each frame.
            --this.passCount;
        }

        void endPass() {
            if (null != this.outputRef) {
                // The finished texture becomes the input, releasing the previous input, and the
                // matrix is cleared.
                this.setInput(this.outputRef, null);
                this.outputRef = null;
            }
            else if (null != this.framebuffer) {
                // A surface pass stamps the frame time on the surface texture before unbinding it.
                this.framebuffer.setTimestamp(this.timestamp);
                this.glContext.unbindRenderTarget(this.framebuffer);
            }
        }

        public
        void release() {
            this.releaseInput();
        }

        private
        void releaseInput() {
            if (null != this.inputRef) {
                this.inputRef.release();
                this.inputRef = null;
            }
        }

        /**
         * Takes ownership of data and releases the previous input first, so passing the ref it
         * already holds would release it.
         */
        public
        void setInput(@PassRef PooledRef<GLTextureImage> data, float[] matrix) {
            this.releaseInput();
            this.inputRef = data;
            this.inputMatrix = matrix;
        }

        public
        int inputTarget() {
            return this.inputRef.get().target;
        }

        public
        int inputName() {
            return this.inputRef.get().textureId;
        }

        public
        int outputTarget() {
            // Without an output texture the target reads as GL_FRAMEBUFFER and the name as 0, the
            // default framebuffer.
            return (null != this.outputRef) ? this.outputRef.get().target : GLES20.GL_FRAMEBUFFER;
        }

        public
        int outputName() {
            return (null != this.outputRef) ? this.outputRef.get().textureId : 0;
        }

        public
        void setPassCount(int n) {
            this.passCount = n;
        }
    }

    /**
     * Draws the input with linear, edge-clamped sampling through overlayRenderer into the chosen
     * target, then binds that target and draws stickers over it.
     */
    private
    void drawPass(PassState state) {
        TextureDrawer.setFilter(state.inputRef.get(), TextureFilterMode.LINEAR_CLAMP_TO_EDGE);

        final int fbTarget = state.outputTarget();
        int renderTarget = state.outputName();
        switch (fbTarget) {
            case GLES20.GL_FRAMEBUFFER:
                break;
            case GLES20.GL_TEXTURE_2D:
                // A texture output is turned by textureCache into the framebuffer name bound
                // below; any other target falls back to 0.
                renderTarget = this.textureCache.acquire(this.viewWidth, viewHeight, renderTarget);
                break;
            default:
                renderTarget = 0;
        }

        // Uses the listener's matrix, not state.inputMatrix.
        this.overlayRenderer.renderFrame(true, state.inputTarget(), state.inputName(), GLES20.GL_FRAMEBUFFER, renderTarget, this.resultListener.getMatrix(), this.compositorGraph);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget);
        this.effectRenderer.draw();

        TextureDrawer.unbind();
    }

    private
    boolean hasColorPalette() {
        FilterTrack filterTrack = this.filterTrack;
        if (null == filterTrack) {
            return false;
        }
        final String colorPalettePath = filterTrack.getColorPalettePath();
        if (TextUtils.isEmpty(colorPalettePath)) {
            return false;
        }
        return true;
    }

    /**
     * Palette pass: same target selection as drawPass, but with the first flag false and no
     * sticker drawing.
     */
    private
    void drawPassToScreen(PassState state) {
        TextureDrawer.setFilter(state.inputRef.get(), TextureFilterMode.LINEAR_CLAMP_TO_EDGE);

        final int fbTarget = state.outputTarget();
        int renderTarget = state.outputName();
        switch (fbTarget) {
            case GLES20.GL_FRAMEBUFFER:
                break;
            case GLES20.GL_TEXTURE_2D:
                renderTarget = this.textureCache.acquire(this.viewWidth, viewHeight, renderTarget);
                break;
            default:
                renderTarget = 0;
        }

        this.overlayRenderer.renderFrame(false, state.inputTarget(), state.inputName(), GLES20.GL_FRAMEBUFFER, renderTarget, this.resultListener.getMatrix(), this.compositorGraph);
    }

    protected
    void attachIfNeeded() {
        final EGLContext currentContext = EGL14.eglGetCurrentContext();
        // Needs a current EGL context on this thread, and a non-null stage means already attached,
        // so repeated calls are no-ops.
        if (currentContext.equals(EGL14.EGL_NO_CONTEXT)) {
            // no valid context
            return;
        }

        if (this.stage != null) {
            // already attached
            return;
        }

        initializeGl();
    }

    private
    void initializeGl() {
        // Make the GL context current.
        try {
            this.glContext.getEglCore().makeCurrent();
        } catch (IllegalStateException e) {
            trackingManager.reportError(e);
            return;
        }

        this.messageQueue = new MessageQueue();

        // Components start after the message queue exists and before any renderer is built.
        for (Stage2 listener : this.listeners) {
            listener.onStart();
        }

        AssetManager assets = this.appContext.getApplicationContext().getAssets();

        this.draw2D = new Draw2DContext(assets);
        this.pixelBuffer = Draw2DContext.createPixelBuffer();
        this.textureCache = new TextureCache();

        this.effectRenderer = new StickerRenderer(assets, this.analyticsSink);
        this.effectRenderer.initPrograms();

        // The stage shares the new message queue, and this compositor is its listener, so onReady
        // arrives here.
        this.stage = new Stage(this.messageQueue, appContext.getAssets());
        this.stage.setRenderer(1);
        this.stage.setListener(this);
        this.compositorGraph = new CompositionScene();
        this.compositorGraph.trackPreview.setFontResolver(this.imageLoader);

        // Helper to draw textures into the frame buffer.
        this.overlayRenderer = new StageRenderer2(this.appContext);

        // Update viewport and projection related fields.
        this.applySize(this.viewWidth, this.viewHeight);

        // Apply the render graph to the stage.
        this.stage.setScene(this.compositorGraph.sceneElement);

        // Reapply the configuration of all objects in this class.
        this.setCanvasSize(this.canvasWidth, this.canvasHeight);
        // The setters only stored values while compositorGraph was null. Replaying them now pushes
        // every stored setting into the new scene and requests a layout.
        this.setEffectGroup(this.effectGroup);
        this.setTextTracks(this.textTracks);
        this.setImageTracks(this.imageTracks);
        this.setStickerPath(this.stickerPath);
        this.setSkinBeautifier(this.skinBeautifierTrack);
        this.setFaceShaper(this.faceShaperTrack);
        this.setFilterTrack(this.filterTrack);
        this.setOverlayTrack(this.overlayTrack);

        // Stage time starts at 0 until setViewState supplies a time.
        this.stage.setTime(0.0f);
    }

    private
    void setCanvasSize(int w, int h) {
        // Canvas size only feeds the sticker texture transform; it is stored so initializeGl can
        // reapply it.
        this.canvasWidth = w;
        this.canvasHeight = h;
        if (this.effectRenderer != null) {
            this.effectRenderer.updateTextureTransform(w, h);
        }
    }

    private
    boolean hasEffects() {
        return this.effectGroup != null && this.effectGroup.hasChildNodes();
    }

    private
    void setEffectGroup(TrackGroup valueTrackGroup) {
        // Rebuilds overlayGroup from scratch on each call. Every child must be an EffectTrack and
        // maps to one element carrying its effect and in and out points. Null leaves the group
        // empty.
        this.effectGroup = valueTrackGroup;

        if (this.compositorGraph == null) {
            return;
        }

        GroupElement group = this.compositorGraph.overlayGroup;
        group.removeAllChildren();

        if (valueTrackGroup != null) {
            for (Node2 node : valueTrackGroup.getChildNodes()) {
                EffectTrack effectTrack = (EffectTrack) node;
                LegacyEffectElement element = new LegacyEffectElement();
                group.appendChild(element);
                element.setEffect(effectTrack.getEffect());
                element.setInPoint(((EffectTrack) node).getInPoint());
                element.setOutPoint(((EffectTrack) node).getOutPoint());
            }
        }

        this.requestLayout();
    }

    private
    boolean hasTextTracks() {
        final TextTrack[] textTracks = this.textTracks;
        return null != textTracks && 0 < textTracks.length;
    }

    private
    void setTextTracks(TextTrack[] valueTextTracks) {
        this.textTracks = valueTextTracks;

        if (this.compositorGraph == null) {
            return;
        }

        this.compositorGraph.setTextTracks(valueTextTracks, this.selectorIndex);
        this.requestLayout();
    }

    private
    boolean hasImageTracks() {
        return null != this.imageTracks && 0 < this.imageTracks.length;
    }

    private
    void setImageTracks(ImageTrack[] valueImageTracks) {
        this.imageTracks = valueImageTracks;

        if (this.compositorGraph == null) {
            return;
        }

        this.compositorGraph.setImageTracks(valueImageTracks);
        this.requestLayout();
    }

    private
    void setOverlayTrack(Track overlayTrack) {
        this.overlayTrack = overlayTrack;

        if (this.compositorGraph == null) {
            return;
        }

        this.compositorGraph.setTrack(overlayTrack);
        this.requestLayout();
    }

    private
    void setSkinBeautifier(DefaultSkinBeautifierTrack track) {
        // Skin beautifier and face shaper settings only update the scene; unlike the other
        // setters, they request no layout.
        this.skinBeautifierTrack = track;
        if (null == compositorGraph) {
            return;
        }
        this.compositorGraph.trackInfo.setTrack(this.skinBeautifierTrack);
    }

    private
    void setFaceShaper(DefaultFaceShaperTrack track) {
        this.faceShaperTrack = track;
        if (this.compositorGraph == null) {
            return;
        }
        this.compositorGraph.timeline.loadFromTrack(this.faceShaperTrack);
    }

    private
    void setFilterTrack(FilterTrack filterTrack) {
        this.filterTrack = filterTrack;
        if (this.compositorGraph == null) {
            return;
        }
        String colorPalettePath = null;
        // Without a filter track the palette label is cleared and the weight set to 1.
        float weight = 1;
        if (null != filterTrack) {
            colorPalettePath = filterTrack.getColorPalettePath();
            weight = filterTrack.getWeight();
        }
        this.compositorGraph.textureInfo.setLabel(colorPalettePath);
        this.compositorGraph.textureInfo.setValue(weight);
        this.requestLayout();
    }

    private
    void setStickerPath(String path) {
        this.stickerPath = path;

        // Load errors are reported and swallowed. The path stays stored, so the next initializeGl
        // tries again.
        try {
            this.loadSticker(path);
        }
        catch (Throwable throwable) {
            TrackerFactory.getDefault().reportError(0, throwable);
        }
    }

    private
    void loadSticker(String path) throws Exception {
        // Before attach only the path is kept, and a null path clears the sticker.
        if (this.effectRenderer == null) {
            return;
        }

        StickerRes1 res = null;
        if (path != null) {
            res = (StickerRes1) ContentLoader.loadSticker(new File(path));
        }
        this.effectRenderer.setSticker(res);
    }

    protected
    void releaseResources() {
        // A null stage means already released or never attached. Afterwards stage is null again,
        // so attachIfNeeded rebuilds everything.
        if (this.stage == null) {
            return;
        }

        if (null != this.draw2D) {
            this.draw2D.close();
            this.draw2D = null;
        }

        this.stage.release();
        this.stage = null;

        this.textureCache.close();
        this.effectRenderer.close();
        this.compositorGraph.update();
        this.compositorGraph = null;

        if (this.overlayRenderer != null) {
            this.overlayRenderer.release();
            this.overlayRenderer = null;
        }

        // Components stop after the GL objects are torn down but before the message queue and EGL
        // core are released.
        for (Stage2 listener : this.listeners) {
            listener.onStop();
        }

        this.messageQueue.release();
        this.messageQueue = null;

        try {
            this.glContext.getEglCore().release();
        } catch (IllegalStateException e) {
            trackingManager.reportError(e);
        }
        this.frameClock = null;
    }

    private
    void disposeListeners() {
        for (Stage2 listener : this.listeners) {
            listener.release();
        }

        this.listeners.clear();
    }

    @Override
    public final
    void onReady(Stage stage) {
        // Resumes only a parked pass. In any other state, stage readiness is picked up by the next
        // checkReady.
        if (4 == this.layoutState) {
            this.resumeLayout();
        }
    }

    private
    boolean isLayoutBlocked() {
        // Blocking is decided per sessionId.
        return RenderFlags.isLayoutBlocked(this.sessionId);
    }

    private static
    RenderEngine createAnalytics() {
        // Any Throwable from the default provider, including linkage errors, falls back to the
        // fallback provider.
        try {
            return DefaultEngineProvider.create();
        }
        catch (Throwable throwable) {
            return FallbackEngineProvider.create();
        }
    }

    @Override
    public
    Composition0 getComposition() {
        // The compositor itself serves as the composition.
        return this;
    }

    /**
     * The one host shared by every component. It exposes this compositor's context, clock,
     * tracker, size and surface, and lets components feed input and drive frames.
     */
    private
    class StageHost extends StageHost2
    {
        @Override
        public
        Context getContext() {
            return appContext;
        }

        @Override
        public
        GLContext getGlContext() {
            return glContext;
        }

        @Override
        public
        RenderEngine getClock() {
            return analyticsSink;
        }

        @Override
        public
        BaseTracker getTracker() {
            return trackingManager;
        }

        @Override
        public
        void setSize(int w, int h) {
            applySize(w, h);
        }

        @Override
        public
        void bindSurface(@Nullable GLTexture frame, int w, int h) {
            // Checked against the GL context's handler thread. A null frame detaches the render
            // target; otherwise the view size is applied.
            ThreadUtils.checkThread(glContext.getHandler());
            glTexture = frame;

            if (glTexture == null) {
                glContext.bindRenderTarget((GLTexture) null);
            }
            else {
                applySize(w, h);
            }
        }

        @Override
        public
        void bindSurfaceTimed(@Nullable GLTexture frame, int GLTexture, int w, int h) {
            ThreadUtils.checkThread(glContext.getHandler());
            glTexture = frame;

            if (glTexture == null) {
                glContext.bindRenderTarget((GLTexture) null);
            }
            else {
                applySize(w, h);
            }
        }

        /**
         * Sources and handlers are accepted but ignored.
         */
        @Override
        public
        void attachSource(MediaSource source) {
        }

        @Override
        public
        void attachHandler(MediaHandler mediaHandler) {
        }

        @Override
        public
        void attachFrameRenderer(FrameRenderer renderer) {
            ThreadUtils.checkThread(glContext.getHandler());
            frameRenderer = renderer;
        }

        @Override
        public
        void attachRenderer(ResultListener renderer) {
            // The listener supplies input frames and their matrix; without it, checkReady and
            // renderFrame do nothing.
            resultListener = renderer;
        }

        @Override
        public
        void attachPipeline(PendingFrame frame) {
            // Optional; when attached, checkReady waits until it has content.
            pendingFrame = frame;
        }

        @Override
        public
        void releaseStage() {
            // Lets a component resume a parked pass; anything other than state 4 is only logged.
            resumeLayout();
        }

        @Override
        public
        boolean isReady() {
            // True while a layout is posted, parked or rendering.
            return layoutState != 0;
        }

        @Override
        public
        long getFrameTime() {
            return timedValue.timeUs;
        }

        @Override
        public
        boolean setViewState(TimedValue timedValue) {
            // A new time is accepted only when idle. While a pass is pending it returns false and
            // the time is not stored.
            if (layoutState != 0) {
                return false;
            }

            StageCompositor.this.timedValue.value = timedValue.value;
            StageCompositor.this.timedValue.timeUs = timedValue.timeUs;
            StageCompositor.this.scheduleLayout();
            return true;
        }
    }
}
