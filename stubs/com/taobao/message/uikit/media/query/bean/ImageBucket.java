// Stand-in for the message ui kit's album bean: one album of the device's images, by name, with its images.
package com.taobao.message.uikit.media.query.bean;

import java.util.List;

public class ImageBucket {
    private String bucketName;
    private List<ImageItem> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }
}
