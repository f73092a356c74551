package com.taobao.taopai.business.session;

import android.os.Bundle;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * The bundle a page hands on, to the next page or back to the caller: the params, the session's
 * project, and the result (the video path under both names the callers read, or the error).
 */
public class SessionBundle {

    public static final String KEY_PARAMS = "taopai_enter_param";

    public static final String KEY_VIDEO_PATH = "videoPath";

    public static final String KEY_VIDEO_URL = "videoURL";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_ERROR = "error";

    public static class SessionBuilder {

        private final Bundle bundle = new Bundle();

        public SessionBuilder setParams(TaopaiParams params) {
            bundle.putSerializable(KEY_PARAMS, params);
            return this;
        }

        public SessionBuilder setSession(EditSession session) {
            if (session != null) {
                session.writeTo(bundle);
            }
            return this;
        }

        public SessionBuilder setVideoPath(String path) {
            bundle.putString(KEY_VIDEO_PATH, path);
            bundle.putString(KEY_VIDEO_URL, path);
            return this;
        }

        public SessionBuilder setMessage(String message) {
            bundle.putString(KEY_MESSAGE, message);
            return this;
        }

        public SessionBuilder setError(Throwable error) {
            if (error != null) {
                bundle.putString(KEY_ERROR, String.valueOf(error.getMessage()));
            }
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
