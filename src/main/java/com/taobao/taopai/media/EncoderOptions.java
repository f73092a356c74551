/*
 * Turns a stream's raw format into an encoder format, creates a MediaCodec for its MIME type and
 * configures it for encoding, and returns both in a CodecConfig. For video, only the size and an
 * optional color format come from the raw format; the bitrate, frame rate and key-frame interval
 * are fixed, and the parsed options may then override any of them. For audio, the sample rate and
 * channel count come from the raw format, and the bitrate is the one that can be set here.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;

import java.io.IOException;

/**
 * How the engine makes its encoders: the encoder kind (0 the importer's x264, 1 the exporters',
 * 2 the recorder's MediaCodec), its flags and options. create makes and configures the encoder for
 * a raw format: AAC for raw audio, AVC for raw video.
 */
public class EncoderOptions {

    /**
     * 8,000,000 bits per second (8 Mbit/s) for every video encoder, unless the options override
     * bitrate.
     */
    private static final int DEFAULT_VIDEO_BITRATE = 8 * 1000 * 1000;
    private static final int DEFAULT_FRAME_RATE = 30;

    private final int encoder;
    private final int flags;
    private String x264Options;
    private String mediaCodecOptions;
    /**
     * In bits per second, so 128000 is 128 kbit/s. It is cast to int when set on the format, so
     * only values up to Integer.MAX_VALUE keep their meaning.
     */
    private long audioBitrate = 128000;

    public EncoderOptions(int encoder, int flags) {
        this.encoder = encoder;
        this.flags = flags;
    }

    public void setX264Options(String x264Options) {
        this.x264Options = x264Options;
    }

    /**
     * "key=value" pairs split by ':' or ',', set as integers on the MediaCodec formats it makes.
     */
    public void setMediaCodecOptions(String mediaCodecOptions) {
        this.mediaCodecOptions = mediaCodecOptions;
    }

    public void setAudioBitrate(long audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public Object create(MediaFormat rawFormat) throws IOException {
        final MediaFormat format;
        // The raw MIME type chooses the path: any audio/ type is encoded to AAC, and every other
        // type is treated as video and encoded to AVC.
        if (rawFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
            format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                rawFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), rawFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, (int) audioBitrate);
        } else {
            format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                rawFormat.getInteger(MediaFormat.KEY_WIDTH), rawFormat.getInteger(MediaFormat.KEY_HEIGHT));
            if (rawFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, rawFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
            }
            format.setInteger(MediaFormat.KEY_BIT_RATE, DEFAULT_VIDEO_BITRATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, DEFAULT_FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            // Only the video path applies the options, and it does so last, so for example
            // bitrate=4000000 replaces the 8 Mbit/s default.
            applyMediaCodecOptions(format);
        }
        MediaCodec codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            // A codec that fails to configure is released before the exception is rethrown; on
            // success the caller owns the codec inside the CodecConfig.
            codec.release();
            throw e;
        }
        return new CodecConfig(codec, format);
    }

    private void applyMediaCodecOptions(MediaFormat format) {
        if (TextUtils.isEmpty(mediaCodecOptions)) {
            return;
        }
        for (String option : mediaCodecOptions.split("[:,]")) {
            // The split limit of 2 makes a=b=c keep b=c as the value, which is then dropped
            // because it is not an integer, and an entry without '=' is skipped. For example,
            // i-frame-interval=2,bitrate=4000000 sets two keys.
            String[] pair = option.split("=", 2);
            if (pair.length == 2) {
                try {
                    format.setInteger(pair[0].trim(), Integer.parseInt(pair[1].trim()));
                } catch (NumberFormatException ignored) {
                    // a value that is no integer is left out
                }
            }
        }
    }
}
