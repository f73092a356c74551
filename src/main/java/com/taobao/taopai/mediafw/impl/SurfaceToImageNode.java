/*
 * Turns frames written into a surface into Images read from an ImageReader, and limits how many
 * frames may be in flight. flush builds the reader once from the configured size and exposes its
 * surface. Each execute counts a frame as outstanding, and isReady turns false once maxOutstanding
 * is reached. When the reader has an image, the frame handler is handed this node, and
 * acquireImage takes the image, lowers the count and wakes the slot listener. After end of stream,
 * reportInt(0) is sent when a check finds no images outstanding. The node's monitor guards the
 * counter and the stop flag.
 */
package com.taobao.taopai.mediafw.impl;

import android.annotation.SuppressLint;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import java.io.IOException;

import app.support.Logger6;
import app.support.MathUtils2;
import com.taobao.taopai.mediafw.ImageOutputPort;
import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaProcessor;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SlotListener;
import com.taobao.tixel.android.media.MediaFormatSupport;

public class SurfaceToImageNode extends BaseMediaNode implements MediaProcessor, ImageOutputPort {
    private int width;

    private int height;

    private int pixelFormat;

    private int maxImages;

    private ImageReader imageReader;

    private Surface outputSurface;

    private SlotListener slotListener;

    private MediaFrameHandler imageListener;

    private int outstandingImages = 0;

    /**
     * Upper bound on frames counted by execute but not yet acquired; 1 by default.
     */
    private final int maxOutstanding;

    /**
     * Set at end of stream; from then on each successful acquire rechecks whether the count has
     * reached zero.
     */
    private boolean stopPending;

    public SurfaceToImageNode(NodeContext context) {
        this(context, 1);
    }

    public SurfaceToImageNode(NodeContext context, int maxOutstanding) {
        super(context);
        this.maxOutstanding = maxOutstanding;
    }

    public void configureSurface(int pixelFormat, int width, int height, int maxImages) throws IllegalArgumentException {
        // Zero width or height and any pixel format other than 25 are rejected; negative sizes and
        // maxImages are not checked.
        if (0 == width || 0 == height || 25 != pixelFormat) {
            throw new IllegalArgumentException();
        }
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
        this.maxImages = maxImages;

        // below API 21 the image count is fixed at 500
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.maxImages = 500;
        }
    }

    public void configureFromFormat(MediaFormat format, int numBuffers) {
        // Missing keys default to 0, which configureSurface rejects with IllegalArgumentException.
        configureSurface(MediaFormatSupport.getInteger(format, "ff-pixel-format", 0),
                         MediaFormatSupport.getInteger(format, MediaFormat.KEY_WIDTH, 0),
                         MediaFormatSupport.getInteger(format, MediaFormat.KEY_HEIGHT, 0),
                         numBuffers);
    }

    public Surface getSurface() {
        return outputSurface;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int flush() {
        // Only the size is checked, so a flush before configureSurface fails here without creating
        // the reader.
        if (0 == width || 0 == height) {
            Logger6.error("SurfaceToImage", "Node(%d, %s): not configured", context.getNodeId(), context.getName());
            return -1;
        }

        // The reader is made once and kept across flushes, even when the port check below fails.
        if (null == imageReader) {
            // 4-byte pixels, width/4 per row and height*3/2 rows: room for one YUV 4:2:0 frame
            imageReader = ImageReader.newInstance(MathUtils2.alignUp(width, 4) / 4, height * 3 / 2, 1, maxImages);
            // new Handler() binds to the calling thread's Looper, so image callbacks run on the
            // thread that first flushed, and that thread needs a Looper.
            imageReader.setOnImageAvailableListener(reader -> onImageAvailable(reader), new Handler());
            outputSurface = imageReader.getSurface();
        }

        if (null == slotListener || null == imageListener) {
            Logger6.error("SurfaceToImage", "Node(%d, %s): port not connected", context.getNodeId(), context.getName());
            return -1;
        }
        return 0;
    }

    @Override
    public int finish() {
        return 0;
    }

    @Override
    public void close() throws IOException {
        super.close();

        // Clearing the field makes later acquireImage calls return null.
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public void setInputPort(int index, MediaInputPort binder) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        // Cast unchecked; this listener is woken from acquireImage when a slot frees.
        slotListener = (SlotListener)binder;
    }

    @Override
    public MediaInputPort getInputPort(int index) {
        // Input port 0 is this node as an ImageOutputPort; other indices give null.
        return getImageOutput(index);
    }

    @Override
    public void setOutputPort(int index, MediaTag binder) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        this.imageListener = (MediaFrameHandler)binder;
    }

    @Override
    public MediaTag getOutputPort(int index) {
        // Output port 0 is this node as a MediaProcessor, taking frames through isReady and
        // execute.
        return getSurfaceOutput(index);
    }

    @Override
    protected synchronized void onEndOfStream(int slot) {
        stopPending = true;
        maybeSignalStop();
    }

    @Override
    public synchronized boolean isReady() {
        return outstandingImages < maxOutstanding;
    }

    @Override
    public synchronized void execute() {
        // Counts a frame expected through the surface; acquireImage lowers it again.
        ++outstandingImages;
    }

    private void onImageAvailable(@NonNull ImageReader reader) {
        // The handler receives the node, not an image; the image stays in the reader until
        // acquireImage is called.
        imageListener.handle(this);
    }

    @Nullable
    public Image acquireImage() {
        final Image image;
        synchronized (this) {
            if (null == imageReader) {
                return null;
            }
            try {
                image = imageReader.acquireNextImage();
            } catch (Throwable t) {
                Logger6.error("SurfaceToImage", t, "Node(%d, %s)", context.getNodeId(), context.getName());
                return null;
            }
        }
        // A null image, as when the reader has none queued, also leaves the count alone.
        if (null != image) {
            synchronized (this) {
                --outstandingImages;
                // Example with maxOutstanding 1: the count drops from 1 to 0, so the slot listener
                // is told a buffer is free.
                if (outstandingImages < maxOutstanding) {
                    slotListener.onBufferAvailable();
                }
                maybeSignalStop();
            }
        }
        return image;
    }

    @Nullable
    @Override
    public Object acquireImageObject() {
        return acquireImage();
    }

    private void maybeSignalStop() {
        if (!stopPending) {
            return;
        }
        // Otherwise only a warning is logged, and the next successful acquire checks again.
        if (0 == outstandingImages) {
            context.reportInt(0);
        } else {
            Logger6.warn("SurfaceToImage", "Node(%d, %s): outstanding image count: %d", context.getNodeId(), context.getName(), outstandingImages);
        }
    }

    public ImageOutputPort getImageOutput(int index) {
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }

    public MediaProcessor getSurfaceOutput(int index) {
        switch (index) {
            case 0:
                return this;
            default:
                return null;
        }
    }
}
