package com.taobao.tixel.android.media;

import android.media.AudioFormat;
import android.media.MediaFormat;

import com.taobao.tixel.graphics.color.ColorSpace;

/**
 * Reads the engine's facts out of a platform MediaFormat: for PCM audio, the byte size of one
 * frame (a sample of every channel); for video, the crop rectangle (the default when a key is
 * missing).
 */
public class MediaFormatSupport {

    /**
     * Bytes per frame of PCM in the given AudioFormat encoding and channel count.
     */
    public static int computeFrameSize(int encoding, int channelCount) {
        switch (encoding) {
        case AudioFormat.ENCODING_PCM_8BIT:
            return channelCount;
        case AudioFormat.ENCODING_PCM_FLOAT:
            return 4 * channelCount;
        default:
            return 2 * channelCount;
        }
    }

    /**
     * The frame size of an audio format: its PCM encoding (16 bit when unset) and channel count.
     */
    public static int getFrameSize(MediaFormat format) {
        int encoding = format.containsKey(MediaFormat.KEY_PCM_ENCODING)
            ? format.getInteger(MediaFormat.KEY_PCM_ENCODING)
            : AudioFormat.ENCODING_PCM_16BIT;
        return computeFrameSize(encoding, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    public static int getCropLeft(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-left", defaultValue);
    }

    public static int getCropTop(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-top", defaultValue);
    }

    public static int getCropRight(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-right", defaultValue);
    }

    public static int getCropBottom(MediaFormat format, int defaultValue) {
        return getInteger(format, "crop-bottom", defaultValue);
    }

    public static int getInteger(MediaFormat format, String key, int defaultValue) {
        return format.containsKey(key) ? format.getInteger(key) : defaultValue;
    }

    public static String getMime(MediaFormat format, String defaultValue) {
        return format.containsKey(MediaFormat.KEY_MIME) ? format.getString(MediaFormat.KEY_MIME) : defaultValue;
    }

    /**
     * The track's duration in microseconds, or the default when the format has none.
     */
    public static long getDuration(MediaFormat format, long defaultValue) {
        return format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : defaultValue;
    }

    public static boolean isVideo(String mime) {
        return mime != null && mime.startsWith("video/");
    }

    public static boolean isAudio(String mime) {
        return mime != null && mime.startsWith("audio/");
    }

    /**
     * Audio the MP4 muxer takes as it is, without transcoding: AAC.
     */
    public static boolean isSupportedAudio(String mime) {
        return MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime);
    }

    public static int getWidth(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_WIDTH, 0);
    }

    public static int getHeight(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_HEIGHT, 0);
    }

    public static int getMaxInputSize(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE, defaultValue);
    }

    /**
     * The colour description of a video (standard, range, transfer); 0 where the format has none.
     */
    public static ColorSpace getColorSpace(MediaFormat format) {
        return new ColorSpace(getInteger(format, KEY_COLOR_STANDARD, 0), getInteger(format, KEY_COLOR_RANGE, 0),
                getInteger(format, KEY_COLOR_TRANSFER, 0));
    }

    /**
     * Copies the colour description the source has onto the target.
     */
    public static void copyColorFormat(MediaFormat target, MediaFormat source) {
        for (String key : new String[]{KEY_COLOR_STANDARD, KEY_COLOR_RANGE, KEY_COLOR_TRANSFER}) {
            if (source.containsKey(key)) {
                target.setInteger(key, source.getInteger(key));
            }
        }
    }

    private static final String KEY_COLOR_STANDARD = "color-standard";
    private static final String KEY_COLOR_RANGE = "color-range";
    private static final String KEY_COLOR_TRANSFER = "color-transfer";

    /**
     * Throws when a video format lacks a positive width and height, which a decoder cannot be
     * configured without.
     */
    public static void checkFormat(MediaFormat format) {
        if (getInteger(format, MediaFormat.KEY_WIDTH, 0) <= 0 || getInteger(format, MediaFormat.KEY_HEIGHT, 0) <= 0) {
            throw new IllegalArgumentException("video format without a size: " + format);
        }
    }
}
