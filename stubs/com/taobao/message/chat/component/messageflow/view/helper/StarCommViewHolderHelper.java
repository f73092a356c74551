// Stand-in for the message chat kit's like and comment strip under a group message: this app's message data carries no like or comment counts, so the strip stays hidden; its events would go to the dispatch parent.
package com.taobao.message.chat.component.messageflow.view.helper;

import android.view.View;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageViewHolder;
import com.taobao.message.container.common.event.EventProcessor;

public class StarCommViewHolderHelper extends EventProcessor {

    public void render(MessageVO messageVO, MessageViewHolder holder) {
        hide(holder);
    }

    public void hide(MessageViewHolder holder) {
        if (holder.vgStarAndComm != null) {
            holder.vgStarAndComm.setVisibility(View.GONE);
        }
    }
}
