// Stand-in for the message ui kit's media request builder: the MEDIA_* options of a pick or preview request, as the
// intent the picker (MediaPicker) or the viewer is started with.
package com.taobao.message.uikit.media;

import android.content.Intent;

public class RequestBuilder {
    protected final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    private boolean enableVideo;

    public RequestBuilder setIdentity(String identity) {
        intent.putExtra("MEDIA_IDENTIFY", identity);
        return this;
    }

    public RequestBuilder setDataSource(String dataSource) {
        intent.putExtra("MEDIA_DATASOURCE", dataSource);
        return this;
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

    public RequestBuilder setMaxImageSize(int maxImageSize) {
        intent.putExtra("MEDIA_MAX_IMAGE_SIZE", maxImageSize);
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

    public RequestBuilder setTitleRightText(String text) {
        intent.putExtra("MEDIA_TITLE_RIGHT_TEXT", text);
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
