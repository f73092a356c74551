/*
 * Interface exposing a read-write boolean flag plus title and subtitle strings.
 */
package com.taobao.android.detail.protocol.adapter.core;

public interface CoreStateCallback {
    boolean isFlag();

    void setFlag(boolean flag);

    String getTitle();

    String getSubtitle();
}
