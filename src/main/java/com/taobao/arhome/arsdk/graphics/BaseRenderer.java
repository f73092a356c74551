/*
 * Base GLSurfaceView renderer that fixes the order of the GL callbacks and leaves the scene work
 * to subclasses. Its final callbacks set the clear color and viewport and store the view size,
 * then call onContextReady, onSurfaceResized and, when shouldDraw allows, drawScene. After each
 * drawn frame it updates a frame-rate estimate and, if a scene listener is set, reads the frame
 * back once. Gesture input arrives as accumulated scale and pan totals plus a touch-event queue,
 * which subclasses consume on the GL thread.
 */
package com.taobao.arhome.arsdk.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.taobao.arhome.arsdk.utils.TouchEvent;

import java.nio.IntBuffer;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_UNSIGNED_BYTE;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glViewport;

public abstract class BaseRenderer implements GLSurfaceView.Renderer {
    protected Context context;
    /**
     * Shared with whatever produces touch events; GLScene polls it every frame, so it must be set
     * before the first frame is drawn.
     */
    protected ArrayBlockingQueue<TouchEvent> motionEvents;
    protected FinishCallback finishListener;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Running product of pinch factors since the last consume, where 1 means no change; scale(2)
     * followed by scale(0.5) leaves it at 1.
     */
    protected float scaleFactor = 1.0f;
    /**
     * Sum of pan deltas since GLScene last applied and reset it.
     */
    protected float translateAccum = 0.0f;
    private long lastFpsTime;
    private float fps;
    private int frameCount = 0;
    private SceneListener sceneListener = null;

    public BaseRenderer(Context context) {
        this.context = context;

    }

    public void setFinishListener(FinishCallback listener) {
        finishListener = listener;
    }

    public void setMotionEventQueue(ArrayBlockingQueue<TouchEvent> queue) {
        motionEvents = queue;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        glClearColor(0.100f, 0.100f, 0.100f, 1.0f);
        onContextReady(gl10, eglConfig);
    }

    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        glViewport(0, 0, width, height);
        // The size is stored before the hook runs, so subclasses can read viewWidth and viewHeight
        // inside onSurfaceResized.
        viewWidth = width;
        viewHeight = height;
        onSurfaceResized(unused, width, height);
    }

    public void setSceneListener(SceneListener listener) {
        this.sceneListener = listener;
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        if (shouldDraw()) {
            drawScene();
            reportFps();
        }
    }

    protected void reportFps() {
        float fps = updateFps();
        captureFrame();
        String msg = "onEndFrame: fps is : " + fps;
    }

    /**
     * Reads the current frame with glReadPixels into a w*h int array and rebuilds it in Bitmap
     * layout. It runs only while a listener is set and clears the listener afterwards, so each
     * setSceneListener call yields one capture.
     */
    private void captureFrame() {
        if (null != sceneListener) {
            int w = viewWidth;
            int h = viewHeight;
            int size = w * h;
            int[] pixelsBuffer = new int[size];
            int[] bitmapSource = new int[size];

            IntBuffer pixelBuffer = IntBuffer.wrap(pixelsBuffer);
            pixelBuffer.position(0);
            GLES20.glReadPixels(0, 0, w, h, GL_RGBA, GL_UNSIGNED_BYTE, pixelBuffer);

            int pixel;
            int k = 0;
            int l = 0;

            for (int i = 0; i < h; i++) {
                k = i * w;
                // GL rows start at the bottom, so source row i goes to row h-i-1; with h = 4, row
                // 0 lands in row 3.
                l = ( h - i - 1 ) * w;

                for (int j = 0; j < w; j++) {
                    pixel = pixelsBuffer[k + j];
                    //R<->B
                    //GL读取到的数据，红色在低位。
                    //Bitmap 颜色存储， 红色在高位。
                    pixel = ( pixel & 0xff00ff00 ) | ( ( pixel & 0x00ff0000 ) >> 16 ) | ( ( pixel & 0x000000ff ) << 16 );
                    // With the swap above, 0x11223344 becomes 0x11443322: the top byte and the
                    // green byte stay, and the lowest and third bytes trade places.
                    bitmapSource[l + j] = pixel;
                }
            }

            Bitmap bmap0 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmap0.copyPixelsFromBuffer(pixelBuffer);

            bmap0 = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);

            sceneListener = null;
        }

    }

    public void scale(float scale) {
        scaleFactor *= scale;
    }

    public void pan(float dx) {
        translateAccum += dx;
    }

    /**
     * Counts frames and recomputes the rate only after more than half a second has passed; 31
     * frames over 0.62 s give 50. Between updates the last computed value is returned.
     */
    private float updateFps() {
        ++frameCount;
        long currentTime = System.currentTimeMillis();
        float timeElapsed = (currentTime - lastFpsTime) / 1000.0f;
        if (timeElapsed > 0.5f) {
            fps = frameCount / timeElapsed;
            frameCount = 0;
            lastFpsTime = currentTime;
        }
        return fps;
    }

    protected abstract void onSurfaceResized(GL10 gl, int width, int height);

    protected abstract void onContextReady(GL10 gl, EGLConfig config);

    /**
     * Subclasses can return false to skip both drawing and the frame-rate update for a frame.
     */
    protected boolean shouldDraw() {
        return true;
    }

    protected abstract void drawScene();

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * Always true here; GLScene overrides it so that a selection is required.
     */
    public boolean isReady() {
        return true;
    }

    public interface FinishCallback {
        void doFinish();
    }

    public interface SceneListener {

    }
}
