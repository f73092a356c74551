package com.taobao.message.ui.biz.mediapick.base;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.List;

/** The device's albums for the picker: the list of albums, then one album's pictures a page at a time. */
public interface IMediaPickModel {

    interface OnLoadDataLisenter {
        void onLoadData(List<ImageBucket> buckets);

        /** The album with the pictures loaded so far. */
        void onLoadNormalBucketMore(ImageBucket imageBucket);
    }

    void setOnLoadDataLisenter(OnLoadDataLisenter listener);

    void setEnableVideo(boolean enableVideo);

    void loadBucketMore();

    void loadMediaMore(int bucketIndex);

    void onDestroy();
}
