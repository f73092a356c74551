/*
 * Records a texture source and optional audio to a file by building a node graph in a
 * DefaultMediaPipeline that runs on a dedicated "MediaIO" thread. setTimeline starts a take and
 * prepare ends it, and each posts a message to the IO thread. Pipeline callbacks that change
 * recorder state or reach the tracker are posted back to the main handler. buildGraph adds nodes a
 * step at a time: the audio encoder and input, then the video encoder and texture input, then the
 * muxer once the encoders report output formats. A stopped pipeline is closed and removed, and
 * onStopped returns the recorder to idle and fires completion with the take's path.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.MediaPipelineListener;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.impl.AudioBufferToSample;
import com.taobao.taopai.mediafw.impl.AudioEncoderNode;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.CropFormatNode;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.MediaMuxerNode;
import com.taobao.taopai.mediafw.impl.TextureVideoSource;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.stage.TrackPublisher;
import com.taobao.taopai.tracking.TaskListener;
import com.taobao.tixel.api.media.MediaSession;
import com.taobao.tixel.api.media.RecorderConfig;

import app.support.DuplexMediaStream;
import app.support.FeatureSwitches;
import app.support.Logger6;
import app.support.MediaTrack;
import app.support.NodeController;

import java.util.ArrayList;

/**
 * States run from IDLE to STARTING_COMMITTED (setTimeline), to READY (video input attached), to
 * STOPPING (prepare), and back to IDLE when the pipeline stops.
 */
public class MediaCodecRecorder extends MediaSession implements Handler.Callback, MediaPipelineListener {
    private static final String TAG = "MediaCodecRecorder";

    private static final int MSG_SET_TIMELINE = 1;
    private static final int MSG_PREPARE = 2;

    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_STOPPING = 2;
    private static final int STATE_STARTING_COMMITTED = 3;

    /**
     * Owns the looper on which the pipelines run and dispatchMessage executes; close quits it.
     */
    private final HandlerThread ioThread;
    private final Handler ioHandler;

    /**
     * Defaults to the constructing thread's looper; recorder state changes and tracker reports
     * from the IO side are posted here.
     */
    private final Handler mainHandler;

    private final EncoderOptions sinkFactory;
    private final Context context;

    /**
     * The take currently being built; finishPipeline clears it so that later graph callbacks for
     * that pipeline are ignored in buildGraph.
     */
    private DefaultMediaPipeline pipeline;
    /**
     * Pipelines that have been asked to finish but have not stopped yet; onStateChanged removes
     * each one once it stops.
     */
    private final ArrayList<DefaultMediaPipeline> pipelines = new ArrayList<>();

    protected final GLContext eglContext;

    private TrackPublisher stage;

    private DuplexMediaStream sourceProvider;
    protected TaskListener tracker;

    private int state = STATE_IDLE;
    /** The file of the take being written, for the completion listener. */
    private String takePath;

    public MediaCodecRecorder(GLContext eglContext, Context context, EncoderOptions sinkFactory) {
        this(eglContext, context, sinkFactory, Looper.myLooper());
    }

    public MediaCodecRecorder(GLContext eglContext, Context context, EncoderOptions sinkFactory, Looper looper) {
        this.mainHandler = new Handler(looper);

        this.ioThread = new HandlerThread("MediaIO");
        this.ioThread.start();
        Looper ioLooper = this.ioThread.getLooper();
        this.ioHandler = new Handler(ioLooper, this);

        this.eglContext = eglContext;
        this.context = context;
        this.sinkFactory = sinkFactory;
    }

    protected Looper getIoLooper() {
        return this.ioThread.getLooper();
    }

    @Override
    public void close() {
        // quitSafely lets messages that are already due run before the looper exits; messages
        // posted afterward are not delivered.
        this.ioThread.quitSafely();
    }

    @Override
    public final int getState() {
        return this.state;
    }

    public void setTracker(TaskListener tracker) {
        this.tracker = tracker;
    }

    @Override
    public synchronized void setOutputSurface(DuplexMediaStream sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    private synchronized MediaTrack getAudioSource() {
        return sourceProvider.getTrack();
    }

    @Override
    public void setDisplayTarget(TrackPublisher stage) {
        this.stage = stage;
    }

    /**
     * Only this path fires an event; the direct assignments elsewhere change the state without
     * one.
     */
    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        fireEvent();
    }

