package tb;

/**
 * A bare texture name given by the render context, such as the one a SurfaceTexture draws into.
 */
public class GLTexture extends Texture {
}
