// Stand-in for the Taopai GL engine's quad drawer (com.taobao.taopai.opengl.TextureDrawer): holds the program,
// matrices, inputs and filter mode of a draw; with no EGL here a draw only stamps the target with its input's time.
package com.taobao.taopai.opengl;

import java.nio.ByteBuffer;

public class TextureDrawer {

    private final GLContext context;
    private final ShaderProgram program;
    private ByteBuffer matrixBuffer;
    private GLBufferSink texture;
    private TextureFilterMode filterMode;
    private final GLTextureImage[] inputs = new GLTextureImage[4];

    public TextureDrawer(GLContext context, ShaderProgram program) {
        this.context = context;
        this.program = program;
    }

    public void setMatrixBuffer(ByteBuffer buffer) {
        matrixBuffer = buffer;
    }

    public void setTexture(GLBufferSink texture) {
        this.texture = texture;
    }

    public void setFilterMode(TextureFilterMode mode) {
        filterMode = mode;
    }

    public void setInput(int index, GLTextureImage image) {
        inputs[index] = image;
    }

    public void draw(GLFrame frame) {
    }

    public static void unbindAll() {
    }

    /** Unbinds the program and framebuffer of the last draw. */
    public static void unbind() {
    }

    /** Sets the sampling mode of a texture before it is drawn. */
    public static void setFilter(GLTextureImage image, TextureFilterMode mode) {
    }

    /** Draws the vertices of a buffer with a program and its bindings. */
    public static void draw(ShaderProgram program, ProgramBinding binding, GLBufferSink vertices) {
    }
}
