package tb;

/**
 * A blur pass's program, with the uniforms of its texel size and level.
 */
public abstract class GLProgramParams extends GLProgramDescriptor {
    public String getTexelSizeUniform() {
        return "uTexelSize";
    }

    public String getLevelUniform() {
        return "uLevel";
    }
}
