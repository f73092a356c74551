// Stand-in for the template kit's file cache index: which cached file holds which URL, kept in an
// index file (NAME.index) beside the files; past the size limit the oldest entries go.
package com.taobao.android.trade.template.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class b {

    /** One cached URL's file. */
    public static class a_2 {
        public final String a;
        public final File b;

        a_2(String url, File file) {
            this.a = url;
            this.b = file;
        }
    }

    private final File index;
    private final long maxSize;
    private final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

    public b(Context context, File dir, String name, long maxSize) {
        this.index = new File(dir, name + ".index");
        this.maxSize = maxSize;
    }

    /** Deletes the index of the cache NAME in the folder. */
    public static void a(Context context, File dir, String name) {
        new File(dir, name + ".index").delete();
    }

    /** Reads the index. */
    public synchronized void a() throws IOException {
        entries.clear();
        if (!index.isFile()) {
            return;
        }
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(index)) {
            properties.load(in);
        }
        for (String url : properties.stringPropertyNames()) {
            entries.put(url, properties.getProperty(url));
        }
    }

    /** The cached file of the URL; null when none is recorded. */
    public synchronized a_2 a(String url) {
        String path = entries.get(url);
        return path == null ? null : new a_2(url, new File(path));
    }

    /** Records the file as the URL's, dropping the oldest entries past the size limit. */
    public synchronized void a(String url, File file) {
        entries.remove(url);
        entries.put(url, file.getPath());
        long total = 0;
        for (String path : entries.values()) {
            total += new File(path).length();
        }
        Iterator<Map.Entry<String, String>> oldest = entries.entrySet().iterator();
        while (total > maxSize && oldest.hasNext()) {
            File old = new File(oldest.next().getValue());
            total -= old.length();
            old.delete();
            oldest.remove();
        }
        Properties properties = new Properties();
        properties.putAll(entries);
        try (FileOutputStream out = new FileOutputStream(index)) {
            properties.store(out, null);
        } catch (IOException ignored) {
        }
    }
}
