package com.taobao.taopai.mediafw;

/**
 * MediaTag :
 * an empty interface
 *
 * used in mark something:
 * e.g. a filter
 *
 */
public interface MediaTag {
}
