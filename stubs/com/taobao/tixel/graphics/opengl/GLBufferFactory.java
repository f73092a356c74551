// Stand-in for the Tixel graphics library's draw-command writer (com.taobao.tixel.graphics.opengl.GLBufferFactory):
// writes the commands of one draw (output, source and output rectangles, input textures with their colour space)
// into a byte buffer that its GLDrawer runs.
package com.taobao.tixel.graphics.opengl;

import com.taobao.tixel.graphics.color.ColorSpace;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GLBufferFactory {

    public ByteBuffer allocateBuffer() {
        return ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder());
    }

    public GLDrawer createDrawer() throws Exception {
        return new GLDrawer();
    }

    public void initBuffer(ByteBuffer buffer, int mode, int width, int height, ColorSpace colorSpace) {
        buffer.clear();
        buffer.putInt(1).putInt(mode).putInt(width).putInt(height);
        putColorSpace(buffer, colorSpace);
    }

    public void setSourceRect(ByteBuffer buffer, int left, int top, int right, int bottom) {
        buffer.putInt(2).putInt(left).putInt(top).putInt(right).putInt(bottom);
    }

    public void setOutputRect(ByteBuffer buffer, int left, int top, int right, int bottom) {
        buffer.putInt(3).putInt(left).putInt(top).putInt(right).putInt(bottom);
    }

    public void setInput(ByteBuffer buffer, int unit, int target, int width, int height, ColorSpace colorSpace) {
        buffer.putInt(4).putInt(unit).putInt(target).putInt(width).putInt(height);
        putColorSpace(buffer, colorSpace);
    }

    public void setTexture(ByteBuffer buffer, int unit, int texture, float[] matrix) {
        buffer.putInt(5).putInt(unit).putInt(texture);
        for (float v : matrix) {
            buffer.putFloat(v);
        }
    }

    private static void putColorSpace(ByteBuffer buffer, ColorSpace colorSpace) {
        if (null == colorSpace) {
            buffer.putInt(0).putInt(0).putInt(0);
        } else {
            buffer.putInt(colorSpace.standard).putInt(colorSpace.range).putInt(colorSpace.transfer);
        }
    }
}
