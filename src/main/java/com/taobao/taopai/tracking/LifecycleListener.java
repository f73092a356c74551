/*
 * Declares a pair of open and close callbacks for a lifecycle.
 */
package com.taobao.taopai.tracking;

public interface LifecycleListener {

    void onOpen();

    void onClose();
}
