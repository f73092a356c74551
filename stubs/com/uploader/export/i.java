// Stand-in for the uploader SDK's service entry: there is no file server, so an upload of a
// readable local file succeeds with that file's own URI; a missing file fails.
package com.uploader.export;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class i implements e {
    private static i instance;

    private final Set<g> running = new HashSet<>();

    public static synchronized e a() {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    @Override
    public boolean uploadAsync(final g uploadTask, final b listener, Handler handler) {
        if (uploadTask == null || listener == null) {
            return false;
        }
        final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        synchronized (running) {
            running.add(uploadTask);
        }
        target.post(new Runnable() {
            @Override
            public void run() {
                synchronized (running) {
                    if (!running.remove(uploadTask)) {
                        listener.onCancel(uploadTask);
                        return;
                    }
                }
                listener.onStart(uploadTask);
                String path = uploadTask.getFilePath();
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile() || !file.canRead()) {
                    listener.onFailure(uploadTask, new h("FILE_NOT_FOUND", "file not readable: " + path));
                    return;
                }
                listener.onProgress(uploadTask, 100);
                listener.onSuccess(uploadTask, new c(Uri.fromFile(file).toString()));
            }
        });
        return true;
    }

    /** There is no file server to set up; the configuration is taken as given. */
    @Override
    public boolean initialize(android.content.Context context, app.support.UploadSdkConfig config) {
        return true;
    }

    @Override
    public boolean cancelAsync(g uploadTask) {
        synchronized (running) {
            return running.remove(uploadTask);
        }
    }
}
