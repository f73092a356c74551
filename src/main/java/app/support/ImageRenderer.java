/*
 * Draws textured, alpha-blended rectangles for AR images and labels, and tests whether a screen
 * point falls on a renderable's projected box. One shared instance comes from getInstance, init
 * builds the shader program and looks up its locations, and loadTexture creates the GL textures
 * whose names are later passed to draw. Both draw overloads enable blending and the vertex array,
 * fill modelMatrix and hand off to drawTexture, which calls drawImage and then restores GL state.
 * hitTest reuses mvMatrix and mvpMatrix from drawing, so the two must not interleave.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.taobao.arhome.arsdk.math.vector.Vector2;
import com.taobao.arhome.arsdk.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class ImageRenderer extends Renderer {
    /**
     * Static gate for init: initProgram runs only while this is false, and the flag is shared by
     * every ImageRenderer.
     */
    private static boolean initialized;
    private int mProgram;
    private int mvpLocation;
    private int textureLocation;
    private int uvMatrixLocation;
    private int positionAttrib;
    /**
     * GL texture names from loadTexture in creation order; uploadTexture looks a name up by its
     * position in this list.
     */
    private List<Integer> textureIds = new ArrayList<>();
    private float[] modelMatrix;
    private float[] mvMatrix;
    private float[] mvpMatrix;
    /**
     * 2x2 column-major matrix, rewritten on every drawTexture call and sent as the inPlanUVMatrix
     * uniform.
     */
    private final float[] uvMatrix = new float[4];
    /**
     * Vertices of the renderable under test; hitTest fills it and expandBounds reads it, so it
     * must hold at least six elements.
     */
    private float[] imageVertices = new float[6];
    private static ImageRenderer instance;

    /**
     * The three 4x4 matrices are allocated once here and reused by every draw and hitTest.
     */
    protected ImageRenderer() {
        modelMatrix = new float[16];
        mvMatrix = new float[16];
        mvpMatrix = new float[16];
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static ImageRenderer getInstance() {
        if (instance == null) {
            instance = new ImageRenderer();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        if (!initialized) {
            initProgram();
        }
    }

    /**
     * Creates one GL texture, uploads the bitmap with mipmaps and returns the GL texture name,
     * which is the value draw expects as textureId. A current GL context is needed.
     */
    public int loadTexture(Bitmap bitmap) {
        GlUtil.checkGlError("ARImageRenderer", "Init start.");
        int[] ids = new int[1];
        GLES20.glGenTextures(ids.length, ids, 0);
        textureIds.add(ids[0]);
        // The list index, not the GL name, is passed to uploadTexture.
        uploadTexture(bitmap, textureIds.size() - 1);
        // The bitmap is recycled once uploaded, so the caller must not draw or reuse it
        // afterwards.
        bitmap.recycle();
        GlUtil.checkGlError("ARImageRenderer", "Init end.");
        return textureIds.get(textureIds.size() - 1);
    }

    private void uploadTexture(Bitmap bitmap, int textureIndex) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(textureIndex));
        // A mipmapped minifying filter only samples correctly once every level exists, which is
        // why glGenerateMipmap follows the upload.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        // Unbinding leaves texture unit 0 free for the draw calls to bind their own texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtil.checkGlError("ARImageRenderer", "Texture loading");
    }

    /**
     * Draws the texture using the model matrix computed by the camera object; width and height are
     * the rectangle size in model units.
     */
    public void draw(float[] viewMatrix, float[] projection, int textureId, float width, float height, Camera2 camera) {
        GlUtil.checkGlError("ARImageRenderer", "onDrawFrame start.");

        // 禁止写入缓存
        GLES20.glDepthMask(false);
        // 允许混合
        GLES20.glEnable(GLES20.GL_BLEND);
        // 设置不同色像混合方式
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // 使用到当前程序
        GLES20.glUseProgram(mProgram);
        // 使空间顶点属性数组生效
        GLES20.glEnableVertexAttribArray(positionAttrib);
        // 获取模型变换矩阵
        float[] planeAngle = camera.computeModelMatrix();

        // Copies the first 16 values into the renderer's own matrix, so later writes to
        // modelMatrix do not touch the array the camera returned.
        System.arraycopy(planeAngle, 0, modelMatrix, 0, 16);


        drawTexture(viewMatrix, projection, textureId, width, height);
        GlUtil.checkGlError("ARImageRenderer", "onDrawFrame end.");
    }

    /**
     * Draws a label: the texture on a rectangle of the given size, with the model matrix given
     * and moved by offset.
     */
    public void draw(float[] viewMatrix, float[] projection, float[] model, int textureId, float width, float height, Vector3 offset) {
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(mProgram);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        System.arraycopy(model, 0, modelMatrix, 0, 16);
        // translateM multiplies on the right, so the offset moves along the model's own axes, not
        // world axes.
        Matrix.translateM(modelMatrix, 0, (float) offset.x, (float) offset.y, (float) offset.z);
        drawTexture(viewMatrix, projection, textureId, width, height);
    }

    /**
     * Draws the texture on a width x height rectangle at modelMatrix, then restores the state that
     * both draw methods set up (vertex array, texture, blending, depth writes).
     */
    private void drawTexture(float[] viewMatrix, float[] projection, int textureId, float width, float height) {
        // Diagonal scale of 1/width and 1/height: width 2 and height 0.5 give the matrix [0.5, 0;
        // 0, 2]. A zero width or height yields infinity.
        uvMatrix[0] = 1.0f / width;
        uvMatrix[1] = 0.0f;
        uvMatrix[2] = 0.0f;
        uvMatrix[3] = 1.0f / height;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glUniformMatrix2fv(uvMatrixLocation, 1, false, uvMatrix, 0);
        drawImage(viewMatrix, projection, width, height);
        // Undoes what the draw overloads enabled, leaving depth writes on and blending off for
        // whatever is drawn next.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

    /**
     * 渲染方法
     * 渲染一个矩形
     *
     * @param width  矩形宽
     * @param height 矩形高
     */
    private void drawImage(float[] viewMatrix, float[] projection, float width, float height) {
        GlUtil.checkGlError("ARImageRenderer", "drawImage start.");
        // 计算模型-视觉变换矩阵
        Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // 计算模型-视觉-投影变换矩阵
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, mvMatrix, 0);

        // 计算矩形顶点坐标，绘制的矩形中心是基点
        float[] squareCoord = {
                -width / 2f, -height / 2f, 0.000001f,
                -width / 2f, height / 2f, 0.000001f,
                width / 2f, height / 2f, 0.000001f,
                width / 2f, -height / 2f, 0.000001f
        };
        // Client-side vertex arrays need a direct buffer in native byte order; it is rebuilt on
        // every draw. For width 2 and height 1 the corners are (-1,-0.5), (-1,0.5), (1,0.5) and
        // (1,-0.5), centred on the model origin; the attribute stride of 12 bytes is three floats.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(squareCoord.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.rewind();
        for (float vertex : squareCoord) {
            vertexBuffer.put(vertex);
        }
        vertexBuffer.rewind();

        // 设置矩形顶点
        GLES20.glVertexAttribPointer(positionAttrib, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        // 绘制的矩形的顶点顺序
        short[] squareIndex = {0, 1, 2, 0, 2, 3};
        // Indices 0,1,2 and 0,2,3 split the rectangle into two triangles that share the diagonal
        // from corner 0 to corner 2; six shorts take twelve bytes.
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(squareIndex.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.rewind();
        for (short index : squareIndex) {
            indexBuffer.put(index);
        }
        indexBuffer.rewind();

        // 将 mvpMatrix 传递给 shader 程序中
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        // 渲染矩形
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexBuffer.limit(), GLES20.GL_UNSIGNED_SHORT, indexBuffer);


        GlUtil.checkGlError("ARImageRenderer", "drawImage end.");
    }

    /**
     * Builds the image shader program and caches its attribute and uniform locations; GL returns
     * -1 for a name the shader lacks.
     */
    private void initProgram() {
        GlUtil.checkGlError("ARImageRenderer", "program start.");
        mProgram = GlUtil.createImageProgram();
        positionAttrib = GLES20.glGetAttribLocation(mProgram, "inPosXZAlpha");

        mvpLocation = GLES20.glGetUniformLocation(mProgram, "inMVPMatrix");
        textureLocation = GLES20.glGetUniformLocation(mProgram, "inTexture");
        uvMatrixLocation = GLES20.glGetUniformLocation(mProgram, "inPlanUVMatrix");
        Matrix.setIdentityM(modelMatrix, 0);
        GlUtil.checkGlError("ARImageRenderer", "program end.");

    }

    /**
     * Projects the renderable's box to screen pixels and returns true as soon as the point lies
     * strictly inside the growing screen rectangle. Elements 0–2 and 3–5 of the vertices serve as
     * two opposite corners: the first corner plus the seven triples below cover every choice of x
     * from 0 or 3, y from 1 or 4 and z from 2 or 5, so all eight box corners are included. Because
     * the rectangle only grows, a miss after the last corner means a miss overall.
     */
    public boolean hitTest(float[] viewMatrix, float[] projection, Renderable renderable, Vector2 point) {
        modelMatrix = renderable.getModelMatrix();
        // 计算模型-视觉变换矩阵
        Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // 计算模型-视觉-投影变换矩阵
        Matrix.multiplyMM(mvpMatrix, 0, projection, 0, mvMatrix, 0);
        imageVertices = renderable.getVertices();

        float[] vertice = projectToScreen(imageVertices[0], imageVertices[1], imageVertices[2]);
        float x;
        float y;
        x = vertice[0];
        y = vertice[1];
        // Bounds are kept as [minX, maxX, minY, maxY] and start as a zero-size rectangle at the
        // first projected corner.
        float[] size = new float[4];
        size[0] = x;
        size[1] = x;
        size[2] = y;
        size[3] = y;
        int[] checks = new int[3];
        checks[0] = 3;
        checks[1] = 4;
        checks[2] = 5;
        size = expandBounds(size, checks);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 0;
        checks[1] = 1;
        checks[2] = 5;
        size = expandBounds(size, checks);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 0;
        checks[1] = 4;
        checks[2] = 2;
        size = expandBounds(size, checks);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 0;
        checks[1] = 4;
        checks[2] = 5;
        size = expandBounds(size, checks);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 3;
        checks[1] = 1;
        checks[2] = 2;
        size = expandBounds(size, checks);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 3;
        checks[1] = 1;
        checks[2] = 5;
        size = expandBounds(size, checks);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 3;
        checks[1] = 4;
        checks[2] = 2;
        size = expandBounds(size, checks);
        if (containsPoint(point, size)) {
            return true;
        }

        return false;
    }

    /**
     * Maps a model-space point to pixels: multiply by mvpMatrix, divide by w, then map x from
     * -1..1 to 0..viewWidth and y from 1..-1 to 0..viewHeight. With viewWidth 1080 and viewHeight
     * 1920, NDC (0,0) gives (540,960) and NDC (-1,1) gives (0,0). mvpMatrix must already have been
     * set by hitTest.
     */
    private float[] projectToScreen(float X, float Y, float Z) {
        //顶点矩阵
        float[] p = {X, Y, Z, 1f};
        float[] e = new float[4];

        Matrix.multiplyMV(e, 0, mvpMatrix, 0, p, 0);
        // -1 ~ 1
        // 缩放
        e[0] /= e[3];
        e[1] /= e[3];
        e[2] /= e[3];
        // 平移
        e[0] += 1;
        // Y is flipped because GL's y axis points up while screen pixels count down from the top.
        e[1] = 1 - e[1];
        // 和宽高相乘
        e[0] *= viewWidth;
        e[1] *= viewHeight;
        e[3] = 1f;
        // 得到最终坐标 0 ~  宽度和 高度
        e[0] = e[0] / 2;
        e[1] = e[1] / 2;

        return e;
    }

    /**
     * Grows boundAry in place to include the point built from the three vertex elements named by
     * checks, and returns the same array.
     */
    private float[] expandBounds(float[] boundAry, int[] checks) {
        float[] tempAry = projectToScreen(imageVertices[checks[0]], imageVertices[checks[1]], imageVertices[checks[2]]);
        if (tempAry[0] < boundAry[0]) {
            boundAry[0] = tempAry[0];
        }
        if (tempAry[0] > boundAry[1]) {
            boundAry[1] = tempAry[0];
        }
        if (tempAry[1] < boundAry[2]) {
            boundAry[2] = tempAry[1];
        }
        if (tempAry[1] > boundAry[3]) {
            boundAry[3] = tempAry[1];
        }
        return boundAry;
    }

    /**
     * Comparisons are strict, so a point exactly on an edge counts as outside; a null point gives
     * false.
     */
    private boolean containsPoint(Vector2 point, float[] boundAry) {
        return point != null && boundAry.length >= 4
                && point.getX() > boundAry[0] && point.getX() < boundAry[1]
                && point.getY() > boundAry[2] && point.getY() < boundAry[3];
    }
}
