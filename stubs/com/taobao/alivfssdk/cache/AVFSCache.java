// Stand-in for the AliVFS storage SDK's per-module cache: its file cache and the class loader for reading objects back.
package com.taobao.alivfssdk.cache;

import java.io.File;

public class AVFSCache {

    private final File dir;

    private volatile ClassLoader classLoader;

    AVFSCache(File dir) {
        this.dir = dir;
    }

    /**
     * Sets the class loader that stored objects are read back with.
     */
    public AVFSCache a(ClassLoader loader) {
        classLoader = loader;
        return this;
    }

    /** a(loader) under its full name. */
    public AVFSCache setClassLoader(ClassLoader loader) {
        return a(loader);
    }

    /** a() under its full name. */
    public ObjectCache getFileCache() {
        return a();
    }

    /**
     * The file cache of this module.
     */
    public ObjectCache a() {
        return new ObjectCache(dir, classLoader == null ? AVFSCache.class.getClassLoader() : classLoader);
    }

    /**
     * The module's cache for small values; here the same file cache as a().
     */
    public ObjectCache b() {
        return a();
    }

    /**
     * Removes every entry of this module.
     */
    public void e() {
        a().a();
    }
}
