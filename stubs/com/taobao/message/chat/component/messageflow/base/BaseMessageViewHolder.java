// Stand-in for the message chat kit's item holder: the row of one message, a content area that holds the message view's own content holder.
package com.taobao.message.chat.component.messageflow.base;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

public class BaseMessageViewHolder<VH extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {
    private final RelativeLayout contentView;
    private VH innerContentVH;

    public BaseMessageViewHolder(RelativeLayout contentView) {
        super(contentView);
        this.contentView = contentView;
    }

    public RelativeLayout getContentView() {
        return contentView;
    }

    /** The content holder; its view joins the content area. */
    public void setInnerContentVH(VH innerContentVH) {
        this.innerContentVH = innerContentVH;
        contentView.addView(innerContentVH.itemView);
    }

    public VH getInnerContentVH() {
        return innerContentVH;
    }
}
