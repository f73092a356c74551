/*
 * Writes encoded samples from several input tracks into one container through a MediaMuxer created
 * from the data source. addTrack registers formats before start; onStart adds them to the muxer in
 * order, stores the returned indexes, queues a drain per track and starts the muxer. Each output
 * message runs onOutput, which either drains every track (finishing) or interleaves by pulling
 * from the open track with the smallest last decode time. Sources deliver samples through
 * consumeSample, which writes them and, for the primary track, broadcasts the decode time in
 * seconds. Completion is reported with reportInt(-1) once every track has ended.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;
import android.support.annotation.NonNull;

import app.support.Logger6;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SampleConsumer;
import com.taobao.taopai.mediafw.SampleOutput;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.EncoderOutputListener;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.tixel.android.media.FileOrUriDataSource;
import com.taobao.tixel.android.media.MediaPlayerDataSources;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MediaMuxerNode extends HandlerMediaNode {

    @Override
    public MediaTag getOutputPort(int portId) {
	return setStateFromResult(portId);
    }

    private final MediaMuxer muxer;
    /**
     * Compared with the index the muxer assigned, not the port id; -1 disables the time broadcast.
     */
    private int masterTrack = -1;
    private EncoderOutputListener progressListener;
    /**
     * Selects drain-everything mode in onOutput instead of timestamp interleaving.
     */
    private boolean finishing;

    private final ArrayList<MuxerTrack> tracks = new ArrayList<MuxerTrack>();

    private class MuxerTrack implements MediaFrameHandler, SampleConsumer<MediaSample<ByteBuffer> > {
        int index;
        boolean endOfStream;
	MediaFormat format;
	SampleOutput<MediaSample<ByteBuffer> > source;
	/**
	 * Long.MIN_VALUE makes tracks with nothing written yet the first picked by doStart.
	 */
	long lastTimestamp = Long.MIN_VALUE;

        /**
         * handle ignores its argument, so drain only queues an output message.
         */
        public void drain() {
	    handle(source);
        }

	@Override
	public void handle(MediaInputPort sourcePort) {
	    // queue messages
	    postOutput(index);
	}

	@Override
        public int consumeSample(MediaSample<ByteBuffer> sample) {
	    // Always returns 0, even when the write failed.
	    return MediaMuxerNode.this.writeSample(this, sample);
	}
    }

    public MediaMuxerNode(
	@NonNull final NodeContext context,
	@NonNull final Looper looper,
	@NonNull final String path) throws IOException {
	this(context, looper, path, TrackerFactory.getDefault(), 0);
    }

    public MediaMuxerNode(
	@NonNull final NodeContext context,
	@NonNull final Looper looper,
	@NonNull final String url,
	@NonNull final BaseTracker tracker,
	final int flags) throws IOException {
	this(context, looper, new FileOrUriDataSource(url), tracker, flags);
    }

    public MediaMuxerNode(final NodeContext context, final Looper looper, final FileOrUriDataSource dataSource) throws IOException {
	this(context, looper, dataSource, TrackerFactory.getDefault(), 0);
    }

    public MediaMuxerNode(final NodeContext context, final Looper looper, final FileOrUriDataSource dataSource, final BaseTracker tracker, final int flags) throws IOException {
	super(context, looper);
	muxer = MediaPlayerDataSources.createMuxer(dataSource, tracker, flags);
    }

    public void setProgressListener(final EncoderOutputListener progressListener) {
	this.progressListener = progressListener;
    }

    public void setFinishing(boolean value) {
	this.finishing = value;
    }

    @Override
    public void setInputPort(int portId, MediaInputPort port) {
	// tracks.get throws for a port that addTrack has not created.
	MuxerTrack track = tracks.get(portId);
	track.source = (SampleOutput<MediaSample<ByteBuffer> >)port;
    }

    public void setPrimaryTrack(int value) {
	masterTrack = value;
    }

    public MediaFrameHandler setStateFromResult(int portId) {
	return tracks.get(portId);
    }

    public int addTrack(MediaFormat format) {
	// Port ids are list positions in call order; only tracks added before onStart reach the muxer.
	final int trackId = tracks.size();
	final MuxerTrack track = new MuxerTrack();
	track.format = format;
	tracks.add(track);
	return trackId;
    }

    @Override
    protected void onStart() throws Throwable {
	if (null != progressListener) {
	    progressListener.onEncodeStart();
	}

	for (final MuxerTrack track : tracks) {
	    // The muxer assigns the real track index here; the index field means nothing before start.
	    final int trackId = muxer.addTrack(track.format);
	    final String mime = track.format.getString(MediaFormat.KEY_MIME);
	    track.index = trackId;
	    Logger6.info("DefaultMediaMuxer", "Node(%d, %s), addTrack: %d mime=%s", context.getNodeId(), context.getName(), trackId, mime);

	    // Only queues a message, so the actual pulling happens when that message is handled, not
	    // inside this loop.
	    track.drain();
	}

	muxer.start();
    }

    @Override
    protected void onStop() throws Throwable {
	muxer.stop();
	if (null != progressListener) {
	    progressListener.onEncodeStop();
	}
    }

    @Override
    public void close() throws IOException {
	muxer.close();
    }

    @Override
    protected void onTeardown(int sinkId) {
	// sinkId -1 or out of range marks nothing but still posts, so completion is re-checked.
	if (0 <= sinkId && tracks.size() > sinkId)
	    tracks.get(sinkId).endOfStream = true;

	postOutput(sinkId);
    }

    /**
     * Returns true only when every track has ended; with no tracks, completion is reported at
     * once.
     */
    private boolean markIdle() {
	for (final MuxerTrack track : tracks) {
	    if (!track.endOfStream) {
		return false;
	    }
	}

	// every track is EOS'd
	context.reportInt(-1);
	return true;
    }

    private int writeSample(MuxerTrack track, MediaSample<ByteBuffer> sample) {
	if (null != progressListener) {
	    progressListener.onOutputFormat(track.format);
	}

	final int trackId = track.index;

	final ByteBuffer src = sample.buffer;
        final int position = src.position();
        final int count = src.remaining();
	final int flags = sample.flags;

	final long presentationTimeUs = sample.pts;
	final long decodeTimeUs = sample.dts;

        // Decode time drives the interleaving order in doStart.
        track.lastTimestamp = decodeTimeUs;

	Logger6.verbose("DefaultMediaMuxer", "Node(%d, %s): writeSampleData+ %d pts=%d dts=%d size=%d",
		context.getNodeId(), context.getName(), trackId, presentationTimeUs, decodeTimeUs, count);
	try {
	    muxer.writeSampleData(trackId, src, position, count, presentationTimeUs, decodeTimeUs, flags);
	} catch (Throwable e) {
	    Logger6.verboseWithCause("DefaultMediaMuxer", e, "Node(%d, %s): failed to write sample", context.getNodeId(), context.getName());
	    // The failure is reported with code 1025, but the sample still counts as consumed.
	    context.reportError(e, 1025);
	}
	Logger6.verbose("DefaultMediaMuxer", "Node(%d, %s): writeSampleData-", context.getNodeId(), context.getName());

	if (masterTrack == trackId) {
	    // Master Time Broadcast
	    final float timestampSec = decodeTimeUs / 1000000f;
	    context.onFloatValue(timestampSec);
	}

	return 0;
    }

    @Override
    protected void onOutput(int sourceId) throws Throwable {
	if (finishing) {
	    markLoaded();
	} else {
	    doConfigure();
	}
    }

    private void markLoaded() {
	int count = 0;

	for (final MuxerTrack track : tracks) {
	    if (!track.endOfStream) {
		SampleOutput<MediaSample<ByteBuffer> > source = track.source;

		// Each non-negative dequeue has called consumeSample once; the loop ends when the source
		// has nothing ready.
		while (0 <= source.dequeueSample(track)) {
		    ++count;
		}
	    }
	}

	// Completion is checked only on a pass that moved no samples.
	if (0 == count) {
	    markIdle();
	}
    }

    private void doConfigure() {
	// Picks the earliest open track and pulls one sample from it, repeating until that source has
	// nothing ready. For example, with audio last at 40000 and video at 33366, video goes next.
	for (;;) {
	    MuxerTrack track = doStart();
	    // Null means every track has ended, or there are none.
	    if (null == track) {
		markIdle();
		return;
	    }

	    if (0 > track.source.dequeueSample(track)) {
		return;
	    }
	}
    }

    private MuxerTrack doStart() {
	long earliestTimestamp = Long.MAX_VALUE;
	MuxerTrack earliestTrack = null;

	for (final MuxerTrack track : tracks) {
	    // Strict comparison sends ties to the track earlier in the list.
	    if (!track.endOfStream && track.lastTimestamp < earliestTimestamp) {
		earliestTimestamp = track.lastTimestamp;
		earliestTrack = track;
	    }
	}

	return earliestTrack;
    }
}
