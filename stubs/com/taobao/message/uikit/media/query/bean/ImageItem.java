// Stand-in for the message ui kit's picked-image bean: the local path of an image picked from the album.
package com.taobao.message.uikit.media.query.bean;

public class ImageItem implements java.io.Serializable {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