    @Override
    public void setTimeline(final RecorderConfig timeline) throws Exception {
        // Only an idle recorder can start a take, so a second call before the previous take stops
        // throws.
        if (this.state != STATE_IDLE) {
            throw new IllegalStateException("start called in state " + this.state);
        }

        if (null != tracker) {
            tracker.onSuccess();
        }

        // The graph is built on the IO thread, while the state changes here at once without an
        // event, and takePath is kept for the completion callback.
        this.ioHandler.obtainMessage(MSG_SET_TIMELINE, timeline).sendToTarget();
        this.state = STATE_STARTING_COMMITTED;
        this.takePath = timeline.path;
    }

    @Override
    public void prepare() {
        int previousState = this.state;
        // Stopping is accepted while starting or ready; in IDLE or STOPPING the call is only
        // logged, so a repeated call has no effect.
        switch (previousState) {
            case STATE_READY:
            case STATE_STARTING_COMMITTED:

                break;
            default:
                Logger6.d(TAG, "stop ignored in state %d", previousState);
                return;
        }

        this.stage.postTrack(null);
        this.state = STATE_STOPPING;

        // finishPipeline runs on the IO thread, and completion is reported later through
        // onStateChanged and onStopped.
        this.ioHandler.sendEmptyMessage(MSG_PREPARE);
    }

    /**
     * Posted from buildGraph once video input is attached; if prepare has already moved the state
     * to STOPPING, this late start is dropped and no READY event fires.
     */
    private void onStartComplete() {
        switch (this.state) {
            case STATE_STARTING_COMMITTED:
                setState(STATE_READY);
                break;
            case STATE_STOPPING:
                Logger6.d(TAG, "start complete ignored in stopping state");
                break;
            default:
                Logger6.e(TAG, "start complete in unexpected state: %d", this.state);
                break;
        }
    }

    /**
     * Runs on the main handler after a pipeline stops and fires completion with the path of the
     * most recently started take.
     */
    protected void onStopped() {
        this.state = STATE_IDLE;
        fireCompletion(takePath);

        if (null != tracker) {
            this.tracker.onCancel();
        }
    }

    /**
     * Reports an asynchronous pipeline error to the tracker.
     */
    protected void notifyError(Throwable e) {
        if (null != tracker) {
            this.tracker.onFailure(e);
        }
    }

