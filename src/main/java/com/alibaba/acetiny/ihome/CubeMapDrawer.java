/*
 * Draws a cube around the viewer, textured with a cube map, as one node of the scene. The
 * constructor packs the eight corner positions and thirty-six triangle indices into direct
 * native-order buffers once. loadCubeMap uploads the face images through GlUtils and keeps the
 * texture name. draw binds that texture together with the program field inherited from SceneNode,
 * and release deletes it before the superclass releases its own resources.
 */
package com.alibaba.acetiny.ihome;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CubeMapDrawer extends SceneNode {

  private FloatBuffer vertexBuffer;
  private ShortBuffer indexBuffer;
  /**
   * Bytes between consecutive vertices: three floats of 32 bits each, so 3 * 32 / 8 = 12.
   */
  private final int stride =  3 * Float.SIZE / 8;
  private static final float[] vertices = {
      // Vertex coordinates
      -1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f,
      -1.0f, -1.0f, 1.0f, -1.0f, -1.0f};

  /**
   * Twelve triangles, two per face, each referring to corners of the vertex array by index; the 36
   * entries match the count passed to glDrawElements.
   */
  private static final short[] indices = {
      // Vertex indices of the 6 sides of the cube.
      0, 1, 2,
      1, 3, 2,
      4, 6, 5,
      5, 6, 7,
      0, 2, 4,
      4, 2, 6,
      1, 5, 3,
      5, 7, 3,
      0, 4, 1,
      4, 5, 1,
      2, 3, 6,
      6, 3, 7
  };

  /**
   * -1 means no texture; loadCubeMap sets it and release resets it.
   */
  public int textureId=-1;

  public CubeMapDrawer(int order) {
    super(order);
    // GL reads these buffers directly, so they are allocated outside the Java heap in native byte
    // order, at 4 bytes per float and 2 bytes per short.
    ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length << 2);
    bb.order(ByteOrder.nativeOrder());
    vertexBuffer = bb.asFloatBuffer();
    vertexBuffer.put(vertices);
    vertexBuffer.position(0);
    bb = ByteBuffer.allocateDirect(indices.length << 1);
    bb.order(ByteOrder.nativeOrder());
    indexBuffer = bb.asShortBuffer();
    indexBuffer.put(indices);
    indexBuffer.position(0);
  }

  public void loadCubeMap(ByteBuffer[] cubeMap) {
    textureId=GlUtils.createCubeTexture(cubeMap);
  }

  @Override
  public void release() {
    // Only positive names are deleted, so calling release twice, or before loadCubeMap, deletes
    // nothing.
    if(textureId>0){
      GLES20.glDeleteTextures(1,new int[]{textureId},0);
    }
    textureId=-1;
    super.release();
  }

  @Override
  public void draw(float[] viewMatrix, float[] projectionMatrix, float rotation) {
    // Nothing is drawn while the inherited program is still -1.
    if(program==-1){return;}
    GLES20.glUseProgram(program);

    int vPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");
    GLES20.glEnableVertexAttribArray(vPositionHandle);
    GLES20.glVertexAttribPointer(vPositionHandle, 3, GLES20.GL_FLOAT, false, stride, vertexBuffer);

    int uProjectionMatrix = GLES20.glGetUniformLocation(program, "uProjectionMatrix");
    GLES20.glUniformMatrix4fv(uProjectionMatrix, 1, false, projectionMatrix, 0);

    int uViewMatrix = GLES20.glGetUniformLocation(program, "uViewMatrix");
    GLES20.glUniformMatrix4fv(uViewMatrix, 1, false, viewMatrix, 0);

    int uRotation = GLES20.glGetUniformLocation(program, "uRotation");
    GLES20.glUniform1f(uRotation, rotation);

    int sampler = GLES20.glGetUniformLocation(program, "_Tex");
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, textureId);
    GLES20.glUniform1i(sampler, 0);

    // Both windings of every triangle are drawn and depth is not tested, so the cube shows from
    // inside and its pixels are written regardless of earlier depth values.
    GLES20.glDisable(GLES20.GL_CULL_FACE);
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);

    // Draw the cube
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 36, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    // Disable vertex array
    GLES20.glDisableVertexAttribArray(vPositionHandle);
    // Superclass drawing runs after the cube, with the same matrices and rotation.
    super.draw(viewMatrix, projectionMatrix, rotation);
  }
}
