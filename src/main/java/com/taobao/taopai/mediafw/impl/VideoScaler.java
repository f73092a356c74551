/*
 * GL node that redraws the current frame of a FrameSource into a surface-backed texture, scaling a
 * source rectangle into an output rectangle through a GLDrawer. Setters record the source and
 * output sizes and rects, color spaces, pixel format, rotation and target surface. onConfigure
 * creates the drawer, and onStart writes the static settings into a parameter buffer from
 * GLBufferFactory. Frame and slot notifications post a default event. onMessage draws only when
 * the downstream processor is ready and the source yields a frame, then executes the processor and
 * posts again.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.Rect;
import android.opengl.Matrix;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.taobao.taopai.mediafw.FrameSource;
import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaProcessor;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SlotListener;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLFrame;
import com.taobao.tixel.graphics.color.ColorSpace;
import com.taobao.tixel.graphics.opengl.GLBufferFactory;
import com.taobao.tixel.graphics.opengl.GLDrawer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import app.support.Logger6;

public class VideoScaler
  extends GlNode
  implements MediaFrameHandler, SlotListener {
  private static final String TAG = "VideoScaler";

  @Override
  public MediaInputPort getInputPort(int port) {
    return getInput(port);
  }

  @Override
  public MediaTag getOutputPort(int port) {
    return getFrameHandler(port);
  }

  private final GLBufferFactory bufferFactory;

  /**
   * One parameter buffer, allocated once; onStart writes its static part, and doDraw rewrites the
   * input and texture entries for each frame.
   */
  private final ByteBuffer buffer;

  public VideoScaler(
    @NonNull NodeContext context,
    @NonNull GLContext glContext,
    @NonNull GLBufferFactory bufferFactory,
    int threadPriority) {
    super(context, glContext, threadPriority);

    this.bufferFactory = bufferFactory;
    buffer = bufferFactory.allocateBuffer();
  }

  @Override
  public void close() throws IOException {
    super.close();

    // Closed after super.close; the null check covers setSurface never having been called.
    if (null != frame.texture) {
      frame.texture.close();
      frame.texture = null;
    }
  }

  @Override
  protected int validateStart() {
    // Start fails with -1 if either port is missing; the surface and the drawer are not checked
    // here.
    if (null == inputPort
      || null == frameSource) {
      return -1;
    }

    return 0;
  }

  private MediaProcessor inputPort;

  private void setProcessor(@NonNull MediaProcessor port) {
    this.inputPort = port;
  }

  @Override
  public void setOutputPort(int port, @NonNull MediaTag sink) {
    switch (port) {
      case 0:
        setProcessor((MediaProcessor) sink);
        break;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  private FrameSource frameSource;

  public void setFrameSource(@NonNull FrameSource port) {
    frameSource = port;
  }

  @Override
  public void setInputPort(int port, @NonNull MediaInputPort source) {
    switch (port) {
      case 0:
        setFrameSource((FrameSource) source);
        break;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  public void setSurface(Surface surface)
    throws Throwable {
    // The wrapped surface becomes the render target for doDraw and is closed in close.
    frame.texture = glContext.getTextureAllocator().createTexture(surface);
  }

  private int inputWidth;
  private int inputHeight;
  private final Rect srcRect = new Rect();

  public void setSourceRect(
    int sourceWidth,
    int sourceHeight,

    int left,
    int top,
    int right,
    int bottom) {
    this.inputWidth = sourceWidth;
    this.inputHeight = sourceHeight;

    srcRect.set(left, top, right, bottom);
  }

  private ColorSpace srcColorSpace;

  public void setSrcColorSpace(@NonNull ColorSpace cs) {
    this.srcColorSpace = cs;
  }

  private int outputWidth;
  private int outputHeight;
  private final Rect dstRect = new Rect();

  public void setOutputRect(
    int surfaceWidth,
    int surfaceHeight,

    int left,
    int top,
    int right,
    int bottom) {
    this.outputWidth = surfaceWidth;
    this.outputHeight = surfaceHeight;

    dstRect.set(left, top, right, bottom);
  }

  private ColorSpace dstColorSpace;

  public void setDstColorSpace(@NonNull ColorSpace cs) {
    this.dstColorSpace = cs;
  }


  /**
   * -1 until set; only format 25 selects drawing mode 2.
   */
  private int format = -1;

  public void setPixelFormat(int format) {
    this.format = format;
  }

  private int rotation;

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }

  private GLDrawer glDrawer;

  private final GLFrame frame = new GLFrame();

  @Override
  protected void onConfigure()
    throws Throwable {
    glDrawer = bufferFactory.createDrawer();
  }

  @Override
  protected void onStart() {
    int mode;
    // Format 25 gives mode 2; every other value, including the unset -1, gives mode 1. The same
    // mode configures both the drawer and the buffer.
    switch (format) {
      case 25:
        mode = 2;
        break;
      default:
        mode = 1;
        break;
    }

    // Needs glDrawer from onConfigure, so configuration must run before start.
    glDrawer.configure(mode, outputWidth, outputHeight);

    ByteBuffer buffer = this.buffer;

    bufferFactory.initBuffer(buffer, mode, outputWidth, outputHeight, dstColorSpace);
    // The rects are copied into the buffer only here, so setSourceRect or setOutputRect calls
    // after start take effect at the next start.
    bufferFactory.setSourceRect(buffer, srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
    bufferFactory.setOutputRect(buffer, dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
  }

  @Override
  protected void onStop() {
  }

  @Override
  protected void onRelease()
    throws Throwable {
    glDrawer.close();
    glDrawer = null;
  }

  @Override
  protected void onTeardown(int reason) {
    context.reportInt(0);
  }

  @Override
  public void handle(@NonNull MediaInputPort output) {
    Logger6.debug(TAG, "onSampleAvailable");
    // A new frame only queues an event; drawing happens later in onMessage on the node's thread.
    postDefaultEvent();
  }

  @Override
  protected void onMessage(int what, int arg1, Object extra) {
    // Returning without re-posting pauses the loop until handle or onBufferAvailable posts another
    // event.
    if (!inputPort.isReady()) {
      return;
    }

    if (!frameSource.updateFrame()) {
      Logger6.debug(TAG, "no active image");
      return;
    }

    doDraw();

    // After a draw, the processor runs and another event is queued, so drawing continues while
    // both checks keep passing.
    inputPort.execute();
    postDefaultEvent();
  }

  private void doDraw() {
    Logger6.debug(TAG, "Node(%d, %s) doDraw +", context.getNodeId(), context.getName());

    ByteBuffer buffer = this.buffer;
    final long pts = frameSource.getTimestamp();
    float[] transform = frameSource.getTransformMatrix();

    // Below API 21 the rotation is applied here; rotateTransform changes the array returned by
    // getTransformMatrix in place.
    if (Build.VERSION.SDK_INT < 21) {
      transform = rotateTransform(rotation, transform);
    }

    final int textureId = frameSource.getTextureId();

    // 36197: GL_TEXTURE_EXTERNAL_OES
    bufferFactory.setInput(
      buffer,
      0,
      36197,
      inputWidth,
      inputHeight,
      srcColorSpace
    );

    // setTexture gets the source's texture name; setInput above declares its external type.
    bufferFactory.setTexture(
      buffer,
      0,
      textureId,
      transform
    );

    glContext.bind(frame.texture);

    // The source timestamp in microseconds is stored in nanoseconds: 33,333 µs becomes 33,333,000
    // ns.
    frame.texture.setTimestamp(TimeUnit.MICROSECONDS.toNanos(pts));

    glDrawer.draw(buffer);
    glContext.unbind(frame.texture);

    Logger6.debug(TAG, "Node(%d, %s) doDraw -: pts=%d", context.getNodeId(), context.getName(), pts);
  }

  @Override
  public void onBufferAvailable() {
    postDefaultEvent();
  }

  /**
   * Rotates about z by rotation degrees, then translates so coordinates stay in the unit square.
   * For 90, (x, y) first becomes (x, y−1), then after rotation (1−y, x), so (0,0) maps to (1,0)
   * and (1,1) to (0,1). Other angles than 0, 90, 180 and 270 are rotated without any translation.
   */
  public static float[] rotateTransform(int rotation, float[] transform) {
    Matrix.rotateM(transform, 0, rotation, 0f, 0f, 1.0f);
    switch (rotation) {
      case 0:
        break;
      case 90:
        Matrix.translateM(transform, 0, 0, -1, 0);
        break;
      case 180:
        Matrix.translateM(transform, 0, -1, -1, 0);
        break;
      case 270:
        Matrix.translateM(transform, 0, -1, 0, 0);
        break;
      default:
        break;
    }

    return transform;
  }

  public SlotListener getInput(int port) {
    // Only port 0 exists; it is this node as the SlotListener.
    return port == 0 ? this : null;
  }

 public MediaFrameHandler getFrameHandler(int port) {
   return port == 0 ? this : null;
 }
}
