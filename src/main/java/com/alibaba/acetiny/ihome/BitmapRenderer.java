/*
 * Decodes an encoded image held in a ByteBuffer's backing array into a Bitmap and draws it onto a
 * Surface wrapping a SurfaceTexture, center-cropped so it fills the target size. render caches the
 * buffer, texture and Surface between calls, so decoding happens only when the buffer reference
 * changes and a new Surface is made only when the texture reference changes. releaseSurface frees
 * the current Surface.
 */
package com.alibaba.acetiny.ihome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Bitmap渲染器
 */
public class BitmapRenderer {

  private SurfaceTexture surfaceTexture = null;

  private Surface surface = null;

  private ByteBuffer imageData = null;

  private Bitmap decodedBitmap = null;

  /**
   * 绘制位图，居中，并且截取最大显示框
   *
   * @param surface
   * @param bitmap
   * @param width
   * @param height
   */
  private static boolean drawBitmap(Surface surface, Bitmap bitmap, int width, int height) {
    if (bitmap == null) {
      return false;
    }
    Canvas canvas;
    // lockHardwareCanvas exists only from API 23. lockCanvas(null) locks the whole surface.
    if (Build.VERSION.SDK_INT >= 23) {
      canvas = surface.lockHardwareCanvas();
    } else {
      canvas = surface.lockCanvas(null);
    }

    // If the lock fails, nothing is drawn and unlockCanvasAndPost is not called.
    if (canvas == null) {
      return false;
    }

    // Example: a 2000x1000 bitmap (ratio 2.0) on a 1000x1000 surface (ratio 1.0) takes this
    // branch. offsetLeft = (2000 - 1.0*1000)/2 = 500, so src is (500,0,1500,1000), scaled onto the
    // whole surface.
    float widthThanHeightForBitmap = (float) bitmap.getWidth() / (float) bitmap.getHeight();
    float widthThanHeightForSurface = (float) width / (float) height;
    Rect src, desc;
    if (widthThanHeightForBitmap > widthThanHeightForSurface) {
      // 因为图像宽高比较大,以height居中使用裁剪宽的方式
      int offsetLeft = (int) ((bitmap.getWidth() - widthThanHeightForSurface * bitmap.getHeight()) / 2.0f);
      src = new Rect(offsetLeft, 0, bitmap.getWidth() - offsetLeft, bitmap.getHeight());
      desc = new Rect(0, 0, width, height);
    } else {
      // 因为图像宽高比较小(或者高偏大),以width居中的方式裁剪高
      int offsetTop = (int) ((bitmap.getHeight() - bitmap.getWidth() / widthThanHeightForSurface) / 2.0f);
      src = new Rect(0, offsetTop, bitmap.getWidth(), bitmap.getHeight() - offsetTop);
      desc = new Rect(0, 0, width, height);
    }

    canvas.drawBitmap(bitmap, src, desc, null);

    // Each successful lock must be paired with this post, or the surface stays locked.
    surface.unlockCanvasAndPost(canvas);
    return true;
  }

  /**
   * 渲染接口
   *
   * @param surfaceTexture
   * @param imageData
   * @param width
   * @param height
   */
  public boolean render(SurfaceTexture surfaceTexture, ByteBuffer imageData, int width, int height) {
    boolean imageChanged = false;
    // This compares references, not contents, so new bytes written into the same buffer are not
    // decoded again.
    if (this.imageData != imageData) {
      this.imageData = imageData;
      // The whole backing array is decoded, regardless of position or limit. If decoding fails,
      // decodedBitmap is null and drawBitmap returns false.
      byte[] arrays = imageData.array();
      decodedBitmap = BitmapFactory.decodeByteArray(arrays, 0, arrays.length);
      imageChanged = true;
    }
    // Drawing happens when the SurfaceTexture object or the image changes; repeated calls with the
    // same ones return false without drawing. The old Surface is released before the new one wraps
    // the texture.
    if (this.surfaceTexture != surfaceTexture) {
      this.surfaceTexture = surfaceTexture;
      releaseSurface();
      surface = new Surface(surfaceTexture);
      return drawBitmap(surface, decodedBitmap, width, height);
    }
    if (imageChanged && surface != null) {
      return drawBitmap(surface, decodedBitmap, width, height);
    }
    return false;
  }

  /**
   * 释放Surface
   */
  public void releaseSurface() {
    if (surface != null) {
      surface.release();
      surface = null;
    }
  }
}
