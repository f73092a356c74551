package com.taobao.wopccore.manager;

/** Hears the user's answer to an authorization request. */
public interface AuthResultListener extends a_2 {
}
