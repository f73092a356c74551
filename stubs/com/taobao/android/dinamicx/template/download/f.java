// Stand-in for the DinamicX card rendering engine: a card template (name, version, url).
package com.taobao.android.dinamicx.template.download;

public class f {

    public String a;

    public long b;

    public String c;

    @Override
    public String toString() {
        return a + "@" + b;
    }
}
