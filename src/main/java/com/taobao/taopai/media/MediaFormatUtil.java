package com.taobao.taopai.media;

import android.media.MediaFormat;

/**
 * Reads an audio format's keys.
 */
public class MediaFormatUtil {

    public static int getChannelCount(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public static int getSampleRate(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }
}
