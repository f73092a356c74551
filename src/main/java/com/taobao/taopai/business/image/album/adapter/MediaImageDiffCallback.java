/*
 * Tells DiffUtil how two image lists line up: items match by id and count as unchanged only when
 * their paths are equal. A null or empty list is treated as size zero.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.text.TextUtils;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.CollectionUtil2;

import java.util.List;

import android.support.v7.util.DiffUtil;

public class MediaImageDiffCallback extends DiffUtil.Callback {

    private List<MediaImage> newList;
    private List<MediaImage> oldList;

    /**
     * Argument order is the new list, then the old list.
     */
    public MediaImageDiffCallback(List<MediaImage> newList, List<MediaImage> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return CollectionUtil2.isEmpty(oldList) ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return CollectionUtil2.isEmpty(newList) ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newMediaImage = newList.get(newItemPosition);
        MediaImage oldMediaImage = oldList.get(oldItemPosition);
        // Identity is the id alone; a changed path with the same id is reported as a content
        // change, not as a new item.
        return newMediaImage.getId() == oldMediaImage.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newMediaImage = newList.get(newItemPosition);
        MediaImage oldMediaImage = oldList.get(oldItemPosition);

        // Any null image or empty path makes the contents differ, so DiffUtil rebinds that cell
        // instead of treating it as unchanged.
        if (newMediaImage != null && oldMediaImage != null) {
            String newPath = newMediaImage.getPath();
            String oldPath = oldMediaImage.getPath();

            if (!TextUtils.isEmpty(newPath) && !TextUtils.isEmpty(oldPath)) {
                return newPath.equals(oldPath);
            }
        }

        return false;
    }
}
