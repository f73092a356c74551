package com.alibaba.mobileim.sdk.openapi;

/**
 * Constants of the Wangwang share SDK (none read in this tree).
 */
public interface WWConstants {
}
