/*
 * Static helpers for OpenGL ES 2.0 drawing: clearing the viewport, turning a direction between two
 * points into a horizontal angle, compiling and linking shaders, and building textures. Encoded
 * image bytes are decoded by decodeImage into a direct pixel buffer, then uploaded as a 2D texture
 * or as the faces of a cube map. Text goes through measureTextBitmap for its size and renderText
 * to draw it into an int pixel array. createTextTexture then reorders those pixels into RGBA bytes
 * and uploads them. Every GL call here needs a current GL context on the calling thread.
 */
package com.alibaba.acetiny.ihome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.TextPaint;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GlUtils {

  public static void clearViewport(int width, int height) {
    //灰色清屏背景
    GLES20.glClearColor(0.9725f, 0.9725f, 0.9725f, 1f);
    GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glViewport(0, 0, width, height);
  }

  public static void clearTransparentViewport(int width, int height) {
    GLES20.glClearColor(0f, 0f, 0f, 0f);
    GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
    GLES20.glViewport(0, 0, width, height);
  }


  /**
   * Returns the horizontal heading from one point to another in degrees. The difference vector has
   * its height dropped and is normalized, and acos of its dot product with (0,0,-1) gives 0 to
   * 180. The sign of x picks the side, then 180 is added. For example (1,0,0) gives 90 and result
   * 270, (0,0,-1) gives 180, and (-1,0,0) gives 360 - 90 + 180 = 450, so results lie from 180 to
   * 540.
   */
  public static float angleBetween(Vector32 from, Vector32 to) {
    Vector32 c=to.subtract(from);
    // project onto the horizontal plane
    c.coords[1] = 0f;
    c.normalize();
    double cos=c.dot(new Vector32(0,0,-1));
    double angle= Math.acos(cos)*180/Math.PI;
    return (float) (180+(c.getX() < 0 ? 360 - angle : angle));
  }

  /**
   * Compiles one shader of the given type and returns its name. If compilation fails, it logs the
   * info log, deletes the shader and returns -1.
   */
  private static int compileShader(int type, String code) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, code);
    GLES20.glCompileShader(shader);
    //获取编译效果
    int[] compiled = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
    if (compiled[0] == 0) {
      Log.e("AceTinyPanoView", "Could not compile shader :");
      Log.e("AceTinyPanoView", GLES20.glGetShaderInfoLog(shader));
      GLES20.glDeleteShader(shader);
      shader = -1;
    }
    return shader;
  }

  /**
   * Compiles both sources, attaches them to a new program, links it and returns the program name.
   */
  public static int createProgram(String vertexCode, String fragmentCode) {
    int vShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
    int fShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
    //创建程序
    int program = GLES20.glCreateProgram();
    //把着色器添加到程序中
    GLES20.glAttachShader(program, vShader);
    GLES20.glAttachShader(program, fShader);
    //链接到 opengl 环境
    GLES20.glLinkProgram(program);
    // Deleting attached shaders only marks them; GL frees them when the program itself is deleted,
    // so the linked program stays usable.
    GLES20.glDeleteShader(vShader);
    GLES20.glDeleteShader(fShader);
    return program;
  }

  /**
   * Pixel size chosen for a text bitmap by measureTextBitmap.
   */
  public static class TextBitmapInfo {
    public int width;
    public int height;
  }

  /**
   * Result of decodeImage; only this class can create one, and on a failed decode pixels stays
   * null with width and height 0.
   */
  public static class DecodedImage {
    public int width;
    public int height;
    public Buffer pixels = null;

    private DecodedImage() {}
  }

  /**
   * Decodes encoded image bytes into a direct native-order buffer of rowBytes * height bytes,
   * filled with the bitmap's pixels and rewound for GL. Any exception is printed and yields the
   * empty result, including the one thrown when the bytes cannot be decoded and the bitmap is
   * null.
   */
  private static DecodedImage decodeImage(byte[] data) {
    DecodedImage result = new DecodedImage();
    try {
      Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
      ByteBuffer widgetByteBuffer = ByteBuffer.allocateDirect(bitmap.getRowBytes() * bitmap.getHeight());
      widgetByteBuffer.order(ByteOrder.nativeOrder());
      bitmap.copyPixelsToBuffer(widgetByteBuffer);
      widgetByteBuffer.position(0);
      result.pixels = widgetByteBuffer;
      result.width = bitmap.getWidth();
      result.height = bitmap.getHeight();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Creates a linear-filtered, edge-clamped 2D texture from encoded image bytes and returns its
   * name. Exceptions are printed, and the name generated so far is returned, or -1 if there is
   * none yet.
   */
  public static int createTexture2D(ByteBuffer imageData) {
    int textureId=-1;
    try {
      //生成纹理ID
      int[] textureHandles = new int[1];
      GLES20.glGenTextures(1, textureHandles, 0);
       textureId = textureHandles[0];
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);// 与一个纹理单元进行属性绑定/或者理解为一个指定的纹理单元相对应
      //设置此处为放大和缩小两张情况时GPU自动处理时的策略，有邻近点取样和线性取样两种
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      //设置当s,t坐标越界后的处理策略，有超过边界的坐标重复或采用边缘的颜色进行补齐处理
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      // The whole backing array is decoded, ignoring the buffer's position and limit; a buffer
      // without an accessible array makes array() throw.
      DecodedImage image=GlUtils.decodeImage(imageData.array());
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, image.width, image.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
          image.pixels);//加载数据
    } catch (Exception e) {
      e.printStackTrace();
    }
    return textureId;
  }

  /**
   * Builds a cube map with one face per buffer and returns its name; exceptions are not caught
   * here. Face i goes to GL_TEXTURE_CUBE_MAP_POSITIVE_X + i, and GL numbers the faces +X, -X, +Y,
   * -Y, +Z, -Z consecutively, so the array must hold the faces in that order. Each buffer must be
   * array-backed, since array() is decoded.
   */
  public static int createCubeTexture(ByteBuffer[] imageBufs) {
    //生成纹理ID
    int[] textureHandles = new int[1];
    GLES20.glGenTextures(1, textureHandles, 0);
    int textureId = textureHandles[0];
    GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, textureId);
    //设置此处为放大和缩小两张情况时GPU自动处理时的策略，有邻近点取样和线性取样两种
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    //设置当s,t坐标越界后的处理策略，有超过边界的坐标重复或采用边缘的颜色进行补齐处理
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_CUBE_MAP, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    for (int i = 0; i < imageBufs.length; i++) {
      DecodedImage image = decodeImage(imageBufs[i].array());
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_CUBE_MAP_POSITIVE_X + i, 0, GLES20.GL_RGBA, image.width, image.height, 0, GLES20.GL_RGBA,
          GLES20.GL_UNSIGNED_BYTE, image.pixels);
    }
    return textureId;
  }

  /**
   * Chooses the bitmap size for one line of text. The height is the smallest power of two that is
   * at least the measured height and above 32, so never below 64: text 20 pixels tall gives 64,
   * text 70 pixels tall gives 128. The result width is always 128.
   */
  public static TextBitmapInfo measureTextBitmap(String text, int textSize) {
    TextPaint paint = new TextPaint();
    paint.setTextSize(textSize);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.LEFT);
    Rect bound = new Rect();
    paint.getTextBounds(text, 0, text.length(), bound);
    int width = 1;
    int height = 1;
    while (width < bound.width()) {
      width = width << 1;
    }
    while ((height < bound.height()) || height <= 32) {
      height = height << 1;
    }
    TextBitmapInfo result = new TextBitmapInfo();
    result.width = 128;
    result.height = height;
    return result;
  }

  /**
   * Parses a colour written as four letters followed by a bracketed list, e.g. rgba(255,0,0,0.5).
   * Prefix and brackets are cut off, and the four comma-separated parts give red, green and blue
   * as integers 0 to 255 and alpha as a fraction scaled by 255. Here 0.5 * 255 = 127.5, which
   * truncates to 127. Fewer than four parts throw ArrayIndexOutOfBoundsException, and spaces in
   * the integer parts make parseInt throw.
   */
  private static int parseColor(String color) {
    color = color.substring(4);
    color = color.substring(1, color.length() - 1);
    String[] parts = color.split(",");
    return Color.argb((int) (Float.parseFloat(parts[3]) * 255), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
  }

  /**
   * Draws one line of text into an ARGB int array of bitmapWidth * bitmapHeight pixels and returns
   * 0. Bit 4 of textAlign aligns left and bit 8 right, otherwise the text is centred horizontally.
   * Bits 1 and 2 pick the two other baseline formulas below, otherwise the baseline is centred
   * vertically. Fill and stroke colours come from parseColor strings.
   */
  private static int renderText(int bitmapWidth, int bitmapHeight, int[] buffer, String text,
                                String fontFamily, int fontSize,
                                String color, String strokeColor, int strokeWidth,
                                int textAlign) {
    Paint.Align align = Paint.Align.CENTER;
    // The text is anchored at the centre, at 0 for left or at the right edge for right alignment,
    // matching the Paint.Align chosen.
    int originX = bitmapWidth / 2;
    if ((textAlign & 4) > 0) {
      //left
      align = Paint.Align.LEFT;
      originX = 0;
    } else if ((textAlign & 8) > 0) {
      //right
      align = Paint.Align.RIGHT;
      originX = bitmapWidth;
    }
    int colorInt = parseColor(color);
    TextPaint textPaint = new TextPaint();
    textPaint.setTextSize(fontSize);
    textPaint.setColor(colorInt);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(align);
    textPaint.setTypeface(Typeface.DEFAULT);

    int strokeColorInt = parseColor(strokeColor);
    TextPaint strokePaint = new TextPaint();
    strokePaint.setTextSize(fontSize);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setColor(strokeColorInt);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setTextAlign(align);
    // Text wider than the bitmap is cut to the shortest prefix whose width with "..." reaches
    // bitmapWidth, so the result can be slightly wider than the bitmap. The loop always ends,
    // because the full text plus "..." is already too wide.
    float rowWidth = textPaint.measureText(text);
    if (rowWidth > bitmapWidth) {
      int beginIndex = 0;
      int endIndex = 1;
      while (textPaint.measureText(text.substring(beginIndex, endIndex) + "...") < bitmapWidth) {
        endIndex++;
      }
      text = text.substring(beginIndex, endIndex) + "...";
    }
    Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // After the flip and shift, a point (x, y) lands at (x + originX, bitmapHeight - y), so y runs
    // upward from the bottom edge. The text is therefore stored upside down in the pixel rows, and
    // it reads upright once the rows are used as a GL texture, whose rows start at the bottom.
    canvas.scale(1, -1);
    canvas.translate(originX, -bitmapHeight);
    if (strokeWidth == 0) {
      canvas.drawBitmap(bitmap, 0, 0, textPaint);
    } else {
      canvas.drawBitmap(bitmap, 0, 0, strokePaint);
    }
    Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
    int baseline;
    // Baseline in the flipped coordinates. In the centred case, with top = -30, bottom = 8 and
    // height 64: 32 - (8 + -30) / 2 = 32 + 11 = 43.
    if ((textAlign & 1) > 0) {
      baseline = -(metrics.bottom + metrics.top) / 2 - (metrics.top / 2);
    } else if ((textAlign & 2) > 0) {
      baseline = bitmapHeight - (metrics.bottom + metrics.top) / 2 + (metrics.top / 2);
    } else {
      baseline = bitmapHeight / 2 - (metrics.bottom + metrics.top) / 2;
    }
    canvas.drawText(text, 0, baseline, textPaint);
    // The stroke pass is drawn after the fill, so the outline lies on top.
    canvas.drawText(text, 0, baseline, strokePaint);
    // getPixels copies rows with stride bitmapWidth, so buffer must hold at least bitmapWidth *
    // bitmapHeight ints.
    bitmap.getPixels(buffer, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
    return 0;
  }

  /**
   * Renders text in one colour for both fill and stroke, left-aligned with the centred baseline,
   * into a bitmap sized by measureTextBitmap. It uploads the result as a linear-filtered,
   * edge-clamped RGBA 2D texture and returns its name.
   */
  public static int createTextTexture(String text, int textSize, String color) {
    TextBitmapInfo bitmapInfo = measureTextBitmap(text, textSize);
    int[] buffer = new int[bitmapInfo.width * bitmapInfo.height];
    renderText(bitmapInfo.width, bitmapInfo.height, buffer, text, "PingFangSC-Semibold", textSize, color, color, 0,
        4);

    // Four bytes per int. Each ARGB int is turned into RGBA and the direct buffer is big-endian,
    // so the bytes reach GL in R, G, B, A order.
    for (int i = 0; i < buffer.length; i++) {
      // Rotates each pixel left by 8 bits: 0xFF112233 (A=FF, R=11, G=22, B=33) becomes 0x112233FF.
      buffer[i] = (buffer[i] << 8) | (buffer[i] >>> 24);
    }
    ByteBuffer widgetByteBuffer = ByteBuffer.allocateDirect(buffer.length << 2);
    // The byte order is fixed, not native, so that on little-endian devices the bytes are not
    // reversed into A, B, G, R.
    widgetByteBuffer.order(ByteOrder.BIG_ENDIAN);
    IntBuffer buf = widgetByteBuffer.asIntBuffer();
    buf.put(buffer);
    buf.position(0);
    //生成纹理ID
    int[] textureHandles = new int[1];
    GLES20.glGenTextures(1, textureHandles, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[0]);// 与一个纹理单元进行属性绑定/或者理解为一个指定的纹理单元相对应
    //设置此处为放大和缩小两张情况时GPU自动处理时的策略，有邻近点取样和线性取样两种
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);//放大时的处理方法
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);//缩小时的处理方法
    //设置当s,t坐标越界后的处理策略，有超过边界的坐标重复或采用边缘的颜色进行补齐处理
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmapInfo.width, bitmapInfo.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
        buf);//加载数据
    return textureHandles[0];
  }

  /**
   * Copies points into a new direct native-order float buffer at 4 bytes per float, rewound so GL
   * reads from the first value.
   */
  public static FloatBuffer createFloatBuffer(float[] points) {
    ByteBuffer bb = ByteBuffer.allocateDirect(points.length << 2);
    bb.order(ByteOrder.nativeOrder());
    FloatBuffer result = bb.asFloatBuffer();
    result.put(points);
    result.position(0);
    return result;
  }
}
