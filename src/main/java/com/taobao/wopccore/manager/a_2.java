package com.taobao.wopccore.manager;

/** Hears the user's answer to the authorization dialog. */
public interface a_2 {

    /** The user agreed. */
    void a();

    /** The user refused. */
    void b();
}
