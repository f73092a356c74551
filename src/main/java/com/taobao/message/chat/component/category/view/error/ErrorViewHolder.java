/*
 * Holds the views of one error row in a RecyclerView list, looking up the title and content text
 * views once when the holder is built.
 */
package com.taobao.message.chat.component.category.view.error;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ErrorViewHolder extends RecyclerView.ViewHolder{
    public View mRootView;
    public TextView mTitleView;
    public TextView mContentView;

    public ErrorViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mTitleView = mRootView.findViewById(R.id.error_title_tv);
        mContentView = mRootView.findViewById(R.id.error_content_tv);
    }
}
