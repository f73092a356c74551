/*
 * Parses a Wavefront OBJ stream into direct, native-order buffers that a renderer can upload, and
 * pairs them with a decoded texture bitmap. The two factories differ only in where they open the
 * model and the texture. Both hand the stream to readObj, which collects the v, vt and vn records,
 * then turns each distinct face-vertex token into one output vertex and splits faces into
 * triangles.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A model read from a Wavefront OBJ file (v, vt, vn and triangle or polygon f lines) and its
 * texture image, from the app's assets or from a file.
 */
public class ModelSource extends ModelAsset {

    private final MeshBuffers meshBuffers;
    private final Bitmap texture;

    private ModelSource(MeshBuffers meshBuffers, Bitmap texture) {
        this.meshBuffers = meshBuffers;
        this.texture = texture;
    }

    /**
     * Any IOException, from the model or the texture, gives null. A malformed number or an
     * out-of-range reference is not an IOException, so it propagates to the caller.
     */
    public static ModelSource fromAsset(Context context, String assetName, String textureName) {
        try {
            MeshBuffers mesh;
            try (InputStream in = context.getAssets().open(assetName)) {
                mesh = readObj(in);
            }
            Bitmap texture;
            try (InputStream in = context.getAssets().open(textureName)) {
                // decodeStream can return null without throwing, so the texture may be null even
                // when the mesh was read.
                texture = BitmapFactory.decodeStream(in);
            }
            return new ModelSource(mesh, texture);
        } catch (IOException e) {
            return null;
        }
    }

    public static ModelSource fromStorage(Context context, String fileName, String textureFileName) {
        try {
            MeshBuffers mesh;
            try (InputStream in = new FileInputStream(fileName)) {
                mesh = readObj(in);
            }
            // decodeFile returns null when the file is missing or cannot be decoded, so getTexture
            // may then return null.
            return new ModelSource(mesh, BitmapFactory.decodeFile(textureFileName));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public MeshBuffers getMeshBuffers() {
        return meshBuffers;
    }

    public Bitmap getTexture() {
        return texture;
    }

    static MeshBuffers readObj(InputStream in) throws IOException {
        List<float[]> positions = new ArrayList<>();
        List<float[]> texCoords = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        // Keyed by the whole face token such as "3/2/1", so each repeated combination reuses one
        // output vertex instead of emitting a copy.
        Map<String, Short> vertexIndex = new HashMap<>();
        List<Float> outPositions = new ArrayList<>();
        List<Float> outTexCoords = new ArrayList<>();
        List<Float> outNormals = new ArrayList<>();
        List<Short> indices = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            // A blank line splits to a single empty token, which matches none of the branches
            // below and is skipped.
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 0) {
                continue;
            }
            if ("v".equals(parts[0]) && parts.length >= 4) {
                positions.add(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
            } else if ("vt".equals(parts[0]) && parts.length >= 3) {
                texCoords.add(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2])});
            } else if ("vn".equals(parts[0]) && parts.length >= 4) {
                normals.add(new float[]{Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
            } else if ("f".equals(parts[0]) && parts.length >= 4) {
                short[] face = new short[parts.length - 1];
                for (int i = 1; i < parts.length; i++) {
                    Short index = vertexIndex.get(parts[i]);
                    if (index == null) {
                        String[] refs = parts[i].split("/");
                        // OBJ references count from 1. For example, "5/2" reads positions.get(4)
                        // and texCoords.get(1).
                        float[] p = positions.get(Integer.parseInt(refs[0]) - 1);
                        // A token without a texture reference, as in "5" or "5//3", gets the
                        // coordinate (0, 0).
                        float[] t = refs.length > 1 && refs[1].length() > 0 ? texCoords.get(Integer.parseInt(refs[1]) - 1) : new float[2];
                        // A missing normal defaults to (0, 1, 0).
                        float[] n = refs.length > 2 && refs[2].length() > 0 ? normals.get(Integer.parseInt(refs[2]) - 1) : new float[]{0, 1, 0};
                        // The new index is the number of vertices emitted so far, because each
                        // vertex adds three position floats; indices are shorts, so the mesh must
                        // stay within 32767 distinct vertices.
                        index = (short) (outPositions.size() / 3);
                        for (float f : p) outPositions.add(f);
                        for (float f : t) outTexCoords.add(f);
                        for (float f : n) outNormals.add(f);
                        vertexIndex.put(parts[i], index);
                    }
                    face[i - 1] = index;
                }
                // A polygon becomes a fan of triangles.
                for (int i = 1; i + 1 < face.length; i++) {
                    // For "f 1 2 3 4", face holds four indices, and the loop runs for i = 1 and i
                    // = 2, giving the triangles (face0, face1, face2) and (face0, face2, face3).
                    indices.add(face[0]);
                    indices.add(face[i]);
                    indices.add(face[i + 1]);
                }
            }
        }
        // Each short takes two bytes. The rewind after filling leaves the position at 0 so a
        // reader starts from the first index.
        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.size() * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (short s : indices) {
            indexBuffer.put(s);
        }
        indexBuffer.rewind();
        return new MeshBuffers(toBuffer(outPositions), toBuffer(outTexCoords), toBuffer(outNormals), indexBuffer);
    }

    private static FloatBuffer toBuffer(List<Float> values) {
        // Each float takes four bytes. Texture coordinates have two floats per vertex, positions
        // and normals three.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (float f : values) {
            buffer.put(f);
        }
        buffer.rewind();
        return buffer;
    }
}
