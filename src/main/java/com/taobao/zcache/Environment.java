package com.taobao.zcache;

/** The server set the offline packages come from. */
public enum Environment {
    Release, Daily, Debug
}
