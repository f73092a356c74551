/*
 * Encoder node whose output format carries the crop rectangle of its input format. While its node
 * context is loaded, it offers a no-op processor on output 0.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaProcessor;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.media.CodecConfig;
import com.taobao.tixel.android.media.MediaFormatSupport;

public class CropFormatNode extends EncoderNode {
    public CropFormatNode(@NonNull NodeContext context, @NonNull Looper looper, @NonNull CodecConfig config) {
        this(context, looper, config, 0);
    }

    public CropFormatNode(@NonNull NodeContext context, @NonNull Looper looper, @NonNull CodecConfig config, int flags){
        super(context, looper, config, flags);
    }

    @Override
    protected MediaFormat transformOutputFormat(MediaFormat format) {
        MediaFormat inputFormat = this.getInputFormat();
        int left = MediaFormatSupport.getCropLeft(inputFormat, 0);
        int right = MediaFormatSupport.getCropRight(inputFormat, 0);
        int top = MediaFormatSupport.getCropTop(inputFormat, 0);
        int bottom = MediaFormatSupport.getCropBottom(inputFormat, 0);

        if (left != 0) {
            format.setInteger("crop-left", left);
        }
        if (top != 0) {
            format.setInteger("crop-top", top);
        }
        if (right != 0) {
            format.setInteger("crop-right", right);
        }
        if (bottom != 0) {
            format.setInteger("crop-bottom", bottom);
        }
        return format;
    }

    @Override
    public void setInputPort(int index, MediaInputPort inputPort) {
        // Only index 0 is accepted, and the port is not stored; any other index throws
        // IndexOutOfBoundsException.
        switch (index) {
        case 0:
            break;
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Always reports ready, and executing it does nothing.
     */
    private MediaProcessor idlePort = new MediaProcessor() {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void execute() {

        }
    };

    @Override
    public MediaTag getOutputPort(int i) {
        // Output 0 returns this no-op processor only while the node context reports LOADED; every
        // other state or index gets the superclass port.
        if(i == 0 && context.isLoaded()){
            return idlePort;
        }
        return super.getOutputPort(i);
    }
}
