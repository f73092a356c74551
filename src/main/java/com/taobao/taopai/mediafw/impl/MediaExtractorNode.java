/*
 * Reads compressed samples from a file or URI with MediaExtractor and pushes each one to the
 * reader attached to its track. setDataSource opens the extractor and builds one SourceTrack per
 * track. setOutputPort attaches sinks. onStart selects only the tracks that have a sink, seeks if
 * a TimeEditor is set, and runs the pump. The pump, markLoaded, lets the TimeEditor choose between
 * submit, seek back, skip or end. submitSample calls the sink's pull, which reads back through
 * readSampleData, and the extractor advances only when pull returns a non-negative result. At end
 * of stream, doConfigure either loops back to the start or reports each sinked track idle.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;
import android.support.annotation.NonNull;

import app.support.Logger6;

import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaReader;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SampleReader;
import com.taobao.taopai.mediafw.SlotListener;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.tixel.android.media.FileOrUriDataSource;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.android.media.MediaPlayerDataSources;
import com.taobao.tixel.media.DataSource;
import com.taobao.tixel.media.MediaFlags;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class MediaExtractorNode extends HandlerMediaNode {

    @Override
    public MediaInputPort getInputPort(int portId) {
	return getTrack(portId);
    }

    /**
     * One per extractor track. It acts as the SampleReader the sink pulls from and as the
     * SlotListener that restarts the pump; flags and timestampUs describe the sample currently
     * being submitted.
     */
    private class SourceTrack implements SlotListener, SampleReader {
	final int index;
	MediaFormat format;
	MediaReader<MediaSample<ByteBuffer> > sink;
	int flags;
	/**
	 * Set by submitSample just before pull, already mapped to output time when a TimeEditor is
	 * set.
	 */
	long timestampUs;

	SourceTrack(final int index) {
	    this.index = index;
	}

	@Override
	public int readSample(Object sample) {
	    return readSampleData((MediaSample<ByteBuffer>)sample);
	}

	// implements SlotListener

	@Override
	public void onBufferAvailable() {
	    // onInput ignores the id, so any track's free buffer resumes the whole pump loop.
	    postInput(index);
	}

	public int readSampleData(MediaSample<ByteBuffer> sample) {
	    final ByteBuffer buffer = sample.buffer;

	    sample.pts = timestampUs;
	    sample.dts = timestampUs;
	    sample.flags = flags;

	    // Data is written from the buffer's current position, and the limit is moved to cover just
	    // the new bytes; for example, position 16 with size 100 gives limit 116. A size of 0 or
	    // less leaves the buffer untouched and is returned as is.
	    final int position = buffer.position();
	    final int size = extractor.readSampleData(buffer, position);
	    if (0 < size)
		((Buffer) buffer).limit(position + size);

	    Logger6.verbose("DefaultMediaExtractor", "Node(%d, %s): readSample track=%d %d +%d pts=%d", context.getNodeId(), context.getName(), index, position, size, sample.pts);
	    return size;
	}
    }

    private SourceTrack[] tracks;

    private MediaExtractor extractor;
    private TimeEditor seekPolicy;
    private final int mode;
    private final BaseTracker tracker;

    public MediaExtractorNode(final NodeContext context, Looper looper) {
	this(context, looper, 0, TrackerFactory.getDefault());
    }

    public MediaExtractorNode(final NodeContext context, Looper looper, int mode, BaseTracker tracker) {
	super(context, looper);
	this.mode = mode;
	this.tracker = tracker;
    }

    public SlotListener getTrack(int portId) {
	// Returns null before setDataSource, or for a port past the track count.
	return null == tracks || tracks.length <= portId ? null : tracks[portId];
    }

    @Override
    public void setOutputPort(int portId, MediaTag port) {
	// Requires setDataSource first; an out-of-range port throws.
	tracks[portId].sink = (MediaReader)port;
    }

    public void setDataSource(@NonNull String path) throws IOException {
	setDataSource(new FileOrUriDataSource(path));
    }

    public void setDataSource(@NonNull DataSource dataSource) throws IOException {
	// Only FileOrUriDataSource is accepted; any other type fails the cast with ClassCastException.
	FileOrUriDataSource fileOrUriDataSource = (FileOrUriDataSource) dataSource;
	// The old extractor is released before the new source is tried, so a failure below leaves the
	// node with no extractor.
	if (null != extractor) {
	    extractor.release();
	    extractor = null;
	}

	MediaExtractor extractor = new MediaExtractor();
	try {
	    MediaPlayerDataSources.setDataSource(extractor, fileOrUriDataSource);
	} catch (IOException | RuntimeException ex) {
	    extractor.release();
	    throw ex;
	}

	this.extractor = extractor;

	final int count = this.extractor.getTrackCount();
	// The track array is rebuilt, dropping any sinks attached earlier, so setOutputPort must
	// follow this call.
	this.tracks = new SourceTrack[count];

	for (int i = 0; count > i; ++i) {
	    final SourceTrack track = tracks[i] = new SourceTrack(i);

	    track.format = extractor.getTrackFormat(i);
	    MediaPlayerDataSources.updateTrackFormat(fileOrUriDataSource, track.format);

	    // Only video tracks are checked, and only in a mode with format checking on; failures go
	    // to the tracker instead of being thrown.
	    if (MediaFlags.isFormatCheckEnabled(mode)) {
		final MediaFormat format = track.format;
		final String mime = MediaFormatSupport.getMime(format, "");
		if (MediaFormatSupport.isVideo(mime)) {
		    try {
			MediaFormatSupport.checkFormat(format);
		    } catch (Exception ex) {
			tracker.reportError(ex);
		    }
		}
	    }
	}
    }

    public void setSeekPolicy(final TimeEditor value) {
	this.seekPolicy = value;
    }

    public MediaFormat getTrackFormat(int track) {
	return tracks[track].format;
    }

    @Override
    protected int validateConfig() throws Throwable {
	if (null == extractor)
	    return -1;

	return 0;
    }

    @Override
    protected void onStart() throws Throwable {
	// select only the tracks that have a sink
	for (final SourceTrack track : tracks) {
	    if (null == track.sink) {
		extractor.unselectTrack(track.index);
	    } else {
		extractor.selectTrack(track.index);
		Logger6.info("DefaultMediaExtractor", "Node(%d, %s): selectTrack %d", context.getNodeId(), context.getName(), track.index);
	    }
	}

	if (null != seekPolicy) {
	    // Seeks to the sync sample at or before the start so decoding begins on a keyframe;
	    // earlier samples are then sorted out by checkSample.
	    extractor.seekTo(seekPolicy.getStart(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
	}

	onInput(0);
    }

    @Override
    protected void onTeardown(int sinkId) throws Throwable {
	markIdle();
    }

    private void markIdle() {
	for (final SourceTrack track : tracks) {
	    if (null != track.sink) {
		context.reportInt(track.index);
	    }
	}
    }

    @Override
    protected void onInput(int sourceId) throws Throwable {
	// Stops when markLoaded returns false: a sink refused the sample, or the stream ended without
	// looping back.
	while (markLoaded()) {
	    // no-op
	}
    }

    @Override
    protected int handleCommand(int what, int arg2) {
	// The command code is read as milliseconds and arg2 as the seek mode; for example, 1500 seeks
	// to 1500000 us.
	final long targetUs = TimeUnit.MILLISECONDS.toMicros(what);
	extractor.seekTo(targetUs, arg2);

	return 0;
    }

    private boolean markLoaded() {
	final long timeUs = extractor.getSampleTime();
	Logger6.verbose("DefaultMediaExtractor", "Node(%d, %s): sample timestamp=%d", context.getNodeId(), context.getName(), timeUs);

	// A negative sample time means the extractor has no more samples.
	if (0 > timeUs) {
	    // EOS
	    return !doConfigure();
	}

	final int result;

	final int flags = extractor.getSampleFlags();
	if (null != seekPolicy) {
	    // checkSample codes: 1 seeks back to the start, 2 skips this sample, 3 ends the range like
	    // end of stream, and any other value submits the sample with its time mapped.
	    switch (seekPolicy.checkSample(timeUs, flags)) {
	    default:
		// intended
		result = submitSample(seekPolicy.toOutputTime(timeUs), flags);
		break;

	    case 1:
		// need backward
		final long targetUs = seekPolicy.getStart();
		extractor.seekTo(targetUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
		result = 0;
		break;

	    case 2:
		// skip
		extractor.advance();
		result = 0;
		break;

	    case 3:
		// -1 stops the loop once finished; 0 keeps pumping after a loop back to the start.
		result = doConfigure() ? -1 : 0;
		break;
	    }
	} else {
	    result = submitSample(timeUs, flags);
	}

	// A negative result pauses the pump until a sink's onBufferAvailable posts input again.
	return 0 <= result;
    }

    private boolean doConfigure() {
	boolean success = true;

	if (null != seekPolicy) {
	    long presentationTimeUs = Long.MIN_VALUE;

	    for (SourceTrack track : tracks) {
		if (null != track.sink) {
		    // Each sinked track overwrites the value, so the duration of the last sinked track in
		    // index order is passed on, or Long.MIN_VALUE if no track has a sink.
		    presentationTimeUs = MediaFormatSupport.getDuration(track.format, Long.MIN_VALUE);
		}
	    }

	    // A return of 1 asks for another pass: seek to the start and report not finished, so the
	    // pump keeps going.
	    if (1 == seekPolicy.accumulate(presentationTimeUs)) {
		final long targetUs = seekPolicy.getStart();
		extractor.seekTo(targetUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
		success = false;
	    }
	}

	if (success) {
	    markIdle();
	}

	return success;
    }

    private int submitSample(long timeUs, int flags) {
	final int podTrackId = extractor.getSampleTrackIndex();
	final SourceTrack track = tracks[podTrackId];
	track.flags = flags;
	track.timestampUs = timeUs;

	final int result;

	if (null != track.sink) {
	    result = track.sink.pull(track);
	} else {
	    result = -1;
	    Logger6.warn("DefaultMediaExtractor", "sample track=%d ignored", podTrackId);
	}

	// Advancing only on acceptance means a refused sample is offered again on the next pump.
	if (0 <= result) {
	    extractor.advance();
	}

	return result;
    }

    @Override
    public void close() {
	// Nulling the field makes a second close do nothing.
	if (null != extractor) {
	    extractor.release();
	    extractor = null;
	}
    }

    @Override
    protected void onStop() throws Throwable {
    }
}
