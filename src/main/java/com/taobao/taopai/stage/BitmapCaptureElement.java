/*
 * Reads the renderer's output back as a Bitmap. Each capture call records a start time and may
 * open a tracker span. It then posts work to the GL handler, which drops any previous reader and
 * texture and builds a new RGBA ImageReader at the stored width and height. A texture over that
 * reader's surface is bound as the renderer's output. When an image arrives, its first plane is
 * copied into an ARGB_8888 bitmap, which is posted back to the same handler. There the span is
 * ended and the bitmap goes to the listener.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLTexture;
import com.taobao.taopai.opengl.GLTextureAllocator;
import com.taobao.taopai.tracking.Trackers;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.support.Logger6;
import app.support.ValueConsumer;

public final class BitmapCaptureElement extends Stage2
{
    /**
     * Its handler runs reader setup, the image callbacks and bitmap delivery, so the reader, the
     * texture and the callbacks share one thread.
     */
    protected final GLContext glContext;

    private final StageHost2 renderer;

    /**
     * Name of the tracker span for the capture in flight. Null means no span is opened or ended.
     */
    private String traceName = null;
    private ValueConsumer<Bitmap> listener;

    /**
     * Size used for the next ImageReader. It stays zero until a task posted by setSize has run.
     */
    private int width;
    private int height;

    /**
     * Texture over the reader's surface, bound to the renderer as its render target.
     */
    private GLTexture surface;
    private ImageReader imageReader;
    
    /**
     * Only used to log how long the first image took after capture was called.
     */
    private long startTime;

    public BitmapCaptureElement(StageHost2 renderer) {
        this.renderer = renderer;
        this.glContext = renderer.getGlContext();
    }

    private void applySize(
            int width, int height
    ) {
        storeSize(width, height);
    }

    /**
     * The change is posted to the GL context, so width, height and the renderer size are written
     * together on that thread rather than on the caller's.
     */
    public void setSize(
            int width, int height
    ){
        glContext.post(() -> applySize(width, height));
    }

    private void storeSize(
            int width, int height
    ) {
        this.width = width;
        this.height = height;

        // Resizing the renderer keeps its output the same size as the reader that startReader
        // builds from these values.
        renderer.setSize(width, height);
    }


    /**
     * A later call overwrites traceName. notifyBitmap ends whichever name is stored when the
     * bitmap arrives.
     */
    public void capture(String traceName) {
        startTime = SystemClock.elapsedRealtime();
        this.traceName = traceName;
        if (null != this.traceName) {
            renderer.getTracker().begin(this.traceName);
        }
        // Setup runs on the GL handler, the same handler that later receives image callbacks and
        // delivers the bitmap.
        glContext.getHandler().post(this::startReader);
    }

    public void takePhoto(){
        capture("photo_capture");
    }

    /**
     * Tears down before rebuilding. The renderer is unbound before the old texture is closed, so
     * it is never left pointing at a closed surface.
     */
    @SuppressLint("WrongConstant")
    private void startReader(){
        Handler handler = glContext.getHandler();
        if (null != surface) {
            renderer.bindSurface(null, 0, 0);
            surface.close();
            surface = null;
        }
        // The listener is cleared before close so that no late callback reaches a reader that is
        // being dropped.
        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, handler);
            imageReader.close();
            imageReader = null;
        }
        // At most two images are held. RGBA_8888 gives 4-byte pixels that match the ARGB_8888
        // bitmap filled later.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888,2);
        imageReader.setOnImageAvailableListener(reader -> onImageAvailable(handler, reader), handler);
        GLTextureAllocator surfaceFactory = glContext.getTextureAllocator();
        // If the texture cannot be created, the method returns with the renderer still unbound,
        // and this capture delivers no bitmap.
        try {
            surface = surfaceFactory.createTexture(imageReader.getSurface());
        }catch (Exception e){
            Logger6.error("BitmapOutputExtension" ,"surface maybe invalid", e);
            return;
        }
        renderer.bindSurface(surface, width, height);
    }

    /**
     * Runs on the GL handler once per image the reader produces.
     */
    private void onImageAvailable(Handler handler, ImageReader reader) {
        Logger6.info("BitmapOutputExtension" ,"onImageAvailable 2 = " + (SystemClock.elapsedRealtime() - startTime));
        Image image = acquireImage(reader);
        // acquireImage has already reported the failure, so this image is simply skipped.
        if (image == null) {
            return;
        }

        final int w = image.getWidth();
        final int h = image.getHeight();

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        // rowStride counts bytes including row padding. Dividing it by pixelStride gives pixels
        // per row for copyPixels. For example, a 720-wide image with rowStride 2944 and
        // pixelStride 4 gives 736, so the 16 padding pixels at the end of each row are skipped.
        int rowStride = planes[0].getRowStride();

        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        BitmapNative.copyPixels(bitmap, buffer, w, h, rowStride / pixelStride);

        // Posting runs the listener after image.close below, so the image buffer is back with the
        // reader before client code runs.
        handler.post(() -> deliverBitmap(bitmap));

        ((Buffer) buffer).clear();
        // Closing returns the slot to the reader. With only two slots, images left open would make
        // later acquireNextImage calls fail.
        image.close();
    }

    private void deliverBitmap(Bitmap bitmap){
        notifyBitmap(bitmap);
    }

    /**
     * Unbinds the renderer first, then closes the texture and the reader, in the same order
     * startReader uses when it replaces them.
     */
    @Override
    public void release() {
        renderer.bindSurface(null, 0, 0);
        if(surface != null){
            surface.close();
            surface = null;
        }

        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, glContext.getHandler());
            imageReader.close();
            imageReader = null;
        }

    }

    public void setListener(ValueConsumer<Bitmap> listener) {
        this.listener = listener;
    }

    /**
     * The tracker span ends before the listener runs, so the measured time excludes the client's
     * work.
     */
    private void notifyBitmap(Bitmap bitmap) {
        if (null != traceName) {
            renderer.getTracker().end(traceName);
        }
        // Reads the field once so that the null check and the call use the same listener.
        ValueConsumer<Bitmap> listener = this.listener;
        if (null != listener) {
            listener.accept(bitmap);
        }
    }

    /**
     * Any Throwable from acquireNextImage is reported through Trackers and turned into null. This
     * includes the IllegalStateException thrown when the maximum number of images is already
     * acquired.
     */
    @Nullable
    private static Image acquireImage(
            @NonNull
                    ImageReader reader
    ) {
        Image image;
        try {
            image = reader.acquireNextImage();
        }
        catch (Throwable error) {
            Trackers.sendError(0, error);
            image = null;
        }
        return image;
    }
}
