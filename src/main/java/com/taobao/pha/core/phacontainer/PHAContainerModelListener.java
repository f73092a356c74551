/*
 * Callback that receives the PHAContainerModel once the container has it.
 */
package com.taobao.pha.core.phacontainer;

/**
 * PHAContainerModel 回调接口，用于透传给外部
 */
public interface PHAContainerModelListener {
    void onModelReady(PHAContainerModel model);
}
