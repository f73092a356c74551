/*
 * Encodes audio through the EncoderNode base and rewrites output timestamps so that each one is at
 * least one audio frame after the previous one. When codec config data arrives, it reads the
 * sample rate from the output format and derives the frame duration. Each buffer is then checked
 * in onBeforeEmit before it is emitted.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;

import app.support.Logger6;

import com.taobao.taopai.media.CodecConfig;
import com.taobao.taopai.mediafw.NodeContext;

import java.nio.ByteBuffer;

public class AudioEncoderNode extends EncoderNode {

    private int sampleRate;
    private int samplesPerFrame = 1024;
    private long frameDurationUs;
    private long lastPtsUs = Long.MIN_VALUE;

    public AudioEncoderNode(final NodeContext context, Looper looper, CodecConfig config) {
	super(context, looper, config, 0);
    }

    @Override
    protected void onCodecConfig(ByteBuffer csd, MediaCodec.BufferInfo info) {
	sampleRate = getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
	// Integer microseconds per frame: for example, 1024 samples at 44100 Hz gives 1024000000 /
	// 44100 = 23219 us.
	frameDurationUs = samplesPerFrame * 1000000L / sampleRate;
    }

    @Override
    protected void onBeforeEmit(ByteBuffer data, MediaCodec.BufferInfo info) {
	// lastPtsUs starts at Long.MIN_VALUE, so the first buffer passes unchanged; for example, with
	// last 1000 and a duration of 23219, an incoming 20000 is moved up to 24219.
	if (lastPtsUs + frameDurationUs > info.presentationTimeUs) {
	    Logger6.verbose("DefaultAudioEncoder", "Node(%d, %s): fixing timestamp %d", context.getNodeId(), context.getName(), info.presentationTimeUs);
	    info.presentationTimeUs = lastPtsUs + frameDurationUs;
	}

	lastPtsUs = info.presentationTimeUs;
    }
}
