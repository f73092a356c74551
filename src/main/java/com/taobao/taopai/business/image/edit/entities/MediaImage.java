package com.taobao.taopai.business.image.edit.entities;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;

import app.support.ScopedStorageHelper;

/**
 * One image of the gallery or the editor: its media-store id, its path or url, whether it is a
 * local file, and the draft it belongs to.
 */
public class MediaImage implements Parcelable {

    private long id;
    private String path;
    private boolean local = true;
    private String draftId;
    private int width;
    private int height;
    /** The filter chosen on this picture in the editor (kept for the page, not parcelled). */
    private FilterRes1 filterRes;
    private int filterPos;
    private boolean filterSet;
    /** Its place among the pictures being processed (not parcelled). */
    private int sequence;
    private boolean edited;

    public MediaImage() {
    }

    protected MediaImage(Parcel in) {
        id = in.readLong();
        path = in.readString();
        local = in.readByte() != 0;
        draftId = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRegularPath() {
        return path;
    }

    /** Under scoped storage the media-store image's content uri; else null (read it by its path). */
    public Uri getContentUri() {
        if (id > 0 && ScopedStorageHelper.isScopedStorageEnabled()) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }
        return null;
    }

    /**
     * Under scoped storage a media-store image is read through its content uri, else by its path.
     */
    public String getPathOrUri() {
        if (id > 0 && ScopedStorageHelper.isScopedStorageEnabled()) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
        }
        return path;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /** The image's size in pixels, as the media store gives it; 0 when unknown. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** The picture was changed in the editor. */
    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /** The picture's type from its file name: image/gif, image/png, image/webp or image/jpeg. */
    public String getMimeType() {
        String name = path == null ? "" : path.toLowerCase();
        if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    public FilterRes1 getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes1 filterRes) {
        this.filterRes = filterRes;
    }

    public int getFilterPos() {
        return filterPos;
    }

    public void setFilterPos(int filterPos) {
        this.filterPos = filterPos;
    }

    public void setFilterSet(boolean filterSet) {
        this.filterSet = filterSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeString(draftId);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel in) {
            return new MediaImage(in);
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };

    /** Editor state of the refactored photo editor (ImageEditCompat.STATE_RATIO_CHECK first; not parcelled). */
    private int state;
    /** The page changed since its draft was written (not parcelled). */
    private boolean shouldSyncDraft;
    private int layoutWidth;
    private int layoutHeight;

    public int getState() {
        return state;
    }

    public boolean isShouldSyncDraft() {
        return shouldSyncDraft;
    }

    public void setShouldSyncDraft(boolean shouldSyncDraft) {
        this.shouldSyncDraft = shouldSyncDraft;
    }

    /** The size the picture is shown at on its page. */
    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setLayoutheight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }
}
