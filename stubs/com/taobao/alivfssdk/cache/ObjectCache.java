// Stand-in for the AliVFS storage SDK's object file cache: serializable values, one file per key.
package com.taobao.alivfssdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ObjectCache {

    private final File dir;

    private final ClassLoader classLoader;

    ObjectCache(File dir, ClassLoader classLoader) {
        this.dir = dir;
        this.classLoader = classLoader;
    }

    /**
     * Reads the object stored under key, or null when there is none or it cannot be read.
     */
    public Object b(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new LoaderInputStream(new FileInputStream(file), classLoader);
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Stores value under key, replacing what was there. Returns whether the write succeeded.
     */
    public boolean a(String key, Serializable value) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = fileFor(key);
        File tmp = new File(dir, file.getName() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(value);
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Stores value under key; the storage flag of the real SDK is not used.
     */
    public boolean a(String key, Serializable value, int flag) {
        return a(key, value);
    }

    /**
     * Removes the entry under key; false when there was none.
     */
    public boolean c(String key) {
        return fileFor(key).delete();
    }

    /** Told whether a putObject write succeeded. */
    public interface OnObjectSetCallback {
        void onObjectSet(String key, boolean success);
    }

    /** The object under key when it is of the type, else null. */
    public <T> T getObject(String key, Class<T> type) {
        Object value = b(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Stores value under key (a(key, value)) and tells the callback whether it was written. */
    public void putObject(String key, Serializable value, OnObjectSetCallback callback) {
        boolean success = a(key, value);
        if (callback != null) {
            callback.onObjectSet(key, success);
        }
    }

    /** c(key) under its full name. */
    public boolean removeObject(String key) {
        return c(key);
    }

    /**
     * Removes every entry.
     */
    public void a() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static class LoaderInputStream extends ObjectInputStream {

        private final ClassLoader loader;

        LoaderInputStream(InputStream in, ClassLoader loader) throws IOException {
            super(in);
            this.loader = loader;
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, loader);
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
