/*
 * Callback reporting whether a named event on an indexed page at a URL succeeded.
 */
package com.taobao.pha.core.phacontainer;

public interface ContainerCallback {

    void onPageEvent(int pageIdx, String url, String eventName, boolean success);
}
