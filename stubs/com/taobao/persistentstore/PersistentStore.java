// Stand-in for the persistent store SDK: byte blobs kept as files under the app's files folder.
package com.taobao.persistentstore;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PersistentStore {

    private static volatile PersistentStore sInstance;

    private final File root;

    private PersistentStore(Context context) {
        root = new File(context.getFilesDir(), "persistent_store");
    }

    public static PersistentStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PersistentStore.class) {
                if (sInstance == null) {
                    sInstance = new PersistentStore(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public synchronized boolean write(String dir, String name, byte[] data) {
        File folder = new File(root, dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            out.write(data == null ? new byte[0] : data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The stored bytes, or null when nothing was written under that name.
     */
    public synchronized byte[] read(String dir, String name) {
        File file = new File(new File(root, dir), name);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
