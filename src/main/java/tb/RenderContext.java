package tb;

/**
 * The GL context of a root view, which gives and takes back texture names.
 */
public class RenderContext {

    public void allocTextures(TextureAllocator callback, GLTexture[] textures) {
        for (GLTexture texture : textures) {
            texture.onAttach();
        }
        callback.onAllocated(textures, TextureAllocator.Result.SUCCESS.ordinal());
    }

    public void releaseTextures(GLTexture[] textures) {
        for (GLTexture texture : textures) {
            texture.onDetach();
        }
    }
}
