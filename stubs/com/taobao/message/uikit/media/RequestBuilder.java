// Stand-in for the message ui kit's media request builder: the MEDIA_* options of a pick or preview request, as the
// intent the picker (MediaPicker) or the viewer is started with.
package com.taobao.message.uikit.media;

import android.content.Intent;

import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;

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

    public RequestBuilder setMaxImageSize(long maxImageSize) {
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

    public RequestBuilder setMaxVideoSize(long maxVideoSize) {
        intent.putExtra("MEDIA_MAX_VIDEO_SIZE", maxVideoSize);
        return this;
    }

    public RequestBuilder setMaxToast(String toast) {
        intent.putExtra("MEDIA_MAX_TOAST", toast);
        return this;
    }

    /** Viewer: the album shown and the index of the picture it opens on. */
    public RequestBuilder setImageBucket(ImageBucket bucket) {
        intent.putExtra("MEDIA_IMAGE_BUCKET", bucket);
        return this;
    }

    public RequestBuilder setCurIndex(int index) {
        intent.putExtra("MEDIA_CUR_INDEX", index);
        return this;
    }

    /** Viewer: 1 previews local pictures. */
    public RequestBuilder setType(int type) {
        intent.putExtra("MEDIA_TYPE", type);
        return this;
    }

    public RequestBuilder setTopCenterText(String text) {
        intent.putExtra("MEDIA_TOP_CENTER_TEXT", text);
        return this;
    }

    public RequestBuilder setRightBottomText(String text) {
        intent.putExtra("MEDIA_RIGHT_BOTTOM_TEXT", text);
        return this;
    }

    public RequestBuilder setChooseOriginal(boolean chooseOriginal) {
        intent.putExtra("MEDIA_CHOOSE_ORIGINAL", chooseOriginal);
        return this;
    }

    public RequestBuilder setSelectedList(ArrayList<ImageItem> selected) {
        intent.putExtra("MEDIA_SELECTED_LIST", selected);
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
