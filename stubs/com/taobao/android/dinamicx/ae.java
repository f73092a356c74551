// Stand-in for the DinamicX engine's registration end mark: called once a page has registered its components and handlers; the stand-in engine needs no step here.
package com.taobao.android.dinamicx;

public class ae {

    public static void a() {
    }
}
