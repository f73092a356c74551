// Stand-in for the message chat kit's message view helper: a tap on an item raises the card click (event.message.msgflow.cardClick) and a long press MPMMIEventBubbleLongPress, each with the item's message (its tag), through the message view.
package com.taobao.message.chat.component.messageflow;

import android.view.View;

import com.taobao.message.container.common.event.BubbleEvent;

public class MessageViewHelper {
    private final BizMessageView<?, ?> messageView;

    public MessageViewHelper(BizMessageView<?, ?> messageView) {
        this.messageView = messageView;
    }

    public void initEventListener(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageView.dispatch(new BubbleEvent<>("event.message.msgflow.cardClick", v.getTag()));
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                messageView.dispatch(new BubbleEvent<>("MPMMIEventBubbleLongPress", v.getTag()));
                return true;
            }
        });
    }
}
