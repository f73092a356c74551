package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * A configured MediaCodec with the format it was configured for, as a codec node takes it.
 */
public class CodecConfig {

    private final MediaCodec codec;

    private final MediaFormat format;

    public CodecConfig(MediaCodec codec, MediaFormat format) {
        this.codec = codec;
        this.format = format;
    }

    public MediaCodec getCodec() {
        return codec;
    }

    public MediaFormat getFormat() {
        return format;
    }
}