    protected void dispatchMessage(Message msg) throws Throwable {
        switch (msg.what) {
            case MSG_SET_TIMELINE:
                startPipeline((RecorderConfig) msg.obj);
                break;

            case MSG_PREPARE:
                finishPipeline();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Exceptions are logged so the IO thread keeps serving later messages; a failed start
        // also goes back to IDLE and is reported to the tracker. Returning true marks every
        // message as handled.
        try {
            dispatchMessage(msg);
        } catch (Throwable e) {
            Logger6.e(TAG, "onMessage", e);
            if (msg.what == MSG_SET_TIMELINE) {
                mainHandler.post(() -> {
                    setState(STATE_IDLE);
                    notifyError(e);
                });
            }
        }
        return true;
    }


    protected void startPipeline(RecorderConfig timeline) throws Throwable {
        // Each take gets a fresh pipeline on the IO looper, and its graph callback captures this
        // take's config.
        pipeline = new DefaultMediaPipeline(this.getIoLooper());
        pipeline.setListener(this);
        pipeline.setGraph((pipeline1, graph) -> configurePipeline(timeline, pipeline1, graph));
        pipeline.start();
    }

    private int configurePipeline(RecorderConfig timeline, MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        return buildGraph(pipeline, graph, timeline);
    }

    /**
     * With no muxer in slot 0, the pipeline is stopped here; otherwise stopping is left to
     * onNodeInt, which stops it when the muxer node reports an int value.
     */
    protected void finishPipeline() throws Exception {
        pipeline.processNodes();
        if (null == pipeline.getNode(0)) {
            pipeline.stop();
        }
        // The finished pipeline stays in the list after the field is cleared, so buildGraph
        // ignores it while it remains reachable until onStateChanged closes it.
        pipelines.add(pipeline);
        pipeline = null;
    }

    private void onTimestamp(MediaPipeline pipeline, NodeController<?> node, float value) {
    }

    @Override
    public void onNodeFloat(MediaPipeline pipeline, NodeController<?> node, float value) {
        mainHandler.post(() -> onTimestamp(pipeline, node, value));
    }

    @Override
    public void onNodeInt(MediaPipeline pipeline, NodeController<?> node, int value) {
        // Any int value from the muxer node stops its pipeline; ints from other nodes are ignored.
        Object object = node.get();
        if (object instanceof MediaMuxerNode) {
            pipeline.stop();
        }
    }

    @Override
    public void onError(final MediaPipeline pipeline, final MediaPipelineException error) {
        // Errors are reported to the tracker on the main handler; the recorder state is left
        // unchanged.
        mainHandler.post(() -> reportPipelineError(error));
    }

    private void reportPipelineError(MediaPipelineException error) {
        notifyError(error);
    }

    @Override
    public void onStateChanged(MediaPipeline pipeline) {
        // Every state change arrives here, but only a stopped pipeline is closed, dropped from the
        // list and followed by a posted onStopped.
        if (pipeline.isStopped()) {
            pipeline.close();
            pipelines.remove(pipeline);
            mainHandler.post(this::onStopped);
        }
    }

    /**
     * Each call adds only the nodes still missing, found by fixed slots (0 muxer, 1 audio encoder,
     * 2 video encoder, 3 audio link, 4 video link, 5 audio input, 6 video input), so repeated
     * calls build the graph step by step.
     */
    private int buildGraph(MediaPipeline pipeline1, MediaGraph graph, RecorderConfig timeline) throws Throwable {
        // ignore callbacks from a pipeline that is no longer current
        if (pipeline != pipeline1) {
            return 0;
        }
        // get nodes
        NodeController<?> muxerNode;
        NodeController<?> aacNode;
        NodeController<?> cropNode;
        NodeController<?> aacPt;
        NodeController<?> avcPt;
        NodeController<?> aIn;
        NodeController<?> vGLInNode;
        muxerNode = graph.getNode(0);

        aacNode = graph.getNode(1);
        cropNode = graph.getNode(2);

        aacPt = graph.getNode(3);
        avcPt = graph.getNode(4);

        aIn = graph.getNode(5);
        vGLInNode = graph.getNode(6);


        Looper looper = this.getIoLooper();

        // Audio nodes are added once, and only while audio is enabled; the raw format goes through
        // sinkFactory to obtain the encoder's CodecConfig.
        if (null == aacNode && isAudioEnabled()) {
            final MediaFormat format = MediaFormat.createAudioFormat("audio/raw", timeline.sampleRate, timeline.channelCount);
            CodecConfig config = (CodecConfig) sinkFactory.create(format);
            aacNode = graph.addNode(1, "AudioE", l -> createAudioEncoder(looper, config, l));
            aacPt = graph.addNode(3, "AudioLink", MediaCodecRecorder::createAudioPassThrough);
            graph.connect(aacNode, 0, aacPt, 0);

            MediaTrack m;
            m = this.getAudioSource();
            // A missing audio source is only logged, and the input node is still created with a
            // null track.
            if (null == m) {
                Logger6.d(TAG, "no audio source");
            }
            NodeController<?> node = graph.addNode(5, "AudioIn", l -> createAudioSource(m, l));
            AudioBufferToSample source = (AudioBufferToSample) node.get();
            // The last argument scales the sample rate by speedFactor; for example, 44100 at a
            // speedFactor of 2.0 gives 88200.
            source.configure(timeline.sampleRate, 2, timeline.channelCount, (int) (timeline.sampleRate * timeline.speedFactor));
            graph.connect(node, 0, aacNode, 0);

        }

        if (null == cropNode) {
            cropNode = createVideoEncoder(graph, looper, timeline);
            avcPt = graph.addNode(4, "VideoLink", MediaCodecRecorder::createVideoPassThrough);

            // Video timestamps are scaled by the inverse of speedFactor; for example, a
            // speedFactor of 2.0 gives a scale of 0.5.
            float timeScale = 1.0f / timeline.speedFactor;
            ((ByteBufferSampleLink) avcPt.get()).setTimeScale(timeScale);
            graph.connect(cropNode, 0, avcPt, 0);
        }

        if (null == vGLInNode) {
            // The texture input needs the encoder's input surface; until that surface exists, this
            // call returns 1 and adds neither the video input nor the muxer.
            Surface surface = ((CropFormatNode) cropNode.get()).getInputSurface();
            if (null == surface) {
                Logger6.d(TAG, "video surface not ready");
                return 1;
            }
            vGLInNode = graph.addNode(6, "VideoIn", this::createVideoSurface);
            // The source transform uses the source size, while the output size is taken from the
            // preview size.
            final int contentWidth = timeline.sourceWidth;
            final int contentHeight = timeline.sourceHeight;
            final int targetWidth = timeline.previewWidth;
            final int targetHeight = timeline.previewHeight;
            ((TextureVideoSource) vGLInNode.get()).setSourceTransform(contentWidth, contentHeight, timeline.transform);
            ((TextureVideoSource) vGLInNode.get()).setSize(targetWidth, targetHeight);
            ((TextureVideoSource) vGLInNode.get()).setSurface(surface);
            ((TextureVideoSource) vGLInNode.get()).setListener(stage);
            graph.connect(vGLInNode, 0, cropNode, 0);
            // The start is reported once video input is wired, before the muxer exists.
            mainHandler.post(this::onStartComplete);
        }

        MediaFormat aacFormat = null;
        if (aacNode != null) {
            aacFormat = ((AudioEncoderNode) aacNode.get()).getOutputFormat();
        }
        MediaFormat avcFormat = ((CropFormatNode) cropNode.get()).getOutputFormat();

        // With the audio-permission switch on, only the video format is required, plus the audio
        // format when audio is enabled; with the switch off, both formats are required before the
        // muxer is built.
        if (FeatureSwitches.isAudioPermissionEnabled()) {
            if (null == avcFormat) {
                return 0;
            }
            if (null == aacFormat && isAudioEnabled()) {
                return 0;
            }
        } else {
            if (null == aacFormat || null == avcFormat) {
                return 0;
            }
        }

        // Tracks are added before any links are connected, and video becomes the primary track;
        // each returned track index also serves as the muxer's input port for that stream.
        if (null == muxerNode) {
            muxerNode = graph.addNode(0, "Muxer", l -> createMuxer(looper, timeline, l));

            ((MediaMuxerNode) muxerNode.get()).setFinishing(true);
            int videoTrack = ((MediaMuxerNode) muxerNode.get()).addTrack(avcFormat);
            ((MediaMuxerNode) muxerNode.get()).setPrimaryTrack(videoTrack);

            if (null != aacFormat) {
                int audioTrack = ((MediaMuxerNode) muxerNode.get()).addTrack(aacFormat);
                graph.connect(aacPt, 0, muxerNode, audioTrack);
            }
            graph.connect(avcPt, 0, muxerNode, videoTrack);
        }
        return 0;
    }

    private static AudioEncoderNode createAudioEncoder(Looper looper, CodecConfig config, NodeContext l) throws Throwable {
        return new AudioEncoderNode(l, looper, config);
    }

    private static ByteBufferSampleLink createAudioPassThrough(NodeContext l) throws Throwable {
        return new ByteBufferSampleLink(l);
    }

    private static AudioBufferToSample createAudioSource(MediaTrack m, NodeContext l) throws Throwable {
        return new AudioBufferToSample(l, m);
    }

    private static ByteBufferSampleLink createVideoPassThrough(NodeContext l) throws Throwable {
        return new ByteBufferSampleLink(l);
    }

    private TextureVideoSource createVideoSurface(NodeContext l) throws Throwable {
        return new TextureVideoSource(l, this.eglContext, context);
    }

    private static MediaMuxerNode createMuxer(Looper looper, RecorderConfig timeline, NodeContext l) throws Throwable {
        return new MediaMuxerNode(l, looper, timeline.path);
    }

    /**
     * With the switch off, audio counts as enabled whatever the source; with it on, the source
     * must exist and be open, which needs setOutputSurface to have been called.
     */
    private boolean isAudioEnabled() {
        if (!FeatureSwitches.isAudioPermissionEnabled()) {
            return true;
        }
        final MediaTrack audioSource = getAudioSource();
        return null != audioSource && audioSource.isOpen();
    }

    private NodeController<CropFormatNode> createVideoEncoder(
            MediaGraph graph,
            Looper looper,
            RecorderConfig timeline
    ) throws Throwable {
        // The surface color format makes the encoder take frames from an input surface, which
        // buildGraph later hands to the texture source.
        final MediaFormat format = MediaFormat.createVideoFormat("video/raw", timeline.sourceWidth, timeline.sourceHeight);
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        CodecConfig config = (CodecConfig) sinkFactory.create(format);
        final NodeController<CropFormatNode> node;
        node = graph.addNode(2, "VideoE", l -> createVideoCodec(looper, config, l));
        return node;
    }

    private static CropFormatNode createVideoCodec(Looper looper, CodecConfig config, NodeContext l) throws Throwable {
        return new CropFormatNode(l, looper, config);
    }
}
