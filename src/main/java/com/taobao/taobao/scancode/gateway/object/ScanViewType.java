package com.taobao.taobao.scancode.gateway.object;

/**
 * What the viewfinder shows: the friend scan has its own.
 */
public enum ScanViewType {
    DEFAULT, FRIEND
}
