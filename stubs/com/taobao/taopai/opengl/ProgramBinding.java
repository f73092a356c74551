// Stand-in for the Taopai GL engine's program bindings (com.taobao.taopai.opengl.ProgramBinding): the textures,
// sampler modes, uniform buffers and buffer offsets a program is drawn with; with no EGL here nothing is bound.
package com.taobao.taopai.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProgramBinding {

    public final ShaderProgram program;
    private final GLTextureImage[] textures = new GLTextureImage[4];
    private final TextureFilterMode[] modes = new TextureFilterMode[4];
    private final ByteBuffer[] blocks = new ByteBuffer[4];
    private final int[] offsets = new int[4];

    public ProgramBinding(ShaderProgram program) {
        this.program = program;
    }

    public void set(int unit, TextureFilterMode mode) {
        modes[unit] = mode;
    }

    public void set(int unit, GLTextureImage texture) {
        textures[unit] = texture;
    }

    public void set(int block, ByteBuffer buffer) {
        blocks[block] = buffer;
    }

    /** The byte offset into a uniform block the next draw reads from. */
    public void set(int block, int offset) {
        offsets[block] = offset;
    }

    /** Writes a 4x4 matrix into a uniform block at a byte offset. */
    public void set(int block, int offset, float[] matrix) {
        ByteBuffer buffer = blocks[block];
        if (null == buffer || buffer.capacity() < offset + 16 * Float.BYTES) {
            return;
        }
        ByteBuffer view = buffer.duplicate().order(ByteOrder.nativeOrder());
        view.position(offset);
        view.asFloatBuffer().put(matrix, 0, 16);
    }
}
