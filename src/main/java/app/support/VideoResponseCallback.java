package app.support;

import com.taobao.mediaplay.model.MediaVideoResponse;

/**
 * Told of the answer to a video query: the parsed response, or one that carries the error.
 */
public interface VideoResponseCallback {
    void onSuccess(MediaVideoResponse response);

    void onFailure(MediaVideoResponse response);
}
