// Stand-in for the message ui kit's album bean: one album of the device's images, by name, with its images.
package com.taobao.message.uikit.media.query.bean;

import java.util.List;

public class ImageBucket implements java.io.Serializable {
    private String bucketName;
    private List<ImageItem> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }
}
