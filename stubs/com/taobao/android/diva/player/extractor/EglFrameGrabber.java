// Stand-in for the player's EGL frame grabber (an off-screen surface the decoder renders into,
// read back as bitmaps): no EGL runs on the host, so each grabbed frame is a blank bitmap of the
// video's size, written through JpegFrameWriter like a real one.
package com.taobao.android.diva.player.extractor;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

class EglFrameGrabber {
    private final int mWidth;
    private final int mHeight;
    private final SurfaceTexture mTexture = new SurfaceTexture(0);
    private final Surface mSurface = new Surface(mTexture);
    private JpegFrameWriter mWriter;

    EglFrameGrabber(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    void setOutputDir(String outputPath) {
        mWriter = new JpegFrameWriter(outputPath);
    }

    Surface getSurface() {
        return mSurface;
    }

    void awaitFrame() {
    }

    void drawFrame(boolean invert) {
    }

    Bitmap saveFrame(int index) {
        Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        if (mWriter != null) {
            mWriter.appendFrame(bmp);
        }
        return bmp;
    }

    void stopWriting(boolean cancel) {
        if (mWriter != null) {
            mWriter.finish();
        }
    }

    void release() {
        mSurface.release();
        mTexture.release();
    }
}
