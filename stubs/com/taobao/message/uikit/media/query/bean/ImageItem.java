// Stand-in for the message ui kit's picked-image bean: an image of the device's albums (or, as VideoItem, a video):
// its local path, id, date added, orientation, size in bytes and extra values.
package com.taobao.message.uikit.media.query.bean;

public class ImageItem implements java.io.Serializable {
    private String imagePath;
    private long imageId;
    private long dateAdded;
    private int orientation;
    private long size;
    private transient java.util.HashMap<String, Object> ext;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** 0 for an image, 1 for a video. */
    public int getType() {
        return 0;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** What the page that listed the picture keeps with it (the chat message under "message"); not carried
     * when the item is passed in an intent. */
    public java.util.Map<String, Object> getExt() {
        if (ext == null) {
            ext = new java.util.HashMap<>();
        }
        return ext;
    }

    /** The same picture is the same file. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && getType() == ((ImageItem) o).getType()
                && java.util.Objects.equals(imagePath, ((ImageItem) o).imagePath);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(imagePath);
    }
}
