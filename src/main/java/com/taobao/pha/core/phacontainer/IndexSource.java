/*
 * Contract for any object that can report an integer index.
 */
package com.taobao.pha.core.phacontainer;

/**
 * 返回索引
 */
public interface IndexSource {
    int getIndex();
}
