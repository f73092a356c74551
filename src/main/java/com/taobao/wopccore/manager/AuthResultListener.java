package com.taobao.wopccore.manager;

/** Hears the user's answer to an authorization request. */
public interface AuthResultListener {

    /** The user agreed. */
    void a();

    /** The user refused. */
    void b();
}
