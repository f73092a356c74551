/*
 * Builds a GL program in init and caches its attribute and uniform locations. Each draw then
 * multiplies projection by view into one matrix and draws the cloud's points as white GL_POINTS,
 * so draw relies on init having run first on the same GL context.
 */
package app.support;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.huawei.hiar.ARPointCloud;

import java.nio.FloatBuffer;

/**
 * Draws the feature points that the AR engine found, as small dots.
 */
public class PointCloudRenderer extends Renderer {

    private int program;
    private int positionLocation;
    private int colorLocation;
    private int mvpLocation;
    private final float[] mvp = new float[16];

    @Override
    public void init(Context context) {
        program = GlUtil.createProgram();
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        colorLocation = GLES20.glGetUniformLocation(program, "u_Color");
        mvpLocation = GLES20.glGetUniformLocation(program, "u_ModelViewProjection");
        GlUtil.checkGlError("PointCloudRenderer", "init");
    }

    public void draw(ARPointCloud pointCloud, float[] viewMatrix, float[] projection) {
        if (pointCloud == null) {
            return;
        }
        FloatBuffer points = pointCloud.getPoints();
        // Four floats a point: x, y, z and the confidence.
        int count = points.remaining() / 4;
        // Example: 40 floats remaining gives 10 points. An empty cloud skips drawing but still
        // reaches the release below.
        if (count > 0) {
            Matrix.multiplyMM(mvp, 0, projection, 0, viewMatrix, 0);
            GLES20.glUseProgram(program);
            GLES20.glEnableVertexAttribArray(positionLocation);
            // Size 4 with a 16-byte stride reads all four floats of each point as one attribute,
            // confidence included.
            GLES20.glVertexAttribPointer(positionLocation, 4, GLES20.GL_FLOAT, false, 16, points);
            GLES20.glUniform4f(colorLocation, 1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvp, 0);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
            GLES20.glDisableVertexAttribArray(positionLocation);
        }
        // The cloud is released after every non-null call, drawn or not, so callers must not use
        // it afterwards.
        pointCloud.release();
        GlUtil.checkGlError("PointCloudRenderer", "draw");
    }
}
