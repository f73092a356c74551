/*
 * Transcodes one media file into another by building a node graph on a DefaultMediaPipeline. A
 * demuxer feeds a video decoder that renders into a GL texture. A VideoScaler crops, rotates and
 * scales each frame into the encoder's input surface, and the encoded samples go to a muxer
 * together with the first supported audio track. Public calls only store settings or post message
 * codes to the "MediaTX" thread, whose looper runs both the pipeline and handleMessage, so
 * pipeline operations happen one at a time there. Pipeline events are reposted to the caller's
 * callbackHandler before they reach the listeners, and settings are read when buildGraph creates
 * the nodes.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.math.MathUtils;
import android.view.Surface;

import app.support.Logger6;
import app.support.NodeController;
import app.support.ThreadUtils;

import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.MediaPipelineListener;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.impl.ByteBufferSampleLink;
import com.taobao.taopai.mediafw.impl.CropFormatNode;
import com.taobao.taopai.mediafw.impl.DefaultMediaPipeline;
import com.taobao.taopai.mediafw.impl.EncoderNode;
import com.taobao.taopai.mediafw.impl.FFVideoEncoderNode;
import com.taobao.taopai.mediafw.impl.MediaExtractorNode;
import com.taobao.taopai.mediafw.impl.MediaMuxerNode;
import com.taobao.taopai.mediafw.impl.SampleQueue;
import com.taobao.taopai.mediafw.impl.SampleReaderNode;
import com.taobao.taopai.mediafw.impl.SurfaceToImageNode;
import com.taobao.taopai.mediafw.impl.TextureDecoderNode;
import com.taobao.taopai.mediafw.impl.TimeRange;
import com.taobao.taopai.mediafw.impl.TimeRangeFilter;
import com.taobao.taopai.mediafw.impl.VideoDecoderNode;
import com.taobao.taopai.mediafw.impl.VideoScaler;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLContextManager;
import com.taobao.taopai.media.ff.X264Encoder;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.EncoderOutputListener;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.FileOrUriDataSource;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.media.ProgressListener;
import com.taobao.tixel.graphics.color.ColorSpace;
import com.taobao.tixel.graphics.opengl.GLBufferFactory;
import com.taobao.tixel.media.MediaFlags;

import java.io.Closeable;
import java.io.File;

public final class MediaTranscoder implements Handler.Callback, MediaPipelineListener, Closeable
{
	/**
	 * Callbacks run on the callbackHandler's thread: onFinished after any node reports an int
	 * event, onError for any pipeline error.
	 */
	public static interface TranscodeListener
	{
		void onFinished(MediaTranscoder tx);

		void onError(MediaTranscoder tx, MediaPipelineException exception);
	}

	private final BaseTracker eventTracker;

	/**
	 * Its looper runs the pipeline and handleMessage, and is also given to the demuxers, the
	 * decoder and the muxer.
	 */
	private final HandlerThread transcodeThread;
	/**
	 * Always started, but its looper drives the video encoder only when policy bit 1 is set;
	 * otherwise it stays idle until quit.
	 */
	private final HandlerThread encoderThread;
	private final Handler transcodeHandler;
	/**
	 * Thread on which progress, finish and error callbacks are delivered, and where releaseThreads
	 * runs in join-on-close mode.
	 */
	private final Handler callbackHandler;
	private final  DefaultMediaPipeline pipeline;
	private final GLBufferFactory graphicsContext;
	private final GLContextManager glEnvironment;
	@NonNull
	private final EncoderOptions factory;
	private TranscodeListener listener;
	private ProgressListener<? super MediaTranscoder> progressListener;
	private EncoderOutputListener tracker;
	/**
	 * A value of 0 keeps the cropped or source size for that dimension.
	 */
	private int targetWidth;
	private int targetHeight;
	private FileOrUriDataSource inputSource;
	private FileOrUriDataSource outputFile;
	/**
	 * Microseconds; Long.MIN_VALUE means no trim, and hasTrimRange tests exactly that value.
	 */
	private long startTime;
	/**
	 * Stays Long.MAX_VALUE until buildGraph replaces it with the video duration when there is no
	 * trim.
	 */
	private long endTime;
	/**
	 * Empty by default; a zero width or height means the whole source frame is used.
	 */
	private final Rect cropRect;
	/**
	 * Bit flags: bit 1 picks the encoder thread, bit 2 sets a decoder dequeue timeout, 0x40000000
	 * selects join-on-close, and the whole value is also passed to the nodes and to MediaFlags.
	 */
	private final int policies;

	public MediaTranscoder(
		@NonNull GLContextManager glEnv,
		@NonNull GLBufferFactory graphicsContext,
		@NonNull Handler callbackHandler,
		@NonNull EncoderOptions factory,
 		int policies) {
		Logger6.info("MediaTranscoder", "creating DefaultMediaTranscoder: policies=0x%x", policies);

		startTime = Long.MIN_VALUE;
		endTime = Long.MAX_VALUE;
		cropRect = new Rect();
		this.eventTracker = Trackers.TRACKER;
		this.policies = policies;
		this.glEnvironment = glEnv;
		this.callbackHandler = callbackHandler;
		this.graphicsContext = graphicsContext;
		transcodeThread = new HandlerThread("MediaTX");
		transcodeThread.start();
		Looper looper = transcodeThread.getLooper();
		this.transcodeHandler = new Handler(looper, this);
		encoderThread = new HandlerThread("MediaTX/Encoder");
		encoderThread.start();
		this.pipeline = new DefaultMediaPipeline(looper);
		this.pipeline.setListener(this);
		this.pipeline.setGraph(this::buildGraph);

		// In join-on-close mode the threads are quit from the pipeline's closed callback instead
		// of directly by closePipeline.
		if (this.isJoinOnClose()) {
			pipeline.setOnClosedCallback(this::quitThreads);
		}
		this.factory = factory;

		// Balanced by glEnvironment.release() in releaseThreads, which only happens if the
		// transcode thread has ended.
		glEnv.acquire();
	}

	public void setListener(TranscodeListener listener)
	{
		this.listener = listener;
	}

	public void setProgressListener(ProgressListener<? super MediaTranscoder> listener)
	{
		this.progressListener = listener;
	}

	public void setTracker(EncoderOutputListener tracker)
	{
		this.tracker = tracker;
	}

	/**
	 * Times are in microseconds. At graph build they set the demuxers' seek range, the decoder
	 * output filter and the audio queue's time offset.
	 */
	public void setTrimRange(long startTime, long endTime)
	{
		this.startTime = startTime;
		this.endTime = endTime;
	}

	private boolean hasTrimRange()
	{
		return Long.MIN_VALUE != startTime;
	}

	public void setOutputSize(int outputWidth, int outputHeight)
	{
		this.targetWidth = outputWidth;
		this.targetHeight = outputHeight;
	}

	/**
	 * Coordinates are source pixels; applyTrackFormat treats a right or bottom of 0 as the
	 * source's right or bottom edge.
	 */
	public void setCropRect(int left, int top, int right, int bottom)
	{
		this.cropRect.set(left, top, right, bottom);
	}

	public void setInputFile(File file)
	{
		this.inputSource = new FileOrUriDataSource(file);
	}

	public void setInputUri(Context context, Uri uri)
	{
		this.inputSource = new FileOrUriDataSource(context, uri);
	}

	public void setOutputFile(File file)
	{
		this.outputFile = new FileOrUriDataSource(file);
	}

	public void start()
	{
		// Code 1 makes handleMessage call pipeline.start() on the transcode thread, not on the
		// caller's thread.
		transcodeHandler.sendEmptyMessage(1);
	}

	public void stop()
	{
		// Message 2 calls pipeline.stop().
		transcodeHandler.sendEmptyMessage(2);
	}

	@Override
	public void close()
	{
		// Once the transcode thread has quit nothing more is sent, so a repeated close does
		// nothing.
		if (transcodeThread.isAlive())
		{
			transcodeHandler.sendEmptyMessage(4);
			// Without join-on-close the caller blocks here for up to one second while the
			// transcode thread closes the pipeline and quits.
			if (!isJoinOnClose()) {
				releaseThreads();
			}
		}
	}

	private void releaseThreads()
	{
		try {
			// Waits at most 1000 ms; an interrupt is reported to the tracker and the wait is
			// abandoned.
			transcodeThread.join(1000L);
		} catch (InterruptedException e) {
			this.eventTracker.reportError(e);
		}
		// If the thread is still alive after the wait, the GL environment acquired in the
		// constructor is left acquired.
		if (!this.transcodeThread.isAlive()) {
			glEnvironment.release();
		}
		Logger6.info("MediaTranscoder", "pipeline closed");
	}

	private void resumePipeline()
	{
		pipeline.start();
	}

	private void startPipeline()
	{
		pipeline.stop();
	}

	private void stopPipeline()
	{
		pipeline.processNodes();
	}

	/**
	 * Runs on the transcode thread for message 4. In join-on-close mode the pipeline is stopped
	 * first and its closed callback quits the threads; otherwise the threads are quit here right
	 * after close, while close() waits in releaseThreads.
	 */
	private void closePipeline()
	{
		if (this.isJoinOnClose()) {
			pipeline.stop();
		}
		pipeline.close();
		if (!this.isJoinOnClose()) {
			this.quitThreads();
		}
	}

	private void updateProgress(float progress)
	{
		if (null != progressListener)
		{
			// Trim length in seconds, taking times in microseconds. For a trim of 0..10,000,000,
			// dur is 10, and a reported 2.5 becomes 0.25. Without a trim range it is the video's
			// duration. The result is clamped to [0, 1].
			float dur = (endTime - (hasTrimRange() ? startTime : 0)) / 1E+6f;
			progress = MathUtils.clamp(progress / dur, 0, 1);

			progressListener.onProgress(this, 0, progress);
		}
	}

	@Override
	public void onNodeFloat(MediaPipeline pipeline, NodeController<?> node, float value) {
		// Only floats from node 8, the muxer, are forwarded as progress, through callbackHandler
		// so the listener runs on that thread; floats from other nodes are dropped.
		final int nodeId = pipeline.getNodeId(node);
		switch (nodeId) {
			case 8:
				callbackHandler.post(() -> dispatchProgress(value));
				break;
		}
	}

	private void dispatchProgress(float progress) {
		updateProgress(progress);
	}

	@Override
	public void onNodeInt(MediaPipeline pipeline, NodeController<?> node, int value) {
		// Any int event from any node, whatever its value, counts as completion: the pipeline is
		// stopped at once and onFinished is posted to the callback thread.
		pipeline.stop();
		this.callbackHandler.post(this::notifyFinished);
	}

	private void notifyFinished()
	{
		if (null != this.listener)
		{
			this.listener.onFinished(this);
		}
	}

	@Override
	public void onError(MediaPipeline pipeline, MediaPipelineException error)
	{
		// Posted rather than called so that onError runs on the callback thread.
		this.callbackHandler.post(() -> notifyError(error));
	}

	private void notifyError(MediaPipelineException error) {
		if (null != this.listener)
		{
			this.listener.onError(this, error);
		}
	}

	private void quitThreads()
	{
		// Reached from the closed callback in join-on-close mode, where the join and the GL
		// release are handed to the callback thread; otherwise close() does them itself.
		if (this.isJoinOnClose()) {
			callbackHandler.post(this::releaseThreads);
		}
		ThreadUtils.quitSafely(transcodeThread);
		ThreadUtils.quitSafely(encoderThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 1 to 4 map to pipeline start, stop, processNodes and close; other codes are
		// ignored. Returning false lets the Handler also call its own handleMessage, which does
		// nothing for a plain Handler.
		switch (msg.what) {
			case 1:
				resumePipeline();
				break;
			case 2:
				startPipeline();
				break;
			case 3:
				stopPipeline();
				break;
			case 4:
				closePipeline();
				break;
		}

		return false;
	}

	@Override
	public void onStateChanged(MediaPipeline pipeline)
	{}

	private NodeController<? extends MediaNode> createVideoEncoderNode(MediaGraph graph, Looper looper, MediaFormat inputFormat)
		throws Throwable
	{
		// Output size is the crop size, or the input size when the crop has zero width or height,
		// and then each nonzero target dimension overrides its part. Crop 0,0,720,1280 with target
		// 540x0 gives 540x1280.
		final int cropWidth = cropRect.width();
		final int cropHeight = cropRect.height();
		int outputWidth = cropWidth;
		int outputHeight = cropHeight;
		// without a complete crop rect the source size is used
		if (0 == cropWidth || 0 == cropHeight) {
			outputWidth = MediaFormatSupport.getWidth(inputFormat);
			outputHeight = MediaFormatSupport.getHeight(inputFormat);
		}

		outputWidth = (0 != targetWidth) ? targetWidth : outputWidth;
		outputHeight = (0 != targetHeight) ? targetHeight : outputHeight;

		final MediaFormat outputFormat = MediaFormat.createVideoFormat("video/raw", outputWidth, outputHeight);
		// With the color-space policy the input's color format is copied; otherwise BT.470BG is
		// set with color-range 2, which is MediaFormat.COLOR_RANGE_LIMITED.
		if (MediaFlags.isColorSpaceEnabled(this.policies)) {
			MediaFormatSupport.copyColorFormat(outputFormat, inputFormat);
		}
		else {
			outputFormat.setString("ff-colorspace", "bt470bg");
			outputFormat.setInteger("color-range", 2);
		}

		// The factory's result picks the node type under id 6: a CodecConfig becomes a
		// CropFormatNode, and anything else is cast to X264Encoder for an FFVideoEncoderNode.
		Object format = factory.create(outputFormat);

		if (format instanceof CodecConfig) {
			return graph.addNode(6, "VideoE", nodeContext -> createCropFormatNode(looper, format, nodeContext));
		}

		return graph.addNode(6, "VideoE", nodeContext -> createVideoEncoder(looper, format, nodeContext));
	}

	private CropFormatNode createCropFormatNode(Looper looper, Object config,
		NodeContext nodeContext) throws Throwable {
		return new CropFormatNode(nodeContext, looper, (CodecConfig) config, this.policies);
	}

	private static FFVideoEncoderNode createVideoEncoder(Looper looper, Object config,
		NodeContext nodeContext) throws Throwable {
		return new FFVideoEncoderNode(nodeContext, looper, (X264Encoder) config, 16);
	}

	private void applyTrackFormat(VideoScaler videoScaler, MediaFormat inputFormat, MediaFormat outputFormat)
	{
		// A missing rotation key counts as 0.
		final int inputRotation = MediaFormatSupport.getInteger(inputFormat, MediaFormat.KEY_ROTATION, 0);
		videoScaler.setRotation(inputRotation);

		final int width = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
		final int height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
		// Without crop keys the output rectangle covers the whole width x height of the encoder
		// frame.
		final int cropLeft = MediaFormatSupport.getCropLeft(outputFormat, 0);
		final int cropTop = MediaFormatSupport.getCropTop(outputFormat, 0);
		final int cropRight = MediaFormatSupport.getCropRight(outputFormat, width);
		final int cropBottom = MediaFormatSupport.getCropBottom(outputFormat, height);
		final int sourceWidth = MediaFormatSupport.getWidth(inputFormat);
		final int sourceHeight = MediaFormatSupport.getHeight(inputFormat);

		// A right or bottom of 0 means the source edge, so the default empty cropRect on a
		// 1920x1080 input gives a source rect of 0,0,1920,1080.
		videoScaler.setSourceRect(sourceWidth, sourceHeight,
			cropRect.left,
			cropRect.top,
			(0 != cropRect.right) ? cropRect.right : sourceWidth,
			(0 != cropRect.bottom) ? cropRect.bottom : sourceHeight);

		videoScaler.setOutputRect(width, height, cropLeft, cropTop, cropRight - cropLeft, cropBottom - cropTop);
		// Passes -1 when the format carries no ff-pixel-format key.
		videoScaler.setPixelFormat(MediaFormatSupport.getInteger(outputFormat, "ff-pixel-format", -1));
	}

	/**
	 * Each node is added only when graph.getNode finds nothing under its id. After an early return
	 * of 0 (no decoder surface, no encoder surface or no encoder output format), a later run picks
	 * up where this one stopped. Ids: 0 video demuxer, 1 audio demuxer, 2 decoder input, 3
	 * decoder, 4 decoder output, 5 scaler, 6 encoder, 7 encoder output, 8 muxer, 9 encoder input,
	 * 16 audio queue.
	 */
	private int buildGraph(MediaPipeline pipeline, MediaGraph graph)
		throws Throwable
	{
		NodeController<? extends MediaNode> demuxerNode = graph.getNode(0);
		NodeController<? extends MediaNode> demuxerNode2 = graph.getNode(1);
		NodeController<? extends MediaNode> videoDecoderInputNode = graph.getNode(2);
		NodeController<? extends MediaNode> videoDecoderNode = graph.getNode(3);
		NodeController<? extends MediaNode> videoDecoderOutputNode = graph.getNode(4);
		NodeController<? extends MediaNode> videoScalerNode = graph.getNode(5);
		NodeController<? extends MediaNode> videoEncoderNode = graph.getNode(6);
		NodeController<? extends MediaNode> videoEncoderOutputNode = graph.getNode(7);
		NodeController<? extends MediaNode> muxerNode = graph.getNode(8);
		NodeController<? extends MediaNode> audioQueueNode = graph.getNode(16);

		final Looper looper = this.transcodeHandler.getLooper();
		final Looper looper2;

		// policy bit 1: run the video encoder on its own thread
		if ( 0 < (policies & 1) ) {
			// When bit 1 is clear, looper2 is the transcode looper, so the encoder shares that
			// thread.
			looper2 = encoderThread.getLooper();
		} else {
			looper2 = looper;
		}

		if (null == demuxerNode)
		{
			demuxerNode = graph.addNode(0, "Demuxer", nodeContext -> createDemuxer(looper, nodeContext));
			((MediaExtractorNode)demuxerNode.get()).setDataSource(this.inputSource);
			if (hasTrimRange()) {
				((MediaExtractorNode)demuxerNode.get()).setSeekPolicy(new TimeRange(startTime, endTime));
			}
		}

		final MediaExtractorNode demuxer = (MediaExtractorNode)demuxerNode.get();

		int videoInputTrack = -1;
		int soInputTrack = -1;
		MediaFormat videoInputFormat = null;
		MediaFormat soInputFormat = null;

		// Scans tracks until getTrack returns null. Only the first video track and the first
		// supported audio track are used; the rest are logged, and unsupported audio is also
		// reported to the tracker.
		for (int inputId = 0; null != demuxer.getTrack(inputId); ++inputId) {
			final MediaFormat inputFormat = demuxer.getTrackFormat(inputId);
			final String mime = inputFormat.getString("mime");

			if (MediaFormatSupport.isVideo(mime)) {
				if (null == videoInputFormat) {
					videoInputTrack = inputId;
					videoInputFormat = inputFormat;
				} else {
					Logger6.warn("MediaTranscoder", "video stream ignored: index=%d %s", inputId, mime);
				}
			} else if (MediaFormatSupport.isAudio(mime)) {
				if (MediaFormatSupport.isSupportedAudio(mime)) {
					if (null == soInputFormat) {
						soInputTrack = inputId;
						soInputFormat = inputFormat;
					} else {
						Logger6.warn("MediaTranscoder", "audio stream ignored: index=%d %s", inputId, mime);
					}
				} else {
					this.eventTracker.reportLazy("UNSUPPORTED_AUDIO_FORMAT", "", inputFormat::toString);
					Logger6.warn("MediaTranscoder", "unsupported audio stream ignored: index=%d %s", inputId, mime);
				}
			}
		}

		// Without a trim range, progress runs to the end of the video.
		if (!hasTrimRange() && null != videoInputFormat) {
			endTime = MediaFormatSupport.getDuration(videoInputFormat, endTime);
		}

		// Audio gets its own demuxer on the same source and goes through a queue straight to the
		// muxer without being decoded or re-encoded.
		if (0 <= soInputTrack)
		{
			if (null == demuxerNode2) {
				demuxerNode2 = graph.addNode(1, "AudioDemuxer", nodeContext -> createAudioDemuxer(looper, nodeContext));
				((MediaExtractorNode)demuxerNode2.get()).setDataSource(this.inputSource);
				if (hasTrimRange()) {
					((MediaExtractorNode)demuxerNode2.get()).setSeekPolicy(new TimeRange(startTime, endTime));
				}
			}
			if (null == audioQueueNode) {
				audioQueueNode = graph.addNode(16, "AudioQueue", nodeContext -> createAudioQueue(nodeContext));

				// Buffer size is the track's max input size, or 1,048,576 bytes when the format
				// has none. The queue's time offset is -startTime with a trim, for example
				// -2,000,000 for a trim from 2 s, and 0 otherwise.
				final int bufferSize = MediaFormatSupport.getMaxInputSize(soInputFormat, 1048576);

				((SampleQueue)audioQueueNode.get()).setBufferSize(bufferSize);
				((SampleQueue)audioQueueNode.get()).setTimeOffset(hasTrimRange() ? -this.startTime : 0);
				graph.connect(demuxerNode2, soInputTrack, audioQueueNode, 0);
			}
		}

		if (0 <= videoInputTrack) {
			if (null == videoDecoderInputNode) {
				videoDecoderInputNode = graph.addNode(2, "VideoD_In", nodeContext -> createVideoDecoderInput(nodeContext));
				graph.connect(demuxerNode, videoInputTrack, videoDecoderInputNode, 0);
			}
		}

		MediaFormat outputFormat = null;

		if (0 <= videoInputTrack)
		{
			if (null == videoDecoderOutputNode) {
				// The texture output node is created before the decoder because the decoder is
				// configured with its Surface; with a trim, a TimeRangeFilter over
				// startTime..endTime is set on it.
				final GLContext context = glEnvironment.getContext(0);
				videoDecoderOutputNode = graph.addNode(4, "VideoD_Out",
					nodeContext -> createVideoDecoderOutput(context, nodeContext));

				if (this.hasTrimRange()) {
					((TextureDecoderNode)videoDecoderOutputNode.get()).setFilter(
						new TimeRangeFilter(this.startTime, this.endTime));
				}
			}

			final Surface videoDecoderSurface = ((TextureDecoderNode)videoDecoderOutputNode.get()).getSurface();
			// No surface yet: stop here so that decoder creation happens on a later run.
			if (null == videoDecoderSurface) {
				return 0;
			}

			if (null == videoDecoderNode) {
				MediaCodec decoder = MediaCodec.createDecoderByType(videoInputFormat.getString("mime"));
				// The decoder renders its frames into the texture node's surface, so the decoder
				// node passes no pixel buffers on.
				decoder.configure(videoInputFormat, videoDecoderSurface, null, 0);

				final CodecConfig decoderConfig = new CodecConfig(decoder, videoInputFormat);

				videoDecoderNode = graph.addNode(3,"VideoD",
					nodeContext -> createVideoDecoder(looper, decoderConfig, nodeContext));

				// Policy bit 2 gives the decoder node a dequeue timeout of 10.
				if ( 0 != (policies & 2) )
				{
					((VideoDecoderNode)videoDecoderNode.get()).setDequeueTimeout(10L);
				}

				graph.connect(videoDecoderInputNode, 0, videoDecoderNode, 0);
				graph.connect(videoDecoderNode, 0, videoDecoderOutputNode, 0);
			}

			// create encoder

			if (null == videoEncoderNode) {
				// Uses looper2, which is the encoder thread's looper when policy bit 1 is set.
				videoEncoderNode = createVideoEncoderNode(graph, looper2, videoInputFormat);
			}

			final MediaFormat encoderInputFormat;
			final Surface encoderSurface;
			NodeController<? extends MediaNode> videoEncoderInputNode = null;
			// An EncoderNode exposes its own input surface. Any other node is taken as an
			// FFVideoEncoderNode, fed by a SurfaceToImageNode (id 9) whose surface the scaler
			// draws into.
			if (videoEncoderNode.get() instanceof EncoderNode) {
				EncoderNode videoEncoder = (EncoderNode) videoEncoderNode.get();

				encoderInputFormat = videoEncoder.getInputFormat();
				outputFormat = videoEncoder.getOutputFormat();
				encoderSurface = videoEncoder.getInputSurface();
			} else {
				final FFVideoEncoderNode videoEncoder = (FFVideoEncoderNode) videoEncoderNode.get();

				encoderInputFormat = videoEncoder.getInputFormat();
				outputFormat = videoEncoder.getOutputFormat();

				videoEncoderInputNode = graph.getNode(9);
				if (null == videoEncoderInputNode) {
					videoEncoderInputNode = graph.addNode(9, "VideoE/In", nodeContext -> createVideoEncoderInput(nodeContext));

					graph.connect(videoEncoderInputNode, 0, videoEncoderNode, 0);
					((SurfaceToImageNode) videoEncoderInputNode.get()).configureFromFormat(encoderInputFormat, 2);
				}

				encoderSurface = ((SurfaceToImageNode) videoEncoderInputNode.get()).getSurface();
			}

			if (null == videoEncoderOutputNode) {
				videoEncoderOutputNode =  graph.addNode(7, "VideoE_Out",  nodeContext -> createVideoEncoderOutput(nodeContext));

				graph.connect(videoEncoderNode, 0, videoEncoderOutputNode, 0);
			}

			// Without an encoder input surface the scaler has nowhere to draw, so the build stops
			// here for now.
			if (null == encoderSurface) {
				return 0;
			}

			// The scaler draws decoded textures into the encoder surface. With the color-space
			// policy both its source and destination color spaces are the input's; otherwise
			// neither is set.
			if (null == videoScalerNode) {
				GLContext context = this.glEnvironment.getContext(0);
				videoScalerNode = graph.addNode(5, "VideoScaler", nodeContext -> createVideoScaler(context, nodeContext));
				((VideoScaler)videoScalerNode.get()).setSurface(encoderSurface);


				if (MediaFlags.isColorSpaceEnabled(policies)) {
					ColorSpace colorSpace = MediaFormatSupport.getColorSpace(videoInputFormat);
					((VideoScaler) videoScalerNode.get()).setSrcColorSpace(colorSpace);
					((VideoScaler) videoScalerNode.get()).setDstColorSpace(colorSpace);
				}

				applyTrackFormat((VideoScaler)videoScalerNode.get(), videoInputFormat, encoderInputFormat);

				graph.connect(videoDecoderOutputNode, 0, videoScalerNode, 0);
				// Goes through node 9 when it exists, otherwise straight to the encoder.
				if (null != videoEncoderInputNode) {
					graph.connect(videoScalerNode, 0, videoEncoderInputNode, 0);
				} else {
					graph.connect(videoScalerNode, 0, videoEncoderNode, 0);
				}
			}
		}

		// A video input whose encoder has no output format yet cannot get a muxer track, so the
		// muxer waits for a later run.
		if ((null != videoInputFormat) && (null == outputFormat)) {
			return 0;
		}

		// Built once, after every track format is known. The video track is added first and
		// becomes primary; with no video the audio track is primary, and with neither the primary
		// is -1.
		if (null == muxerNode) {
			muxerNode = graph.addNode(8, "Muxer", nodeContext -> createMuxer(looper, nodeContext));
			int trackId = -1;

			if (null != outputFormat) {
				trackId = ((MediaMuxerNode)muxerNode.get()).addTrack(outputFormat);

				graph.connect(videoEncoderOutputNode, 0, muxerNode, trackId);
			}

			if (null != soInputFormat) {
				final int soTrackId = ((MediaMuxerNode)muxerNode.get()).addTrack(soInputFormat);
				if (0 > trackId) {
					trackId = soTrackId;
				}

				graph.connect(audioQueueNode, 0, muxerNode, soTrackId);
			}

			((MediaMuxerNode) muxerNode.get()).setPrimaryTrack(trackId);
		}


		return 0;
	}

	private MediaExtractorNode createDemuxer(Looper looper, NodeContext nodeContext) throws Throwable {
		// Only the video demuxer receives the policies and the tracker; the audio demuxer uses the
		// two-argument constructor.
		return new MediaExtractorNode(nodeContext, looper, this.policies, this.eventTracker);
	}

	private static MediaExtractorNode createAudioDemuxer(Looper looper, NodeContext nodeContext) throws Throwable {
		return new MediaExtractorNode(nodeContext, looper);
	}

	private static SampleQueue createAudioQueue(NodeContext nodeContext) throws Throwable {
		return new SampleQueue(nodeContext);
	}

	private static SampleReaderNode createVideoDecoderInput(NodeContext nodeContext) throws Throwable {
		return new SampleReaderNode<>(nodeContext);
	}

	private static TextureDecoderNode createVideoDecoderOutput(GLContext context, NodeContext nodeContext) throws Throwable {
		return new TextureDecoderNode(nodeContext, context);
	}

	private VideoDecoderNode createVideoDecoder(Looper looper, CodecConfig config,
		NodeContext nodeContext) throws Throwable {
		return new VideoDecoderNode(nodeContext, looper, config, true, this.policies);
	}

	private static SurfaceToImageNode createVideoEncoderInput(NodeContext nodeContext) throws Throwable {
		return new SurfaceToImageNode(nodeContext);
	}

	private static ByteBufferSampleLink  createVideoEncoderOutput(NodeContext nodeContext) throws Throwable {
		return new ByteBufferSampleLink(nodeContext);
	}

	private VideoScaler createVideoScaler(GLContext context, NodeContext nodeContext) throws Throwable {
		return new VideoScaler(nodeContext, context, this.graphicsContext, this.policies);
	}

	private MediaMuxerNode createMuxer(Looper looper, NodeContext nodeContext) throws Throwable {
		// Writes to outputFile; the tracker from setTracker, null if never set, becomes the
		// muxer's progress listener.
		MediaMuxerNode muxer = new MediaMuxerNode(nodeContext, looper, this.outputFile, this.eventTracker, this.policies);
		muxer.setProgressListener(this.tracker);
		return muxer;
	}

	private boolean isJoinOnClose() {
		// Bit 0x40000000 of policies switches thread teardown to the pipeline's closed callback
		// and callbackHandler.
		return (this.policies & 0x40000000) != 0;
	}
}
