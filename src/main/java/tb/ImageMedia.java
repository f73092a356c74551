/*
 * Base class for frame sources. Subclasses supply the texture and readiness and call the protected
 * notify methods when the source becomes ready, gets a new frame or is destroyed. The base keeps
 * the size, a 4x4 transform that starts as identity, and the listener list that those
 * notifications walk.
 */
package tb;

import android.opengl.Matrix;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of image frames as a texture (a video, a native view's surface): its size, the frame's
 * texture and transform, and listeners told when it becomes ready and at each new frame.
 */
public abstract class ImageMedia {

    public interface ImageMediaListener {
        void onImageMediaAvailable(ImageMedia media);

        void onImageMediaDestroyed(ImageMedia media);

        void onImageMediaUpdated(ImageMedia media, boolean transformChanged);
    }

    /**
     * Sixteen floats in the layout android.opengl.Matrix uses. getTransformMatrix returns this
     * array itself, so subclasses update it in place and readers see the change.
     */
    protected final float[] transformMatrix = new float[16];
    /**
     * The copy-on-write list lets each notify loop walk a snapshot, so a listener may remove
     * itself inside a callback without disturbing the loop.
     */
    private final CopyOnWriteArrayList<ImageMediaListener> listeners = new CopyOnWriteArrayList<>();
    private final Size<Integer> size;

    /**
     * Delegates with a 0 by 0 size.
     */
    public ImageMedia() {
        this(0, 0);
    }

    public ImageMedia(int width, int height) {
        size = new Size<>(width, height);
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public Size<Integer> getSize() {
        return size;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public abstract Texture getTexture();

    public abstract boolean isReady();

    /**
     * addIfAbsent keeps a listener from being stored twice. A listener added after the source is
     * ready is told of availability at once, because notifyReady has already run. This happens
     * even when the listener was already in the list.
     */
    public void addListener(ImageMediaListener listener) {
        listeners.addIfAbsent(listener);
        if (isReady()) {
            listener.onImageMediaAvailable(this);
        }
    }

    public void removeListener(ImageMediaListener listener) {
        listeners.remove(listener);
    }

    protected void notifyReady() {
        for (ImageMediaListener l : listeners) {
            l.onImageMediaAvailable(this);
        }
    }

    protected void notifyFrameAvailable(boolean transformChanged) {
        for (ImageMediaListener l : listeners) {
            l.onImageMediaUpdated(this, transformChanged);
        }
    }

    protected void notifyDestroyed() {
        for (ImageMediaListener l : listeners) {
            l.onImageMediaDestroyed(this);
        }
    }
}
