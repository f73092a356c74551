// Stand-in for the message kit's media picker service (its multi-pick gallery is not in the build): the request
// is the system's content picker for images (and videos when enabled), carrying the kit's MEDIA_* options.
package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MediaPicker {

    /** Opens the picker for a result when the context is an activity. */
    public void startMediaPickActivity(Context context, int requestCode, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static class RequestBuilder {
        private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        private boolean enableVideo;

        public RequestBuilder(Context context, String identity, String dataSource) {
            intent.putExtra("MEDIA_IDENTIFY", identity);
            intent.putExtra("MEDIA_DATASOURCE", dataSource);
        }

        public RequestBuilder setEnableVideo(boolean enableVideo) {
            this.enableVideo = enableVideo;
            intent.putExtra("MEDIA_ENABLE_VIDEO", enableVideo);
            return this;
        }

        public RequestBuilder setMaxCount(int maxCount) {
            intent.putExtra("MEDIA_MAXCOUNT", maxCount);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            return this;
        }

        public RequestBuilder setEnableEditImage(boolean enableEditImage) {
            intent.putExtra("MEDIA_ENABLE_EDITIMAGE", enableEditImage);
            return this;
        }

        public RequestBuilder setEnableOriginal(boolean enableOriginal) {
            intent.putExtra("MEDIA_ENABLE_ORIGINAL", enableOriginal);
            return this;
        }

        public RequestBuilder setDefaultImageResId(int resId) {
            intent.putExtra("MEDIA_DEFAULT_IMAGE_RESID", resId);
            return this;
        }

        public Intent build() {
            intent.setType("image/*");
            if (enableVideo) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            return intent;
        }
    }
}
