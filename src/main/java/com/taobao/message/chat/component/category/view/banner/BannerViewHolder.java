/*
 * Holds the single image view of a banner list row, looked up once from the row view so binding
 * code can set its image URL directly.
 */
package com.taobao.message.chat.component.category.view.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class BannerViewHolder extends RecyclerView.ViewHolder{
    public TUrlImageView mImageView;

    public BannerViewHolder(View itemView) {
        super(itemView);

        mImageView = itemView.findViewById(R.id.icon);
    }
}
