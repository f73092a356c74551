/*
 * GL node that copies frames delivered through renderFrame into a texture backed by an output
 * Surface. Size, source transform, surface, listener and port link are set before start. onStart
 * builds the combined vertex transform, wraps the surface in a texture and registers this node
 * with the TrackPublisher. Frames from another GL context are synchronized with a fence and drawn
 * on this node's GL thread. Before start, after stop and after end of stream, incoming frames are
 * released without drawing.
 */
package com.taobao.taopai.mediafw.impl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.taobao.taopai.media.MediaSettings;
import com.taobao.taopai.mediafw.FrameRenderer;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.opengl.AssetShaderSource;
import com.taobao.taopai.opengl.GLBufferSink;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLFence;
import com.taobao.taopai.opengl.GLFrame;
import com.taobao.taopai.opengl.GLTexture;
import com.taobao.taopai.opengl.GLTextureAllocator;
import com.taobao.taopai.opengl.GLTextureImage;
import com.taobao.taopai.opengl.MatrixUtils;
import com.taobao.taopai.opengl.ShaderProgram;
import com.taobao.taopai.opengl.ShaderProgramBuilder;
import com.taobao.taopai.opengl.TextureDrawer;
import com.taobao.taopai.opengl.TextureFilterMode;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.ref.PooledRef;
import com.taobao.taopai.stage.TrackPublisher;

import java.nio.ByteBuffer;

import app.support.FloatBufferUtils;
import app.support.Logger6;

