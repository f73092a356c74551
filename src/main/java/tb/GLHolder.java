// Own code of the GPU view kit (gpuviewx), written from its callers. GL is not rebuilt here: the
// drawing calls keep their state and draw nothing (a plain stand-in of the renderer).
package tb;

/**
 * GL objects held for a view, made when attached to the root's GL context and freed when detached.
 */
public abstract class GLHolder implements GLAttachable {
}
