package com.taobao.taopai.api.publish;

import java.util.List;

/**
 * The state of a publish job and of each of its file uploads.
 */
public interface PublishResult {

    List<? extends PublicationTask> getTasks();

    PublicationException getError();

    @JobState
    int getState();

    void cancel();
}
