package app.support;

import com.taobao.tphome.solibs.ZipSystemLoader;

/**
 * Runs the app's named on-demand tasks: the task of a native library's name loads that library
 * (as unpacked by SoUnzipper, else as packaged) off the calling thread, and the listener hears
 * whether it loaded.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void register(final String name, final cjw listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded;
                try {
                    ZipSystemLoader.loadLibrary(name);
                    loaded = true;
                } catch (Throwable e) {
                    loaded = false;
                }
                listener.onResult(new TaskResult(loaded));
            }
        }, "TaskManager-" + name).start();
    }
}
