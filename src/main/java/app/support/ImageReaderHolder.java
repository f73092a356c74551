package app.support;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.ImageReader;

import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.ref.PooledRef;

/**
 * Holds a camera's ImageReader and hands out its images as frame references: an image goes back
 * to the reader (is closed) when its last reference is released.
 */
@TargetApi(21)
public class ImageReaderHolder {

    private final ImageReader reader;

    public ImageReaderHolder(ImageReader reader) {
        this.reader = reader;
    }

    public ImageReader get() {
        return reader;
    }

    /**
     * The next image with its timestamp (nanoseconds), or null when none is waiting.
     */
    public TimedFrameRef<Image> acquireFrame() {
        final Image image = reader.acquireNextImage();
        if (null == image) {
            return null;
        }
        TimedFrameRef<Image> ref = new TimedFrameRef<>(image, ImageReaderHolder::closeImage);
        ref.setTimestamp(image.getTimestamp());
        return ref;
    }

    private static void closeImage(PooledRef<Image> ref, int refCount) {
        if (refCount <= 0) {
            ref.get().close();
        }
    }

    public void release() {
        reader.close();
    }
}
