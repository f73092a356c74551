/*
 * Wraps one file on disk so that eviction code can measure it, delete it or purge it, and can list
 * the other entries of the same directory as further wrappers.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class CacheFile {
    private File file;

    public CacheFile(File file) {
        assert file != null;
        this.file = file;
    }

    /**
     * Leaves the file null for subclasses, so the methods here would throw NullPointerException
     * unless a subclass overrides them.
     */
    protected CacheFile() {
    }

    public void purge() {
        try {
            // An IOException from the delete helper is dropped, so purge reports nothing to its
            // caller.
            FileUtils2.delete(file);
        } catch (IOException e) {
        }
    }

    /**
     * Builds one new wrapper for each entry the helper lists in the parent directory, in the order
     * they are listed.
     */
    public List<CacheFile> siblings() {
        List<File> files = FileUtils2.listFiles(file.getParentFile());
        List<CacheFile> list = new LinkedList<>();
        for (File f : files) {
            list.add(new CacheFile(f));
        }
        return list;
    }

    public long length() {
        return file.length();
    }

    public boolean delete2() {
        return file.delete();
    }

}
