package app.support;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A 3D model's geometry: the buffers the model renderer uploads, and the positions for bounds and
 * hit tests.
 */
public abstract class ModelAsset {

    public abstract MeshBuffers getMeshBuffers();

    /** x, y, z of every vertex. */
    public float[] getVertices() {
        FloatBuffer positions = getMeshBuffers().positions.duplicate();
        positions.rewind();
        float[] vertices = new float[positions.remaining()];
        positions.get(vertices);
        return vertices;
    }

    public static class MeshBuffers {
        public final FloatBuffer positions;
        public final FloatBuffer texCoords;
        public final FloatBuffer normals;
        public final ShortBuffer indices;

        public MeshBuffers(FloatBuffer positions, FloatBuffer texCoords, FloatBuffer normals, ShortBuffer indices) {
            this.positions = positions;
            this.texCoords = texCoords;
            this.normals = normals;
            this.indices = indices;
        }
    }
}