public class TextureVideoSource
  extends GlNode
  implements MediaInputPort, FrameRenderer
{
  private static final String TAG = "TextureVideoSource";

  /**
   * Output surface; onStart wraps it in the texture that frames are drawn into.
   */
  private Surface surface2;

  /**
   * Size of incoming frames in pixels, used to map clip space to source pixels in onStart.
   */
  private int sourceWidth;

  private int sourceHeight;

  /**
   * Output size in pixels, used for the viewport and the pixel-to-clip mapping.
   */
  private int width;

  private int height;

  // input texture matrix
  private float[] textureMatrix;

  private final GLTextureAllocator textureFactory;

  private final GLBufferSink texture;

  private final TextureDrawer drawer;

  private TrackPublisher listener;

  private MediaTag sourcePort;

  /**
   * Non-null only between onStart and onStop; drawFrame drops frames while it is null.
   */
  private GLFrame currentFrame;

  /**
   * Set on teardown and never cleared here, so every later frame is dropped.
   */
  private boolean eos;

  public TextureVideoSource(
    @NonNull NodeContext context,
    @NonNull GLContext glContext,
    @NonNull Context runtime)
  {
    super(context, glContext);

    AssetShaderSource shaderSource = new AssetShaderSource(runtime.getAssets());

    // Vertex data is interleaved as position xy then texcoord xy: stride (2+2)*4 = 16 bytes,
    // texcoords at byte 8. uMVP reads the first 16 floats of the matrix buffer and uMatrixImage
    // the next 16, starting at byte 64.
    ShaderProgram shaderProgram = new ShaderProgramBuilder()
      .vertexShader("Texture2D.vsh")
      .fragmentShader("Texture2D.fsh")
      .attribute("aPosition", 0, 2, GLES20.GL_FLOAT, (2 + 2) * 4, 0 * 4)
      .attribute("aTexCoord", 1, 2, GLES20.GL_FLOAT, (2 + 2) * 4, 2 * 4)
      .sampler(0, GLES20.GL_TEXTURE_2D, "sImage")
      .uniform("uMVP", GLES20.GL_FLOAT_MAT4, 1, 0 * 4 * 4)
      .uniform("uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 1 * 16 * 4)
      .build(glContext, shaderSource);

    drawer = new TextureDrawer(glContext, shaderProgram);
    // Two identity matrices fill both uniforms until onStart installs the computed ones.
    drawer.setMatrixBuffer(FloatBufferUtils.toDirectBuffer(new float[]{
      1, 0, 0, 0,
      0, 1, 0, 0,
      0, 0, 1, 0,
      0, 0, 0, 1,
      1, 0, 0, 0,
      0, 1, 0, 0,
      0, 0, 1, 0,
      0, 0, 0, 1
    }));

    textureFactory = new GLTextureAllocator(glContext, null);
    texture = textureFactory.allocate(MediaSettings.getDefault());

    drawer.setTexture(texture);
    drawer.setFilterMode(TextureFilterMode.NEAREST_CLAMP_TO_EDGE);
  }

  public void setSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public void setSourceTransform(int width, int height, @NonNull float[] textureMatrix)
  {
    this.sourceWidth = width;
    this.sourceHeight = height;
    this.textureMatrix = textureMatrix;
  }

  public void setSurface(@NonNull Surface surface)
  {
    surface2 = surface;
  }

  public void setListener(TrackPublisher listener)
  {
    this.listener = listener;
  }

  @Override
  public void setOutputPort(int port, @NonNull MediaTag sink)
  {
    switch (port) {
      case 0:
        sourcePort = sink;
        break;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  @Override
  public MediaInputPort getInputPort(int port)
  {
    return port != 0 ? null : this;
  }

  @Override
  protected int validateStart()
  {
    // Start fails with -1 if the listener, surface or port link is missing; size and transform are
    // not checked.
    if (null == listener || null == surface2) {
      Logger6.warn(TAG, "Node(%d, %s): missing video source or surface", context.getNodeId(), context.getName());
      return -1;
    }

    if (null == sourcePort) {
      Logger6.warn(TAG, "Node(%d, %s): missing source port link", context.getNodeId(), context.getName());
      return -1;
    }

    return 0;
  }

  @Override
  protected void onStart()
  {
    // static configuration
    float[] matrix = new float[16 * 3];

    int offsetMatrixImage = 0;
    int offsetMatrixProjection = 16;
    int offsetMatrixCrop = 32;

    // input texture matrix
    MatrixUtils.copyMatrix(matrix, offsetMatrixImage, textureMatrix, 0);

    // input -> source pixel space
    MatrixUtils.setQuadRect(matrix, offsetMatrixProjection, -1, 1, 1, -1, 0, 0, sourceWidth, sourceHeight);

    // combine with the input texture matrix
    Matrix.multiplyMM(matrix, offsetMatrixCrop, matrix, offsetMatrixImage, matrix, offsetMatrixProjection);

    // output pixel space -> clip
    MatrixUtils.setQuadRect(matrix, offsetMatrixProjection, 0, 0, width, height, -1, 1, 1, -1);

    // uMVP
    Matrix.multiplyMM(matrix, offsetMatrixImage, matrix, offsetMatrixProjection, matrix, offsetMatrixCrop);

    // uMatrixImage
    Matrix.setIdentityM(matrix, offsetMatrixProjection);

    // Only the first 32 floats are uploaded: slot 0 as uMVP and the identity in slot 16 as
    // uMatrixImage. Slot 32 was scratch.
    ByteBuffer buffer = FloatBufferUtils.toDirectBuffer(matrix, 32);

    drawer.setMatrixBuffer(buffer);

    final GLFrame frame = new GLFrame();

    frame.texture = glContext.getTextureAllocator().createTexture(surface2);
    frame.setViewport(0, 0, width, height);
    frame.flags = 0;

    currentFrame = frame;

    // Registered last, after currentFrame exists, since drawFrame drops frames while it is null.
    listener.postTrack(this);
  }

  @Override
  protected void onStop()
  {
    // Null when stop runs without a successful start; the texture is closed only if a frame was
    // created.
    if (null != currentFrame) {
      currentFrame.texture.close();
    }
    currentFrame = null;

    // Posting null withdraws this renderer from the publisher.
    listener.postTrack(null);
  }

  @Override
  public void renderFrame(
    @NonNull GLContext glContext,
    @PassRef @NonNull PooledRef<GLTextureImage> frameRef,
    long pts)
  {
    // The same context needs no fence, so the frame is drawn directly on the calling thread.
    if (glContext == this.glContext) {
      // already in the compatible GL context
      drawFrame(frameRef, null, pts);
      return;
    }

    // fence in the source context, waited for on this node's GL thread
    final GLFence fence = glContext.createFence();
    GLES20.glFlush();

    this.glContext.post(() -> runOnGlThread(frameRef, fence, pts));
  }

  private void runOnGlThread(
    @PassRef PooledRef frameRef,
    GLFence fence,
    long pts)
  {
    drawFrame(frameRef, fence, pts);
  }

  private void drawFrame(
    @PassRef @NonNull PooledRef<GLTextureImage> frameRef,
    GLFence fence,
    long pts)
  {
    // This method owns frameRef and fence (@PassRef), so even dropped frames release the ref and
    // close the fence.
    if (null == currentFrame || eos) {
      frameRef.release();

      if (null != fence) {
        fence.close();
      }
      return;
    }

    if (null != fence) {
      glContext.waitFence(fence);
      fence.close();
    }

    final GLTexture dest = currentFrame.texture;
    dest.setTimestamp(pts);

    // An invalid texture name is only logged; drawing still proceeds.
    if (!GLES20.glIsTexture(frameRef.get().textureId)) {
      Logger6.error(TAG, "invalid texture: %d", frameRef.get().textureId);
    }

    drawer.setInput(0, frameRef.get());

    // The destination is bound as render target for the draw. The source frame is released only
    // after the draw has been issued, and bindings are cleared afterwards.
    glContext.bind(dest);
    drawer.draw(currentFrame);
    frameRef.release();

    glContext.unbind(dest);
    TextureDrawer.unbindAll();
  }

  @Override
  protected void onTeardown(int reason)
  {
    // Later frames are dropped from here on; message 0 is then reported through the node context.
    eos = true;

    context.sendMessage(0, 0);
  }
}
