/*
 * The three outcomes of an anti-fake check: authentic, fake, or error.
 */
package com.taobao.taobao.scancode.antifake.object;

/**
 * 防伪验货结果：可信、不可信、扫码错误
 */
public enum AntiFakeTrust {
    AUTHENTIC,
    FAKE,
    ERROR
}
