package tb;

/**
 * Told when the render context has given (or failed to give) texture names.
 */
public interface TextureAllocator {
    enum Result {
        SUCCESS, FAILURE;

        public boolean matches(int code) {
            return ordinal() == code;
        }
    }

    void onAllocated(GLTexture[] textures, int result);
}
