package com.taobao.wopccore.common;

/** The kinds of open API that are authorized. */
public enum ApiType {
    JSBRIDGE, WEEX_M, WEEX_C, MTOP, WINDMILL_API, HTTP
}
