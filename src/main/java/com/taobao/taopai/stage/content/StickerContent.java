package com.taobao.taopai.stage.content;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.opengl.Matrix;
import android.view.animation.LinearInterpolator;

import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * What StickerRenderer draws of a sticker document: the image files of all layers as one texture list, one quad
 * per layer in the vertex data, and a StickerElement per layer. Layers with a face action are the elements (played
 * once); the others are overlays, shown all the time and placed by their scale and offset.
 */
public class StickerContent {

    /**
     * Frame time of a layer whose index file gives none.
     */
    private static final int DEFAULT_FRAME_MS = 40;
    /**
     * Per vertex: position x, y, texture u, v, bone index, bone weight.
     */
    private static final int VERTEX_FLOATS = 6;

    private final StickerRes1 res;
    private final File dir;
    private final ArrayList<File> textureFiles = new ArrayList<>();
    private final ArrayList<StickerElement> elements = new ArrayList<>();
    private final ArrayList<StickerElement> overlays = new ArrayList<>();
    private final ArrayList<StickerSubRes1> overlayLayers = new ArrayList<>();
    private ByteBuffer textureData;

    public StickerContent(StickerRes1 res, File dir) {
        this.res = res;
        this.dir = dir;
    }

    public void load() {
        ArrayList<StickerSubRes1> layers = new ArrayList<>();
        for (StickerSubRes1 layer : res.res) {
            if (null != layer.imagePathList && layer.imagePathList.length > 0) {
                layers.add(layer);
            }
        }

        FloatBuffer vertices = ByteBuffer.allocateDirect(layers.size() * 4 * VERTEX_FLOATS * Float.BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < layers.size(); ++i) {
            StickerSubRes1 layer = layers.get(i);
            // a unit quad around the origin, as a triangle strip
            vertices.put(new float[] {
                    -0.5f, -0.5f, 0, 1, 0, 1,
                    0.5f, -0.5f, 1, 1, 0, 1,
                    -0.5f, 0.5f, 0, 0, 0, 1,
                    0.5f, 0.5f, 1, 0, 0, 1,
            });

            int[] frames = new int[layer.imagePathList.length];
            for (int k = 0; k < frames.length; ++k) {
                frames[k] = textureFiles.size();
                textureFiles.add(layer.imagePathList[k]);
            }
            if (1 == frames.length) {
                frames = new int[] {frames[0], frames[0]};
            }

            boolean finite = layer.actionI >= 0;
            ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt("vertexIndex", 4 * i, 4 * i),
                    PropertyValuesHolder.ofInt("textureIndex", frames));
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration((long) layer.imagePathList.length * frameTime(layer));
            if (!finite) {
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }

            StickerElement element = new StickerElement(animator, finite);
            if (finite) {
                elements.add(element);
            } else {
                overlays.add(element);
                overlayLayers.add(layer);
            }
        }
        textureData = ByteBuffer.allocateDirect(vertices.capacity() * Float.BYTES).order(ByteOrder.nativeOrder());
        vertices.rewind();
        textureData.asFloatBuffer().put(vertices);
    }

    private static int frameTime(StickerSubRes1 layer) {
        SpriteSheet1[] sheets = layer.spriteSheetList;
        if (null != sheets && sheets.length > 0 && sheets[0].duration > 0) {
            return sheets[0].duration;
        }
        return DEFAULT_FRAME_MS;
    }

    public int getElementCount() {
        return elements.size();
    }

    public StickerElement getElement(int i) {
        return elements.get(i);
    }

    public int getOverlayCount() {
        return overlays.size();
    }

    public StickerElement getOverlay(int i) {
        return overlays.get(i);
    }

    /**
     * The model matrix of overlay i on a canvas of width x height: the unit quad scaled to the layer's scale of
     * the canvas width and moved to the centre plus the layer's offset (fractions of the canvas).
     */
    public void updateElement(int i, int width, int height, float[] matrix) {
        StickerSubRes1 layer = overlayLayers.get(i);
        float x = width / 2f;
        float y = height / 2f;
        if (null != layer.offset && layer.offset.length >= 2) {
            x += layer.offset[0] * width;
            y += layer.offset[1] * height;
        }
        float size = layer.scale * width;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, x, y, 0);
        Matrix.scaleM(matrix, 0, size, size, 1);
    }

    public ByteBuffer getTextureData() {
        return textureData;
    }

    public File[] getTextureFiles() {
        return textureFiles.toArray(new File[0]);
    }
}
