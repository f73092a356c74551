/*
 * Holds one album, or bucket, of the media store: its id, display name, image count and a cover
 * given either as a content URI or as a file path. valueOf builds it from a cursor row and picks
 * URI or path by whether scoped storage is enabled, so only one of the two cover fields is set on
 * objects it builds. It can be passed between components as a Parcelable, and the all-images
 * bucket is recognised by its id.
 */
package com.taobao.taopai.business.image.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.taobao.taopai.R;

import app.support.ScopedStorageHelper;

public class MediaAlbums implements Parcelable {

    /**
     * The all-images bucket has id "-1" and is shown under the localised picedit_all name instead
     * of its stored display name.
     */
    public static final String All_BUCKET_ID = String.valueOf(-1);
    public static final String ALL_BUCKET_DISPLAY_NAME = "All";

    /**
     * Column that must hold the cover URI string in cursors read under scoped storage.
     */
    public static final String COLUMN_URI = "uri";

    private String bucketId;
    private String bucketDisplayName;
    private int count;


    private Uri uri;
    private String coverPath;


    public MediaAlbums(String bucketId, String bucketDisplayName, Uri uri, int count) {
        this.bucketDisplayName = bucketDisplayName;
        this.bucketId = bucketId;
        this.count = count;
        this.uri = uri;
    }

    public MediaAlbums(String bucketId, String bucketDisplayName, String coverPath, int count) {
        this.bucketDisplayName = bucketDisplayName;
        this.bucketId = bucketId;
        this.count = count;
        this.coverPath = coverPath;
    }

    public MediaAlbums() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order createFromParcel reads them; changing one side
        // without the other breaks unparcelling.
        dest.writeString(this.bucketId);
        dest.writeString(this.bucketDisplayName);
        dest.writeInt(this.count);
        dest.writeString(this.coverPath);
        dest.writeParcelable(this.uri, flags);
    }

    public static MediaAlbums valueOf(Cursor cursor) {

        if (ScopedStorageHelper.isScopedStorageEnabled()) {
            String uriStr = cursor.getString(cursor.getColumnIndex(COLUMN_URI));
            // Uri.parse throws on null, so a missing URI is replaced by an empty string.
            if (uriStr == null) {
                uriStr = "";
            }
            return new MediaAlbums(
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                    Uri.parse(uriStr),
                    cursor.getInt(cursor.getColumnIndex("count"))
            );
        } else {
            return new MediaAlbums(
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                    cursor.getInt(cursor.getColumnIndex("count"))
            );
        }
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getBucketDisplayName(Context context){
        // The comparison calls equals on the constant, so a null bucketId just falls through to
        // the stored name.
        if (All_BUCKET_ID.equals(bucketId)){
            return context.getString(R.string.picedit_all);
        }
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Uri getUri() {
        return uri;
    }

    public String getCoverPath(){
        return coverPath;
    }

    public void setCoverPath(String coverPath){
        this.coverPath = coverPath;
    }

    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel source) {
            MediaAlbums bucketEntity = new MediaAlbums();
            bucketEntity.bucketId = source.readString();
            bucketEntity.bucketDisplayName = source.readString();
            bucketEntity.count = source.readInt();
            bucketEntity.coverPath = source.readString();
            bucketEntity.uri = source.readParcelable(Uri.class.getClassLoader());
            return bucketEntity;
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };
}
