// Own code of the GPU view kit (gpuviewx), written from its callers. GL is not rebuilt here: the
// drawing calls keep their state and draw nothing (a plain stand-in of the renderer).
package tb;

/**
 * A texture of a size, used as a drawing source or render target. The texture name is given when
 * it is attached to GL.
 */
public class Texture implements GLAttachable {
    private static int nextId = 1;

    public final Size<Integer> size;
    private int textureId;
    private boolean attached;

    public Texture() {
        this(new Size<>(0, 0));
    }

    public Texture(int width, int height) {
        this(new Size<>(width, height));
    }

    public Texture(Size<Integer> size) {
        this.size = size;
    }

    /**
     * The same texture at a new size; attached again, its storage follows the size.
     */
    public Texture resize(int width, int height) {
        size.width = width;
        size.height = height;
        return this;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isValid() {
        return attached && size.width > 0 && size.height > 0;
    }

    public int getTextureId() {
        return textureId;
    }

    @Override
    public void onAttach() {
        synchronized (Texture.class) {
            textureId = nextId++;
        }
        attached = true;
    }

    @Override
    public void onDetach() {
        attached = false;
        textureId = 0;
    }
}
