/*
 * Copies each segment's samples into one MP4 muxer whose tracks were set up once from the first
 * file. The tracks map, filled by begin, is the shared state: it gives every later file's video or
 * audio track its muxer track. Calls must come in order: begin, then addSegment for each piece,
 * then finish, then close.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Joins the recorded pieces of a take into one MP4 without re-encoding: begin takes the video and
 * audio formats from the first piece; each segment copies its file's samples from offset on for
 * (end - start), placed at start on the output's timeline (microseconds); finish writes the file.
 */
public class NativeMediaJoiner implements Closeable {

    private final String outputPath;

    /**
     * Maps "video" or "audio" to the muxer's track index; a kind missing from the first file is
     * skipped in every segment.
     */
    private final Map<String, Integer> tracks = new HashMap<>();

    private android.media.MediaMuxer muxer;

    public NativeMediaJoiner(String outputPath) {
        this.outputPath = outputPath;
    }

    public void begin(String firstPath) throws IOException {
        muxer = new android.media.MediaMuxer(outputPath, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(firstPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String kind = kindOf(format);
                // Only the first track of each kind is added; tracks that are neither video nor
                // audio are left out.
                if (null != kind && !tracks.containsKey(kind)) {
                    tracks.put(kind, muxer.addTrack(format));
                }
            }
        } finally {
            extractor.release();
        }
        // All addTrack calls must come before start, so segments can only be written after begin.
        muxer.start();
    }

    public void addSegment(String path, long start, long end, long offset) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                Integer target = tracks.get(kindOf(extractor.getTrackFormat(i)));
                if (null == target) {
                    continue;
                }
                extractor.selectTrack(i);
                // Seeking to the sync sample at or before offset makes the first written sample a
                // key frame. With offset 2,000,000, start 5,000,000 and end 8,000,000, a sync at
                // 1,500,000 gives time -500,000, clamped to pts 5,000,000; a sample at 5,000,000
                // gives 3,000,000, which stops the track.
                extractor.seekTo(offset, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                    long time = extractor.getSampleTime() - offset;
                    if (time >= end - start) {
                        break;
                    }
                    info.offset = 0;
                    info.presentationTimeUs = start + Math.max(time, 0);
                    info.flags = 0 != (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC)
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(target, buffer, info);
                    extractor.advance();
                }
                // Unselecting keeps the next track's loop reading only its own samples.
                extractor.unselectTrack(i);
            }
        } finally {
            extractor.release();
        }
    }

    public void finish() {
        muxer.stop();
    }

    @Override
    public void close() {
        // Does nothing before begin or after a first close.
        if (null != muxer) {
            muxer.release();
            muxer = null;
        }
    }

    private static String kindOf(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (null == mime) {
            return null;
        }
        return mime.startsWith("video/") ? "video" : mime.startsWith("audio/") ? "audio" : null;
    }
}
