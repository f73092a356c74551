package tb;

/**
 * Names a shader program; programs are cached per root view by this name.
 */
public abstract class GLProgramDescriptor {
    public String getName() {
        return getClass().getName();
    }
}
