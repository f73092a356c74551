// Stand-in for the Taopai GL engine's 2D draw list (com.taobao.taopai.opengl.Draw2DContext): commands (source
// texture, viewport, position, texture draws) are written into a byte buffer and run by draw(); with no EGL here
// draw() only consumes them.
package com.taobao.taopai.opengl;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Draw2DContext {

    private final AssetManager assets;
    private int layout;
    private int width;
    private int height;

    public Draw2DContext(AssetManager assets) {
        this.assets = assets;
    }

    public static ByteBuffer createPixelBuffer() {
        return ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder());
    }

    public static void setSourceTexture(ByteBuffer buffer, int target, int width, int height) {
        buffer.putInt(1).putInt(target).putInt(width).putInt(height);
    }

    public static void setViewport(ByteBuffer buffer, float x, float y, float width, float height) {
        buffer.putInt(2).putFloat(x).putFloat(y).putFloat(width).putFloat(height);
    }

    public static void setPosition(ByteBuffer buffer, float x, float y, float width, float height) {
        buffer.putInt(3).putFloat(x).putFloat(y).putFloat(width).putFloat(height);
    }

    public static void drawTexture(ByteBuffer buffer, int unit, int texture, float[] matrix) {
        buffer.putInt(4).putInt(unit).putInt(texture);
        for (float v : matrix) {
            buffer.putFloat(v);
        }
    }

    /** 1 fills the view, 2 fits the source inside it. */
    public void setLayout(int layout, int width, int height) {
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    public void draw(ByteBuffer buffer) {
        buffer.clear();
    }

    public void close() {
    }
}
