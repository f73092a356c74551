// Stand-in for the trade SDK's file store under its obfuscated name b: TemplateDb with the short
// member names (a() reads the index, a(key) finds, a(key, file) stores, the static a deletes).
package com.taobao.android.trade.template.db;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class b extends TemplateDb {

    /** A stored file: a is its key, b the file. */
    public static class a_2 {
        public final String a;
        public final File b;

        a_2(String a, File b) {
            this.a = a;
            this.b = b;
        }
    }

    /** Told of each stored file before the store drops it. */
    public interface d {
        void a(File file);
    }

    private d deleteHook;

    public void a(d hook) {
        deleteHook = hook;
    }

    @Override
    protected void beforeDelete(File file) {
        if (deleteHook != null) {
            deleteHook.a(file);
        }
    }

    public b(Context context, File dir, String name, long maxSize) {
        super(context, dir, name, maxSize);
    }

    public void a() throws IOException {
        init();
    }

    public a_2 a(String key) {
        Entry entry = getTemplate(key);
        return entry == null ? null : new a_2(entry.key, entry.file);
    }

    public void a(String key, File file) {
        putTemplate(key, file);
    }

    public static void a(Context context, File dir, String name) {
        deleteDatabase(context, dir, name);
    }
}
