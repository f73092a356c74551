// Stand-in for the message chat kit's official card holder: the card's root view, its parts looked up on each bind.
package com.taobao.message.chat.component.messageflow.view.extend.official.common.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OfficialMessageViewHolder extends RecyclerView.ViewHolder {
    public View view;

    public OfficialMessageViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
