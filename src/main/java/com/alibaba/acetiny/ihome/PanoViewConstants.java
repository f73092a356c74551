/*
 * Holds constants shared by the panorama view. These include the message code the render thread
 * accepts, bit flags for alignment, and GLSL ES source for three programs. The cube-map vertex
 * shader rotates the lookup direction about Y by uRotation degrees, mirrors x, drops the view
 * matrix translation and pins depth to 0.9999998 of w. The background shader flips uv vertically
 * and scales x about the centre by uAspect. The billboard shader projects a centre point and
 * offsets corners in clip space by uBillbordSize. Two instance flags feed PanoramaRenderer.load.
 */
package com.alibaba.acetiny.ihome;

/**
 * 全景视图的常量 大部分为着色器语言代码
 */
public class PanoViewConstants {

  /** EGL上下文客户端版本属性 **/
  public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

  /**
   * GLRenderingThread.handleEvent accepts only messages carrying this code; any other code returns
   * false.
   */
  public static final int RUN_STATE_CHANGED_MSG_CODE = 2269;

  /**
   * 渲染分辨率： 长宽
   **/
  public static final float mRtX = 512.0f;
  public static final float mRtY = 128.0f;

  /**
   * 打印TAG
   */
  public static final String Tag = "AceTinyPanoView";
  /**
   * Ogl Es版本
   */
  public static final int EGLContextClientVersion = 2;

  /**
   * 对齐方式：上、下、左、右
   */
  public static final int AlignmentTop = 1;
  /**
   * Each alignment is a separate bit, so they combine with OR. For example, AlignmentTop |
   * AlignmentLeft = 1 | 4 = 5.
   */
  public static final int AlignmentBottom = 1 << 1;

  /**
   * Value 4, the third bit.
   */
  public static final int AlignmentLeft = 1 << 2;

  /**
   * Value 8, the fourth bit.
   */
  public static final int AlignmentRight = 1 << 3;


  /**
   * 立方体贴图顶点着色器
   */

  public static final String vertexShaderCode =
      "attribute vec3 vPosition;" + "uniform mat4 uProjectionMatrix;" + "uniform mat4 uViewMatrix;"
          + "uniform float uRotation;" + "varying vec3 v_texcoord0;" + "vec3 RotateAroundYInDegrees(vec3 vertex, float degrees)"
          + " {" + "   float M_PI = 3.1415926535897932384626433832795;" + "   float alpha = degrees * M_PI / 180.0;"
          + "   float sina, cosa;" + "   sina = sin(alpha);" + "   cosa = cos(alpha);" + "   mat2 m = mat2(cosa, -sina, sina, cosa);"
          + "   return vec3(m * vertex.xz, vertex.y).xzy;" + "}" + "void main() {" + "   v_texcoord0 = "
          + "RotateAroundYInDegrees(vPosition.xyz, uRotation);" + "   v_texcoord0.x = -v_texcoord0.x;"
          + "   mat4 tmpView = uViewMatrix;" + "   tmpView[3][0] = 0.0;" + "tmpView[3][1] = 0.0;" + "tmpView[3][2] = 0.0;"
          + "   vec4 pos = uProjectionMatrix * tmpView * vec4(vPosition, 1.0);" + "   gl_Position = vec4(pos.xy, pos.w * 0.9999998, pos.w);"
          + "}";


  /** 背景图像顶点着色器 **/
  public static final String backVSString = "attribute vec3 vPosition;"
      + "attribute vec2 uv;"
      + "uniform float uAspect;"
      + "varying vec2 v_texcoord0;"
      + "void main() {"
      + "   v_texcoord0 = uv;"
      + "   v_texcoord0.y = 1.0 - v_texcoord0.y;"
      + "   v_texcoord0.x = (0.5 - 0.5 * uAspect) + v_texcoord0.x * uAspect;"
      + "   gl_Position = vec4(vPosition.x, vPosition.y, 0, 1.0);" + "}";

  /** 四边形片元着色器 **/
  public static final String quadFSString = "precision mediump float;"
      + "varying vec2 v_texcoord0;"
      + "uniform sampler2D _Tex;"
      + "void main() {"
      + "  vec4 color = texture2D(_Tex, v_texcoord0);"
      + "  gl_FragColor = color;"
      + "}";

  /** 公告板顶点着色器 **/
  public static final String quadVSString = "attribute vec3 vPosition;"
      + "uniform mat4 uProjectionMatrix;"
      + "uniform mat4 uViewMatrix;"
      + "uniform mat4 uModelMatrix;"
      + "uniform vec3 uBillbordCenter;"
      + "uniform vec2 uBillbordSize;"
      + "uniform float uFlipY;"
      + "varying vec2 v_texcoord0;"
      + "void main() {"
      + "   v_texcoord0 = vPosition.xy + vec2(0.5, 0.5);"
      + "   if(uFlipY > 0.0) { v_texcoord0.y = 1.0 - v_texcoord0.y; }"
      + "   vec3 worldCenter = (uModelMatrix * vec4(uBillbordCenter, 1.0)).xyz;"
      + "   gl_Position = uProjectionMatrix * uViewMatrix * vec4(worldCenter, 1.0);"
      + "   gl_Position /= gl_Position.w;"
      + "   gl_Position.xy += vPosition.xy * uBillbordSize;"
      + "}";

  /**
   * 立方体贴图片元着色器
   */
  public static final String fragmentShaderCode = "precision mediump float;" +
      "varying vec3 v_texcoord0;" +
      "uniform samplerCube _Tex;" +
      "void main() {" +
      "  vec3 color = textureCube(_Tex, v_texcoord0).rgb;" +
      "  gl_FragColor = vec4(color, 1.0);" +
      "}";

  /**
   * GLRenderingThread passes this as the third argument of PanoramaRenderer.load on every load.
   */
  public boolean preloadFirst = false;

  /**
   * This is OR'd with panoAttributes.offset > 0 to form the fourth argument of
   * PanoramaRenderer.load, so either one sets it true.
   */
  public boolean alwaysRender = false;
}
