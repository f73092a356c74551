package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.UtTracker3;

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

    public static final String KEY_SHARE_INFO = "tp_share_info";

    public static final String KEY_COVER_IMAGE = "coverImage";

    public static final String KEY_EXPORT_MILLIS = "tp_export_millis";

    public static final String KEY_EXPORT_RESULT = "tp_export_result";

    /**
     * Hands the caller how the last export went: its time and result code.
     */
    public static void attachTracker(Intent intent, UtTracker3 tracker) {
        intent.putExtra(KEY_EXPORT_MILLIS, tracker.getLastExportMillis());
        intent.putExtra(KEY_EXPORT_RESULT, tracker.getLastExportResult());
    }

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

        /**
         * The publish: the info itself, the local video and cover, and what the upload answered.
         */
        public SessionBuilder setShareInfo(ShareVideoInfo info) {
            if (info == null) {
                return this;
            }
            bundle.putSerializable(KEY_SHARE_INFO, info);
            setVideoPath(info.mLocalVideoPath);
            bundle.putString(KEY_COVER_IMAGE, info.mLocalVideoCoverPath);
            bundle.putString("fileId", info.fileId);
            bundle.putString("fileUrl", info.fileUrl);
            bundle.putString("coverUrl", info.coverUrl);
            bundle.putString("videoId", info.videoId);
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

        /**
         * The media file id of an uploaded take (the voice message's).
         */
        public SessionBuilder setFileId(String fileId) {
            bundle.putString("fileId", fileId);
            return this;
        }

        /**
         * The take's length under "duration", in milliseconds; seconds are turned into them.
         */
        public SessionBuilder setDuration(int duration, boolean millis) {
            bundle.putInt("duration", millis ? duration : duration * 1000);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
