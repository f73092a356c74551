/*
 * Receives a PublishJob's intermediate updates and its terminal-state notification.
 */
package com.taobao.taopai.publish;

public interface JobObserver {
    void onJobUpdate(PublishJob job);

    void onJobFinish(PublishJob job);
}
