// Stand-in for the DinamicX card rendering engine: a card template (name, version, url).
package com.taobao.android.dinamicx.template.download;

public class f {

    public String a;

    public long b;

    public String c;

    /** A key that tells this template apart from other templates and versions. */
    public String a() {
        return a + "_" + b;
    }

    @Override
    public String toString() {
        return a + "@" + b;
    }

    /** A template can be fetched when it has a name, a version and a url. */
    public boolean isValid() {
        return a != null && !a.isEmpty() && b > 0 && c != null && !c.isEmpty();
    }
}
