/*
 * Holds a texture unit and a sampler uniform location. bind records a texture and a location.
 * apply, which needs a current GL context, makes the unit active, binds the texture's name to it
 * and sets the uniform to that unit number.
 */
package tb;

/**
 * Binds a second texture to a program's sampler uniform through its own texture unit.
 */
public class TextureSampler {
    public final int unit;
    private Texture texture;
    private int location = -1;

    public TextureSampler(int unit) {
        this.unit = unit;
    }

    public TextureSampler bind(Texture texture, int location) {
        this.texture = texture;
        this.location = location;
        return this;
    }

    public void apply() {
        // Does nothing until bind has given a non-null texture and a non-negative location and the
        // texture is attached. A sampler that was never bound keeps location -1 and so issues no
        // GL calls.
        if (texture != null && location >= 0 && texture.isAttached()) {
            android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0 + unit);
            android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, texture.getTextureId());
            android.opengl.GLES20.glUniform1i(location, unit);
        }
    }
}
