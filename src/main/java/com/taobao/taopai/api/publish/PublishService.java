package com.taobao.taopai.api.publish;

import android.support.annotation.NonNull;

import io.reactivex.Observable;

/**
 * Uploads the files of a request. The observable emits the job as it goes and completes once the
 * job has reached a final state.
 */
public interface PublishService {

    Observable<? extends PublishResult> publish(@NonNull PublishRequest request);

    void close();
}
