/*
 * Lazily creates and starts one shared background HandlerThread, using double-checked locking on a
 * volatile field.
 */
package app.support;

import android.os.HandlerThread;

public class IoThread extends HandlerThread {

    private static volatile IoThread instance;

    private IoThread(String name) {
        super(name);
    }

    public static IoThread getInstance() {
        if (instance == null) {
            synchronized (IoThread.class) {
                if (instance == null) {
                    IoThread thread = new IoThread("IoThread");
                    // The thread is started before it is published, so getLooper on the returned
                    // instance always has a live thread to wait on.
                    thread.start();
                    instance = thread;
                }
            }
        }
        return instance;
    }
}
