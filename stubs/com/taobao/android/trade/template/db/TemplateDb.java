// Stand-in for the trade SDK's file store (com.taobao.android.trade.template.db): files kept in a
// directory under a key (their URL). The keys live in an index file named after the store in that
// directory; when the files pass the size limit the oldest go first.
package com.taobao.android.trade.template.db;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TemplateDb {

    public static class Entry {
        public final String key;
        public final File file;

        public Entry(String key, File file) {
            this.key = key;
            this.file = file;
        }
    }

    private final File index;
    private final long maxSize;
    /** Keys in the order their files were stored, oldest first. */
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    public TemplateDb(Context context, File dir, String name, long maxSize) {
        this.index = new File(dir, name + ".idx");
        this.maxSize = maxSize;
    }

    /** Reads the index; a missing index is an empty store. */
    public synchronized void init() throws IOException {
        files.clear();
        if (!index.exists()) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(index)) {
            props.load(in);
        }
        int count = Integer.parseInt(props.getProperty("count", "0"));
        for (int i = 0; i < count; i++) {
            files.put(props.getProperty("key." + i), new File(props.getProperty("file." + i)));
        }
    }

    public synchronized Entry getTemplate(String key) {
        File file = files.get(key);
        return file == null ? null : new Entry(key, file);
    }

    /** Stores the file under the key (replacing an older one) and drops the oldest past the size limit. */
    public synchronized void putTemplate(String key, File file) {
        files.remove(key);
        files.put(key, file);
        long total = 0;
        for (File f : files.values()) {
            total += f.length();
        }
        List<String> keys = new ArrayList<>(files.keySet());
        for (int i = 0; total > maxSize && i < keys.size() - 1; i++) {
            File old = files.remove(keys.get(i));
            total -= old.length();
            beforeDelete(old);
            old.delete();
        }
        save();
    }

    /** Called before a file dropped past the size limit is deleted. */
    protected void beforeDelete(File file) {
    }

    /** Deletes the store's files and its index. */
    public static void deleteDatabase(Context context, File dir, String name) {
        TemplateDb db = new TemplateDb(context, dir, name, 0);
        try {
            db.init();
        } catch (IOException ignored) {
        }
        for (File file : db.files.values()) {
            file.delete();
        }
        db.index.delete();
    }

    private void save() {
        Properties props = new Properties();
        int i = 0;
        for (Map.Entry<String, File> entry : files.entrySet()) {
            props.setProperty("key." + i, entry.getKey());
            props.setProperty("file." + i, entry.getValue().getAbsolutePath());
            i++;
        }
        props.setProperty("count", String.valueOf(i));
        try (OutputStream out = new FileOutputStream(index)) {
            props.store(out, null);
        } catch (IOException ignored) {
        }
    }
}
