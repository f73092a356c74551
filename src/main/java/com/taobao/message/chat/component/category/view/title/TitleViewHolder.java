/*
 * Holds the root, icon and title views of one category title row, found once at construction; the
 * root is kept so bindView can also look up the border views.
 */
package com.taobao.message.chat.component.category.view.title;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TitleViewHolder extends RecyclerView.ViewHolder{
    public View mRootView;
    public TUrlImageView mIconView;
    public TextView mTitleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mIconView = mRootView.findViewById(R.id.category_icon);
        mTitleView = mRootView.findViewById(R.id.category_title);
    }
}
