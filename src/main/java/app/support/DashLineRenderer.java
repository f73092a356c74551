/*
 * Draws one straight segment between two points as a dashed line with OpenGL ES 2. updatePoints
 * spreads 42 evenly spaced points along the segment, transforms each by the model matrix on the
 * CPU and divides by w. draw uploads those points into a single vertex buffer and renders them as
 * GL_LINES, so neighbouring pairs become 21 dashes with 20 gaps. initGl must run on a thread with
 * a current GL context before the first draw, and each draw overwrites points.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.taobao.arhome.arsdk.utils.Logger;

import java.nio.FloatBuffer;

public class DashLineRenderer extends Renderer {
    /**
     * Point list from the last updatePoints call: x, y, z per point, already transformed by the
     * model matrix.
     */
    protected float[] points = null;

    private int programId;
    private int positionLocation;
    private int mvpLocation;
    private int colorLocation;
    protected int bufferId;
    /**
     * Capacity of the GPU buffer in bytes; it only grows, by doubling.
     */
    protected int bufferSize;

    @Override
    public void init(Context context) {
        initGl();
    }

    public void initGl() {
        //先绑定缓冲区
        GlUtil.checkGlError("DashLineRenderer", "before create");
        int[] buffer = new int[1];
        // One vertex buffer is reused for every segment this renderer draws.
        GLES20.glGenBuffers(1, buffer, 0);
        bufferId = buffer[0];
        //指定此顶点缓冲区用于存储顶点数组
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        //预先申请空间
        bufferSize = getInitialBufferSize();
        // Null data reserves the space without filling it; the dynamic hint fits contents that are
        // replaced on each draw.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, bufferSize, null, GLES20.GL_DYNAMIC_DRAW);
        //解绑
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GlUtil.checkGlError("DashLineRenderer", "buffer alloc");

        //创建着色器脚本
        programId = GlUtil.createProgram();
        // Links and makes the program current before its parameter locations are looked up.
        GLES20.glLinkProgram(programId);
        GLES20.glUseProgram(programId);
        GlUtil.checkGlError("DashLineRenderer", "program");

        //获取着色器参数位置
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        colorLocation = GLES20.glGetUniformLocation(programId, "u_Color");
        mvpLocation = GLES20.glGetUniformLocation(programId, "u_ModelViewProjection");
        GlUtil.checkGlError("DashLineRenderer", "program params");
    }


    public void draw(float[] start, float[] end, float[] model, float[] view,
                     float[] projection, float width, int color) {
        updatePoints(start, end, model);
        // Always 42 after updatePoints, so 504 bytes are needed.
        int pointNum = points.length / 3;
        GlUtil.checkGlError("DashLineRenderer", "before update, pointNum=" + pointNum);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        // Each point takes 12 bytes (three 4-byte floats) and capacity doubles until it fits; the
        // initial 1800 bytes already hold 42 points (504 bytes), so the fixed count never regrows
        // it.
        if (bufferSize < pointNum * 12) {
            while (bufferSize < pointNum * 12) {
                bufferSize = bufferSize << 1;
            }
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, bufferSize, null, GLES20.GL_DYNAMIC_DRAW);
        }
        // Overwrites only the start of the buffer; bytes past pointNum * 12 keep old data but are
        // not drawn.
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, pointNum * 12, FloatBuffer.wrap(points));
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GlUtil.checkGlError("DashLineRenderer", "after update");

        float[] mvpMatrix = new float[16];
        // The model matrix is left out of the MVP because updatePoints has already applied it to
        // every point.
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, view, 0);
        // Set the ModelViewProjection matrix in the shader.

        GLES20.glDepthMask(false);
        // Depth writes are turned off and alpha blending on for the dashes; both settings are put
        // back after the draw.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(programId);
        GLES20.glEnableVertexAttribArray(positionLocation);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glLineWidth(width);
        // Stride 12 with offset 0 reads tightly packed x, y, z floats.
        GLES20.glVertexAttribPointer(
                positionLocation, 3, GLES20.GL_FLOAT, false, 12, 0
        );

        // Splits the packed colour int into float channels from 0 to 1 for the shader.
        Color color_ = Color.valueOf(color);
        GLES20.glUniform4f(colorLocation, color_.red(), color_.green(), color_.blue(), color_.alpha());
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        // Draw the record.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, pointNum);

        // 解绑
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);

        Logger.debug("DashLineRenderer", "draw end");
    }

    private void updatePoints(float[] start, float[] end, float[] model) {
        // An even count lets GL_LINES pair every point: point i lies at t = i / 41, and pairs
        // (0,1), (2,3) and so on each cover 1/41 of the segment, with an equal gap before the next
        // pair.
        final int pointNum = 42;
        float[] points = new float[pointNum * 3];
        // Scratch output reused by each matrix-vector product.
        float[] t = new float[] {
                0, 0, 0, 0
        };
        float[] pxyz_ = new float[pointNum];
        for (int i = 0; i < pxyz_.length; i++) {
            pxyz_[i] = (float)i / (pointNum - 1);
        }

        /**
         * x(t) = x1 + a*t
         * y(t) = y1 + b*t
         * z(t) = z1 + c*t
         */
        int iPos = 0;
        float a = end[0] - start[0];
        float b = end[1] - start[1];
        float c = end[2] - start[2];
        for (float pxyz: pxyz_)
        {
            float pos[] = new float[] {
                    start[0] + a * pxyz,
                    start[1] + b * pxyz,
                    start[2] + c * pxyz, 1
            };
            // pos has w = 1, so t receives the model-transformed point together with its w.
            Matrix.multiplyMV(t, 0, model, 0, pos, 0);
            // Writes x/w, y/w and z/w into the three slots starting at iPos.
            writeNormalizedPoint(iPos, t, points);
            iPos += 3;
        }

        // A new array on every call, which draw reads straight afterwards.
        this.points = points.clone();
        GlUtil.checkGlError("DashLineRenderer", "After updateParameters");
    }

    public int getInitialBufferSize() {
        return 1800;
    }

    /**
     * Divides all but the last value of input by that last value and writes them from baseIndex
     * on; a 4-float input gives three values.
     */
    protected void writeNormalizedPoint(int baseIndex, final float[] input, float[] output) {
        int coordIndex = baseIndex;
        for (int i = 0; i < input.length - 1; i++, coordIndex++) {
            if (output.length > coordIndex && input.length > i) {
                // A w of magnitude 1e-6 or less stops the write and leaves the remaining slots as
                // they were, which is zero in a fresh array.
                if (Math.abs(input[input.length - 1]) > 0.000001f) {
                    output[coordIndex] = input[i] / input[input.length - 1];
                } else {
                    Logger.warn("DashLineRenderer", "numericalNormalization res value invalid.");
                    break;
                }
            } else {
                // Stops writing once output has no room left.
                Logger.warn("DashLineRenderer", "numericalNormalization index invalid.");
                break;
            }
        }
    }
}
