/*
 * Grid adapter for the picker. It shows its own copy of the item list, with check marks taken from
 * the shared selection list it was given. A tap on a check runs toggle, which either removes the
 * item or applies the count and size limits before adding it, then redraws and tells the listener.
 * changeSendOrigin checks the chosen pictures before originals are switched on. The image size
 * limit applies only while originals are offered or sending them is on.
 */
package com.taobao.message.ui.biz.mediapick.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: each picture with a check box. Checking adds it to the shared selection, up to the most
 * allowed (then the given toast); a picture over the size limit (a video over its own) is refused, unless original
 * pictures are not offered, when the sender shrinks them.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mMaxCount;
    private final long mMaxVideoSize;
    private final long mMaxImageSize;
    private final boolean mEnableOriginal;
    private final int mDefaultImageResId;
    private final String mMaxToast;
    /**
     * Owned by the caller and changed in place, so the caller sees each add and remove; contains
     * and remove go by ImageItem's equals.
     */
    private final ArrayList<ImageItem> mSelected;
    private List<ImageItem> mItems = new ArrayList<>();
    private OnCheckChangedListener mListener;
    /**
     * Whether sending originals is on; changed only through changeSendOrigin.
     */
    private boolean mSendOrigin;

    public GalleryAdapter(Context context, int maxCount, long maxVideoSize, long maxImageSize, boolean enableOriginal,
                          int defaultImageResId, String maxToast, ArrayList<ImageItem> selected) {
        mContext = context;
        mMaxCount = maxCount;
        mMaxVideoSize = maxVideoSize;
        mMaxImageSize = maxImageSize;
        mEnableOriginal = enableOriginal;
        mDefaultImageResId = defaultImageResId;
        mMaxToast = maxToast;
        mSelected = selected;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        mListener = listener;
    }

    public void updateDataAndNotify(List<ImageItem> items) {
        // The list is copied, so later changes to the caller's list stay off the grid until the
        // next call.
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /** Turns sending originals on or off; on is refused while a selected picture is over the size limit. */
    public boolean changeSendOrigin(boolean sendOrigin) {
        if (sendOrigin) {
            // Videos are skipped here, as their own limit is checked when they are picked.
            for (ImageItem item : mSelected) {
                if (item.getType() != 1 && item.getSize() > mMaxImageSize) {
                    Toast.makeText(mContext, R.string.picker_image_too_large, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // Turning originals off is always accepted.
        mSendOrigin = sendOrigin;
        return true;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_pick_item, parent, false);
        }
        final ImageItem item = mItems.get(position);
        TUrlImageView image = (TUrlImageView) convertView.findViewById(R.id.gallery_pick_image);
        // Reset to the placeholder before the new path is set, since convertView may be a recycled
        // cell still showing another item.
        image.setImageResource(mDefaultImageResId);
        image.setImageUrl(item.getImagePath());
        ImageView check = (ImageView) convertView.findViewById(R.id.gallery_pick_check);
        check.setImageResource(mSelected.contains(item) ? R.drawable.picture_original_checked
                : R.drawable.picture_original_checkbox);
        // A new listener on each bind ties the tap to this position's item, even in a recycled
        // cell.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return convertView;
    }

    private void toggle(ImageItem item) {
        // A successful remove means the item was chosen, and un-choosing needs no checks.
        if (!mSelected.remove(item)) {
            // Count is checked before size: with 9 chosen of a maximum of 9, a tenth gets the
            // count toast whatever its size.
            if (mSelected.size() >= mMaxCount) {
                Toast.makeText(mContext, mMaxToast, Toast.LENGTH_SHORT).show();
                return;
            }
            boolean video = item.getType() == 1;
            // A 12 MB picture against a 10 MB limit is refused only when originals are offered or
            // sending them is on; a video is always held to the video limit.
            boolean tooLarge = video ? item.getSize() > mMaxVideoSize
                    : (mEnableOriginal || mSendOrigin) && item.getSize() > mMaxImageSize;
            if (tooLarge) {
                Toast.makeText(mContext, R.string.picker_image_too_large, Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(item);
        }
        // Redraws so the check marks follow the selection.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.OnCheckChanged();
        }
    }
}
