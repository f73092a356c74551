package com.taobao.tixel.android.media;

import android.media.AudioFormat;
import android.media.MediaFormat;

/**
 * Reads the engine's facts out of a platform MediaFormat: for PCM audio, the byte size of one
 * frame (a sample of every channel).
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
}
