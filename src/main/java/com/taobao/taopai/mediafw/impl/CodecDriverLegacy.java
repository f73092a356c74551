package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.os.Looper;

import java.nio.ByteBuffer;

/**
 * The driver before API 21: buffers are taken from the codec's buffer arrays.
 */
class CodecDriverLegacy extends CodecDriver21 {

    CodecDriverLegacy(MediaCodec codec, CodecNode owner, Looper looper) {
        super(codec, owner, looper);
    }

    @Override
    public ByteBuffer obtainInputBuffer(int slot) {
        return codec.getInputBuffers()[slot];
    }

    @Override
    public ByteBuffer obtainOutputBuffer(int slot) {
        return codec.getOutputBuffers()[slot];
    }
}
