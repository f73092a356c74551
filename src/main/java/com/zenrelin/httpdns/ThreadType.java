/*
 * Labels for the resolver's background work: three query triggers and two file tasks.
 */
package com.zenrelin.httpdns;

/**
 * 解析线程的类型：新加域名、超时刷新、网络切换，以及本地缓存文件的读写
 */
public enum ThreadType {
    HTTPDNSREQUEST_NEWADD,
    HTTPDNSREQUEST_TIMEOUT,
    HTTPDNSREQUEST_NETWORKCHANGE,
    HTTPDNSFILE_READ,
    HTTPDNSFILE_WRITE
}
