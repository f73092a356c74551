/*
 * Binds each row of an album cursor to a list item showing the album's name, its image count and a
 * cover thumbnail. Each bind turns the current row into a MediaAlbums through MediaAlbums.valueOf,
 * so the cursor must carry the columns that method reads. The scoped storage check picks both
 * which columns are read there and how the cover is loaded here.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taopai.R;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;

import app.support.DisplayOptions2;
import app.support.ImageConfigManager;
import app.support.ScopedStorageHelper;

public class AlbumAdapter extends CursorAdapter {

    /**
     * The cache and the 300 by 300 size apply only to the file path branch of bindView; the URI
     * branch loads without these options.
     */
    private DisplayOptions2 mOptions = new DisplayOptions2.DisplayOptionsBuilder().enableCache().setSizeLegacy(300, 300).build();

    private Context mContext;

    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.mContext = context;
    }

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.picedit_item_album2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        MediaAlbums bucketEntity = MediaAlbums.valueOf(cursor);

        TextView bucketName = (TextView) view.findViewById(R.id.bucket_name);
        bucketName.setText(bucketEntity.getBucketDisplayName(mContext));


        TextView bucketCount = (TextView) view.findViewById(R.id.bucket_count);
        // The count is formatted into the picedit_count2 string, which must hold a placeholder fit
        // for an int.
        bucketCount.setText(String.format(mContext.getString(R.string.picedit_count2), bucketEntity.getCount()));

        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        // With scoped storage the cover is loaded by URI, otherwise by file path
        if (ScopedStorageHelper.isScopedStorageEnabled()) {
            ImageConfigManager.getImageLoader().display(bucketEntity.getUri(), thumbnail);

        } else {
            ImageConfigManager.getImageLoader().display(bucketEntity.getCoverPath(), mOptions, thumbnail);
        }

    }

}
