/*
 * Wraps the MediaFormat getters so that a missing key gives the caller's fallback instead of
 * failing as the platform getters do, and reads and writes the engine's own frame-count key. The
 * channel-count and sample-rate readers take no fallback and still fail when their key is absent.
 */
package com.taobao.taopai.media;

import android.media.MediaFormat;

/**
 * Reads a format's keys, with a fallback for a missing one.
 */
public class MediaFormatUtil {

    public static int getChannelCount(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public static int getSampleRate(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    /** The frame count, a key the extractor does not set: the exporter puts it. */
    public static final String KEY_FRAME_COUNT = "tp-frame-count";

    public static long getLong(MediaFormat format, String key, long fallback) {
        // Only an absent key is covered: a key stored with another type still makes the typed
        // getter fail.
        return format.containsKey(key) ? format.getLong(key) : fallback;
    }

    public static int getInteger(MediaFormat format, String key, int fallback) {
        return format.containsKey(key) ? format.getInteger(key) : fallback;
    }

    /** In microseconds. */
    public static long getDuration(MediaFormat format, long fallback) {
        // For example, getDuration(format, -1) gives -1 when the format holds no duration.
        return getLong(format, MediaFormat.KEY_DURATION, fallback);
    }

    public static int getWidth(MediaFormat format, int fallback) {
        return getInteger(format, MediaFormat.KEY_WIDTH, fallback);
    }

    public static int getHeight(MediaFormat format, int fallback) {
        return getInteger(format, MediaFormat.KEY_HEIGHT, fallback);
    }

    public static int getBitRate(MediaFormat format, int fallback) {
        return getInteger(format, MediaFormat.KEY_BIT_RATE, fallback);
    }

    public static long getFrameCount(MediaFormat format, long fallback) {
        return getLong(format, KEY_FRAME_COUNT, fallback);
    }

    public static void setFrameCount(MediaFormat format, long frameCount) {
        // Stored as a long, so it must be read with getFrameCount or getLong and not getInteger.
        format.setLong(KEY_FRAME_COUNT, frameCount);
    }

    public static float getFrameRate(MediaFormat format, float fallback) {
        if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            return fallback;
        }
        // An absent rate has already returned the fallback, so the catch only handles a rate
        // stored with another type.
        try {
            return format.getFloat(MediaFormat.KEY_FRAME_RATE);
        } catch (ClassCastException e) {
            // the extractor may give the rate as an integer
            return format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
    }
}
