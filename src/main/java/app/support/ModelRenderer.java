/*
 * Draws a lit, textured, indexed mesh from GPU buffers and hit tests a renderable against its
 * projected box. init must run with a current GL context before draw: it builds the program,
 * creates one vertex buffer, one index buffer and one texture, then uploads the bitmap and the
 * mesh data. draw takes the model matrix from the renderable, builds the model-view and MVP
 * matrices, transforms a fixed light direction and issues one glDrawElements call. hitTest reuses
 * modelViewMatrix and mvpMatrix from draw, so the two must not interleave.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.taobao.arhome.arsdk.math.vector.Vector2;
import com.taobao.arhome.arsdk.utils.VectorUtils;

public class ModelRenderer
        extends Renderer {
    // 光照方向
    private static final float[] lightDirection = new float[]{0.0f, 1.0f, 0.0f, 0.0f};
    /**
     * Static gate for init, shared by every ModelRenderer instance.
     */
    private static boolean initialized = false;
    private int program;
    private int viewMatrixLocation;
    private int mvpLocation;
    private int positionAttrib;
    private int normalAttrib;
    private int texCoordAttrib;
    private int textureLocation;
    private int lightLocation;
    private int colorLocation;
    private ModelAsset.MeshBuffers modelData;
    private int vertexBuffer;
    private int indexBuffer;
    private Bitmap bitmap;
    /**
     * Byte offsets of the texture coordinates and normals inside the single vertex buffer, set by
     * uploadBuffers.
     */
    private int texCoordOffset;
    private int normalOffset;
    private int indexCount;
    /**
     * draw and hitTest store the renderable's model matrix in this field.
     */
    private float[] viewMatrix = new float[16];
    private float[] modelViewMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    private float[] lightVector = new float[4];
    private int[] textureIds = new int[1];


    public ModelRenderer(ModelAsset.MeshBuffers data, Bitmap bitmap) {
        modelData = data;
        this.bitmap = bitmap;
    }

    @Override
    public void init(Context context) {
        if (!initialized) {
            createProgram();
            int[] buffers = new int[2];
            GLES20.glGenBuffers(2, buffers, 0);
            vertexBuffer = buffers[0];
            indexBuffer = buffers[1];
            // The texture is generated and bound before uploadTexture, which uploads into whatever
            // texture is bound to GL_TEXTURE_2D, so this order must stay.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glGenTextures(textureIds.length, textureIds, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // This mipmap filter relies on glGenerateMipmap in uploadTexture.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            uploadTexture(context);
            uploadBuffers(context);
            GlUtil.checkGlError("ARModelRenderer", "Init end.");
        }
    }

    private void createProgram() {
        GlUtil.checkGlError("ARModelRenderer", "Create program start.");
        this.program = GlUtil.createModelProgram();
        this.viewMatrixLocation = GLES20.glGetUniformLocation(this.program, "inViewMatrix");
        this.mvpLocation = GLES20.glGetUniformLocation(this.program, "inMVPMatrix");
        this.positionAttrib = GLES20.glGetAttribLocation(this.program, "inObjectPosition");
        this.normalAttrib = GLES20.glGetAttribLocation(this.program, "inObjectNormalVector");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "inTexCoordinate");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "inObjectTexture");
        this.lightLocation = GLES20.glGetUniformLocation(this.program, "inLight");
        this.colorLocation = GLES20.glGetUniformLocation(this.program, "inObjectColor");
        Matrix.setIdentityM(this.viewMatrix, 0);
        GlUtil.checkGlError("ARModelRenderer", "Create program end.");
    }

    private void uploadTexture(Context context) {
        GlUtil.checkGlError("ARModelRenderer", "Init gl texture data start.");
        // Uploads level 0 from the bitmap into the texture bound by init, then builds the lower
        // levels.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtil.checkGlError("ARModelRenderer", "Init gl texture data end.");
    }

    private void uploadBuffers(Context context) {
        ModelAsset.MeshBuffers assetData = this.modelData;
        // One buffer holds positions, then texture coordinates, then normals. For 100 vertices,
        // 300 position floats give texCoordOffset 1200, 200 texcoord floats give normalOffset
        // 2000, and 300 normal floats give 3200 bytes in total.
        this.texCoordOffset = assetData.positions.limit() * 4;
        this.normalOffset = this.texCoordOffset + assetData.texCoords.limit() * 4;
        int totalSize = this.normalOffset + assetData.normals.limit() * 4;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        // A null data pointer only reserves totalSize bytes; the three glBufferSubData calls then
        // fill each section.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, totalSize, null, GLES20.GL_STATIC_DRAW);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, assetData.positions.limit() * 4, assetData.positions);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, this.texCoordOffset, assetData.texCoords.limit() * 4, assetData.texCoords);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, this.normalOffset, assetData.normals.limit() * 4, assetData.normals);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer);
        // Indices are 16-bit, so the index buffer takes indexCount*2 bytes and draw reads them as
        // GL_UNSIGNED_SHORT, which can address at most 65536 vertices.
        this.indexCount = assetData.indices.limit();
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexCount * 2, assetData.indices, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GlUtil.checkGlError("ARModelRenderer", "obj buffer load");
    }

    /**
     * Relies on init having run, since it uses the program, buffers and texture created there.
     */
    public void draw(float[] viewMatrix, float[] projection, float lightEstimation, ModelRenderable modelRenderable) {
        GlUtil.checkGlError("ARModelRenderer", "onDrawFrame start.");
        //计算自转状态和缩放比
        this.viewMatrix = modelRenderable.computeModelMatrix();

        // modelViewMatrix is view times model and mvpMatrix is projection times that; swapping
        // either order gives a different transform.
        Matrix.multiplyMM(this.modelViewMatrix, 0, viewMatrix, 0, this.viewMatrix, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, projection, 0, this.modelViewMatrix, 0);
        GLES20.glUseProgram(this.program);
        Matrix.multiplyMV(this.lightVector, 0, this.modelViewMatrix, 0, lightDirection, 0);
        VectorUtils.normalize(this.lightVector);
        // One vec4 uniform carries the view-space light direction in xyz and lightEstimation in w.
        GLES20.glUniform4f(this.lightLocation, lightVector[0], lightVector[1], lightVector[2], lightEstimation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        // Stride 0 means tightly packed, and the last argument is a byte offset into the bound
        // vertex buffer, so these calls must run while it is bound; unbinding afterwards keeps the
        // pointers.
        GLES20.glVertexAttribPointer(this.positionAttrib, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glVertexAttribPointer(this.normalAttrib, 3, GLES20.GL_FLOAT, false, 0, this.normalOffset);
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, this.texCoordOffset);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // inViewMatrix receives the model-view matrix, not the plain view matrix.
        GLES20.glUniformMatrix4fv(this.viewMatrixLocation, 1, false, this.modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        GLES20.glEnableVertexAttribArray(this.normalAttrib);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer);
        // With an element buffer bound, the final 0 is a byte offset into it rather than a client
        // array.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        // Attributes and the texture are released so later draws do not pick up this mesh's arrays
        // or texture.
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glDisableVertexAttribArray(this.normalAttrib);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtil.checkGlError("ARModelRenderer", "onDrawFrame end.");
    }

    /**
     * Elements 0–2 and 3–5 of the renderable's vertices act as opposite box corners; all eight
     * x/y/z combinations are projected one at a time, and the point is tested against the growing
     * screen rectangle after each, returning on the first hit.
     */
    public boolean hitTest(float[] viewMatrix, float[] projection, Renderable renderable, Vector2 point) {
        this.viewMatrix = renderable.getModelMatrix();
        Matrix.multiplyMM(this.modelViewMatrix, 0, viewMatrix, 0, this.viewMatrix, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, projection, 0, this.modelViewMatrix, 0);
        float[] mVertices = renderable.getVertices();
        float[] vertice = projectToScreen(mVertices[0], mVertices[1], mVertices[2]);
        float x;
        float y;
        x = vertice[0];
        y = vertice[1];
        // Bounds as [minX, maxX, minY, maxY], starting at the first projected corner.
        float[] size = new float[4];
        size[0] = x;
        size[1] = x;
        size[2] = y;
        size[3] = y;
        int[] checks = new int[3];
        checks[0] = 3;
        checks[1] = 4;
        checks[2] = 5;
        size = expandBounds(size, checks, mVertices);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 0;
        checks[1] = 1;
        checks[2] = 5;
        size = expandBounds(size, checks, mVertices);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 0;
        checks[1] = 4;
        checks[2] = 2;
        size = expandBounds(size, checks, mVertices);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 0;
        checks[1] = 4;
        checks[2] = 5;
        size = expandBounds(size, checks, mVertices);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 3;
        checks[1] = 1;
        checks[2] = 2;
        size = expandBounds(size, checks, mVertices);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 3;
        checks[1] = 1;
        checks[2] = 5;
        size = expandBounds(size, checks, mVertices);
        if (containsPoint(point, size)) {
            return true;
        }
        checks[0] = 3;
        checks[1] = 4;
        checks[2] = 2;
        size = expandBounds(size, checks, mVertices);
        if (containsPoint(point, size)) {
            return true;
        }
        return false;
    }

    /**
     * Gives pixel coordinates with y flipped so 0 is the top; with a 1080x1920 view, NDC (1,-1)
     * maps to (1080,1920). Uses the mvpMatrix that hitTest computed just before.
     */
    private float[] projectToScreen(float x, float y, float z) {
        float[] homogeneousPoint = {x, y, z, 1.0F};
        float[] projectedPoint = new float[4];
        Matrix.multiplyMV(projectedPoint, 0, this.mvpMatrix, 0, homogeneousPoint, 0);
        projectedPoint[0] /= projectedPoint[3];
        projectedPoint[1] /= projectedPoint[3];
        projectedPoint[2] /= projectedPoint[3];
        projectedPoint[0] += 1.0F;
        projectedPoint[1] = 1.0F - projectedPoint[1];
        projectedPoint[0] *= (float) this.viewWidth;
        projectedPoint[1] *= (float) this.viewHeight;
        projectedPoint[3] = 1.0F;
        projectedPoint[0] /= 2.0F;
        projectedPoint[1] /= 2.0F;
        return projectedPoint;
    }

    /**
     * Grows boundAry in place by the corner picked from mVertices through checks, and returns the
     * same array.
     */
    private float[] expandBounds(float[] boundAry, int[] checks, float[] mVertices) {
        float[] tempAry = projectToScreen(mVertices[checks[0]], mVertices[checks[1]], mVertices[checks[2]]);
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
     * Strict bounds, so edge points miss; a null point returns false.
     */
    private boolean containsPoint(Vector2 point, float[] boundAry) {
        return point != null && boundAry.length >= 4
                && point.getX() > boundAry[0] && point.getX() < boundAry[1]
                && point.getY() > boundAry[2] && point.getY() < boundAry[3];
    }
}
