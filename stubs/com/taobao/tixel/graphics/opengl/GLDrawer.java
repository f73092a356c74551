// Stand-in for the Tixel graphics library's drawer (com.taobao.tixel.graphics.opengl.GLDrawer): runs the draw
// commands a GLBufferFactory wrote. There is no GL device here, so a draw only consumes the commands.
package com.taobao.tixel.graphics.opengl;

import java.nio.ByteBuffer;

public class GLDrawer implements AutoCloseable {

    private int mode;
    private int width;
    private int height;

    /** Mode 1 fills the output, 2 fits the source inside it. */
    public void configure(int mode, int width, int height) {
        this.mode = mode;
        this.width = width;
        this.height = height;
    }

    public void draw(ByteBuffer commands) {
        commands.clear();
    }

    @Override
    public void close() {
    }
}
