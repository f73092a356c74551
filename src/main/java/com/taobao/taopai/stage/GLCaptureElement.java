/*
 * Captures a region of the host's rendered frames into a Bitmap using GL. capture attaches a
 * FrameRenderer to the host and posts setup to the GL handler. The setup builds a new ImageReader,
 * a pending target texture over its surface, and an MVP matrix from the transform, offset and
 * size. The first frame passed to the renderer is drawn into that target, after which the target
 * is closed and the renderer detached. Each reader image is copied into an ARGB_8888 bitmap and
 * posted to the main looper, where the tracker span ends and ImageListener receives the bitmap.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.taopai.media.MediaSettings;
import com.taobao.taopai.mediafw.FrameRenderer;
import com.taobao.taopai.opengl.AssetShaderSource;
import com.taobao.taopai.opengl.GLBufferSink;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLFrame;
import com.taobao.taopai.opengl.GLTextureAllocator;
import com.taobao.taopai.opengl.GLTextureImage;
import com.taobao.taopai.opengl.MatrixUtils;
import com.taobao.taopai.opengl.ShaderProgram;
import com.taobao.taopai.opengl.ShaderProgramBuilder;
import com.taobao.taopai.opengl.TextureDrawer;
import com.taobao.taopai.opengl.TextureFilterMode;
import com.taobao.taopai.ref.PooledRef;
import com.taobao.taopai.tracking.Trackers;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.support.FloatBufferUtils;

public final class GLCaptureElement extends Stage2
{
    public interface ImageListener
    {
        @UiThread
        void onBitmap(Bitmap bmp);
    }
    
    protected final GLContext glContext;

    private final StageHost2 host;
    /**
     * Only when this is true does a size change also resize the host.
     */
    private final boolean flipped;

    private final TextureDrawer program;
    private final GLBufferSink textureInput;
    private final GLTextureAllocator texture;

    private String traceName = null;

    private ImageListener listener;

    private int width;
    private int height;

    private int offsetX;
    private int offsetY;

    /**
     * Non-null from startReader until the next frame is drawn. While it is null, onFrame does
     * nothing.
     */
    private GLFrame pendingTexture;

    private ImageReader imageReader;
    
    /**
     * A 3x3 image transform, identity by default, widened to 4x4 by fromMat3 when a capture
     * starts.
     */
    private float[] transform = new float[] {
        1, 0, 0,
        0, 1, 0,
        0, 0, 1,
    };

    public GLCaptureElement(StageHost2 host, boolean flipped) {
        this.host = host;
        this.flipped = flipped;
        this.glContext = host.getGlContext();

        final AssetManager assetManager = host.getContext().getAssets();
        final AssetShaderSource sources = new AssetShaderSource(assetManager);

        // The vertices are interleaved at 16 bytes each: two position floats, then two texture
        // coordinates at byte 8. uMatrixImage starts at 16 * 32 / 8 = 64 bytes, right after the
        // 64-byte uMVP.
        final ShaderProgram shader = new ShaderProgramBuilder()
            .vertexShader("Texture2D.vsh")
            .fragmentShader("Texture2D.fsh")
            .attribute("aPosition", 0, 2, GLES20.GL_FLOAT, 16, 0)
            .attribute("aTexCoord", 1, 2, GLES20.GL_FLOAT, 16, 8)
            .sampler(0, GLES20.GL_TEXTURE_2D, "sImage")
            .uniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
            .uniform("uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 16 * Float.SIZE / Byte.SIZE)
            .build (glContext, sources);

        this.program = new TextureDrawer(glContext, shader);

        // Two identity 4x4 matrices fill both uniforms until startReader uploads real ones.
        float m[] = new float[] {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
        };
        final ByteBuffer matrixData = FloatBufferUtils.toDirectBuffer(m);
        program.setMatrixBuffer(matrixData);

        texture = new GLTextureAllocator(glContext, host.getClock());
        textureInput = texture.allocate(MediaSettings.getDefault());

        program.setTexture(textureInput);
        program.setFilterMode(TextureFilterMode.NEAREST_CLAMP_TO_EDGE);
    }

    private void applySize(
        int width, int height
    ) {
        storeSize(width, height);
    }
    
    public void setSize(
        int width, int height
    ) {
        glContext.post(() -> applySize(width, height));
    }

    private void storeSize(
        int width, int height
    ) {
        this.width = width;
        this.height = height;
        if (flipped) {
            host.setSize(width, height);
        }
    }

    /**
     * Neither the offset nor the transform is posted. Both are read when startReader runs, so
     * values set before capture apply to that capture.
     */
    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setTransform(float[] matrix) {
        this.transform = matrix;
    }

    private final FrameRenderer frameCallback = new FrameRenderer() {
        @Override
        public void renderFrame(GLContext host, PooledRef<GLTextureImage> image, long t) {
            // The pooled reference is released as soon as the frame has been drawn.
            onFrame(image.get(), t);
            image.release();
        }
    };
    
    /**
     * Draws a single frame into the target and then detaches the renderer, so each capture draws
     * only once.
     */
    private void onFrame(GLTextureImage image, long t) {
        if (null == pendingTexture) {
            return;
        }
        program.setInput(0, image);
        program.draw(pendingTexture);
        pendingTexture.texture.close();
        pendingTexture = null;
        host.attachFrameRenderer(null);
    }

    public void capture(String traceName) {
        this.traceName = traceName;
        if (null != this.traceName) {
            host.getTracker().begin(this.traceName);
        }
        glContext.getHandler().post(this::startReader);
    }

    /**
     * Runs a capture with no trace name. A reader and target are still set up, but no tracker span
     * is opened or ended.
     */
    public void stopCapture() {
        capture(null);
    }

    @SuppressLint("WrongConstant")
    private void startReader() {
        // The renderer is attached before the target exists. onFrame ignores frames until
        // pendingTexture is set at the end of this method.
        host.attachFrameRenderer(frameCallback);

        Handler handler = glContext.getHandler();

        // A capture not drawn yet still holds a texture over the old reader's surface.
        if (null != pendingTexture) {
            pendingTexture.texture.close();
            pendingTexture = null;
        }
        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, handler);
            imageReader.close();
            imageReader = null;
        }
        GLFrame texture = new GLFrame();
        // Up to 20 images may be held at once.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 20);
        imageReader.setOnImageAvailableListener(
            new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = acquireImage(reader);
                    if (image == null) {
                        return;
                    }

                    final int w = image.getWidth();
                    final int h = image.getHeight();

                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();

                    final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    BitmapNative.copyPixels(bitmap, buffer, w, h, rowStride / pixelStride);

                    // The bitmap is posted to the main looper, which matches the @UiThread
                    // annotation on ImageListener.
                    new Handler(Looper.getMainLooper()).post(() -> forwardBitmap(bitmap));

                    ((Buffer) buffer).clear();
                    // Closing frees one of the reader's 20 slots.
                    image.close();
                }
                
                private void forwardBitmap(Bitmap bitmap) {
                    deliverBitmap(bitmap);
                }
            },
            handler
        );
        texture.texture = glContext.getTextureAllocator().createTexture(imageReader.getSurface());

        final int w = width;
        final int h = height;
        final int x = offsetX;
        final int y = offsetY;

        // combine the image transform with the offset and size mappings
        float[] mat = new float[12 * 4];
        // The three 4x4 slots in mat sit at offsets 0, 16 and 32. Slot 16 holds each quad mapping
        // in turn and slot 32 holds transform times the first quad. Slot 0 ends as the second quad
        // times that product, so the first quad is applied to a vertex first, then the transform,
        // then the second quad.
        MatrixUtils.fromMat3(mat, 0, transform, 0);
        MatrixUtils.setQuadRect(mat, 16, -1, 1, 1, -1, 0, 0, x, y);
        Matrix.multiplyMM(mat, 32, mat, 0, mat, 16);
        MatrixUtils.setQuadRect(mat, 16, 0, 0, w, h, -1, 1, 1, -1);
        Matrix.multiplyMM(mat, 0, mat, 16, mat, 32);

        // the image matrix stays identity
        Matrix.setIdentityM(mat, 16);

        // Only the first 32 floats are uploaded: the MVP, then the identity image matrix, matching
        // the two uniform offsets. Slot 32 was scratch.
        final ByteBuffer transformData = FloatBufferUtils.toDirectBuffer(mat, 32);
        program.setMatrixBuffer(transformData);
        texture.setViewport(0, 0, w, h);

        texture.framebuffer = 0;

        pendingTexture = texture;
        host.setViewState(new TimedValue());
    }

    @Override
    public void release() {
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, glContext.getHandler());
            imageReader.close();
            imageReader = null;
        }
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    private void deliverBitmap(Bitmap bitmap) {
        if (null != traceName) {
            host.getTracker().end(traceName);
        }
        ImageListener listener = this.listener;
        if (null != listener) {
            listener.onBitmap(bitmap);
        }
    }

    /**
     * Any Throwable, including the IllegalStateException for too many acquired images, is reported
     * through Trackers and becomes null.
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
