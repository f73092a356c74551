// Stand-in for the modular framework's logger interface, which the app hands its TLog-backed logger through.
package com.taobao.android.modular;

public interface a_2 {

    void a(String tag, String msg, Throwable throwable);

    void b(String tag, String msg, Throwable throwable);

    void a(String tag, String msg);

    void b(String tag, String msg);
}
