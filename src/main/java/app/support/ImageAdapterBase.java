/*
 * Base image adapter. Subclasses implement loadImage, and a concurrent map keeps the
 * ImageTaskHandle for each source URL; cancel does nothing here.
 */
package app.support;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ImageAdapterBase {
    private ConcurrentHashMap<String, ImageTaskHandle> tasks = new ConcurrentHashMap();

    public abstract ImageTaskHandle loadImage(ImageRequestParams params);

    public void cancel(String src) {
    }

    public ImageTaskHandle getTask(String src) {
        return tasks.get(src);
    }

    public void putTask(String src, ImageTaskHandle task) {
        tasks.put(src, task);
    }

    public void removeTask(String src) {
        tasks.remove(src);
    }
}
