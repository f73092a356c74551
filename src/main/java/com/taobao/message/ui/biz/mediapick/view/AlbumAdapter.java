/*
 * Renders one list row per image album (bucket), showing its name, its photo count with a
 * localized suffix, its first image as a cover, and a check mark on the row whose position equals
 * currentIndex. updateDataAndNotify replaces the whole list and redraws, while setIndex only moves
 * the selection and leaves the redraw to the caller. Each row reuses a ViewHolder kept in the
 * view's tag. When a click listener is supplied, the listener is shared by all rows, and each row
 * carries its position under a separate keyed tag.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until the first updateDataAndNotify. Afterwards it holds
     * the caller's list by reference.
     */
    private List<ImageBucket> mImageBucketList = new ArrayList<ImageBucket>();
    private LayoutInflater infalter;
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * Position of the album shown as checked. The default of 0 marks the first row before any
     * setIndex call.
     */
    private int currentIndex = 0;
    /**
     * Drawable used both as placeholder and as error image for every cover.
     */
    private int defaultImageResId;
    /**
     * May be null, in which case rows get no click handling or position tag.
     */
    private View.OnClickListener itemClickListener;

    public AlbumAdapter(Context context, int defaultImageResId, View.OnClickListener itemClickListener) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.defaultImageResId = defaultImageResId;
        this.itemClickListener = itemClickListener;
    }

    public void updateDataAndNotify(List<ImageBucket> lists){
        // Keeps the given list itself rather than a copy, then asks attached views to rebind from
        // it.
        this.mImageBucketList = lists;
        notifyDataSetChanged();
    }

    public void setIndex(int index) {
        // Does not call notifyDataSetChanged, so the check mark moves only on the next getView
        // pass, such as after updateDataAndNotify.
        currentIndex = index;
    }

    @Override
    public int getCount() {
        return mImageBucketList.size();
    }

    @Override
    public ImageBucket getItem(int position) {
        return mImageBucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so IDs follow row order rather than bucket identity across data
        // updates.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views are looked up once. A recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.alicontact_gallery_album_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.albumPic = (TUrlImageView) convertView.findViewById(R.id.gallery_pic);
            viewHolder.albumNum = (TextView) convertView.findViewById(R.id.pics_num);
            viewHolder.albumName = (TextView) convertView.findViewById(R.id.album_name);
            viewHolder.albumChecked = (ImageView) convertView.findViewById(R.id.album_checked);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (itemClickListener != null) {
            // Stored under the gallery_pic id key so it does not overwrite the ViewHolder tag. The
            // shared listener reads the clicked row's position with getTag(R.id.gallery_pic). It
            // is set on every bind because a recycled view may last have shown another position.
            convertView.setTag(R.id.gallery_pic, position);
            convertView.setOnClickListener(itemClickListener);
        }

        ImageBucket bucket = mImageBucketList.get(position);
        if (bucket != null) {
            String bucketName = bucket.getBucketName();
            viewHolder.albumName.setText(bucketName);
            int count = bucket.getCount();
            // The number is concatenated before the resource string, for example 12 followed by
            // the suffix text.
            viewHolder.albumNum.setText(count + mContext.getString(R.string.mp_gallery_no_photo_res));

            // Both branches set visibility, because a recycled row may still carry the previous
            // row's check state. With currentIndex 2, only position 2 shows the check.
            if (currentIndex == position) {
                viewHolder.albumChecked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.albumChecked.setVisibility(View.GONE);
            }

            List<ImageItem> imagelist = bucket.getImageList();
            // The cover is the first image's path. The placeholder and error images are set before
            // the URL so they apply to this load.
            if (imagelist != null && imagelist.size() > 0) {
                String path = imagelist.get(0).getImagePath();
                viewHolder.albumPic.setPlaceHoldImageResId(defaultImageResId);
                viewHolder.albumPic.setErrorImageResId(defaultImageResId);
                viewHolder.albumPic.setImageUrl(path);
            } else {
                viewHolder.albumPic.setPlaceHoldImageResId(defaultImageResId);
                viewHolder.albumPic.setErrorImageResId(defaultImageResId);
                // An empty album loads an empty URL with the default drawable, which replaces any
                // cover a recycled row was showing.
                viewHolder.albumPic.setImageUrl("");
            }
        }

        return convertView;
    }

    public class ViewHolder {
        TUrlImageView albumPic;
        TextView albumNum;
        TextView albumName;
        ImageView albumChecked;
    }
}
