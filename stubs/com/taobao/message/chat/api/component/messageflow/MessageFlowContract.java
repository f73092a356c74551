// Stand-in for the message chat kit's message flow contract.
package com.taobao.message.chat.api.component.messageflow;

import android.view.View;

import java.util.List;

public interface MessageFlowContract {
    interface IMessageFlow {
        View getUIView();

        /** Reloads the shown page from local data; false when there was none to reload. */
        boolean smartReload();

        void scrollToBottom();
    }

    interface Interface {
        /** The messages picked in multi-select. */
        List<Object> getSelectedMessages();

        /** The shown messages, in the flow's order. */
        List<com.taobao.message.chat.component.messageflow.data.MessageVO> getMessageVOList();

        /** Draws the shown messages from position on again. */
        void notifyItemRangeChanged(int position, int count, Object payload);

        /** Whether a tap on a message picks it rather than acting on it. */
        boolean isMultiChoiceMode();

        /** Picks or unpicks the message in multi-select. */
        void selectedMessage(com.taobao.message.chat.component.messageflow.data.MessageVO messageVO, boolean selected);

        /** Whether send times show above messages that came a while after the one before. */
        boolean isEnableMergeTimeInterval();

        /** Whether the send time shows plain, without its own background. */
        boolean isEnableImmersiveSendTime();

        /** Whether each message shows its send time beside it, in place of its read mark. */
        boolean getShowTimeFlag();
    }

    class Props {
        private List<?> moreOptionsItems;
        private int bizType;
        private int itemGap;

        public Props() {
        }

        public Props(int bizType) {
            this.bizType = bizType;
        }

        public int getBizType() {
            return bizType;
        }

        /** The space above and below each message row, in pixels. */
        public int getItemGap() {
            return itemGap;
        }

        /** The multi-select bar's items. */
        @SuppressWarnings("unchecked")
        public <T> List<T> getMoreOptionsItems() {
            return (List<T>) moreOptionsItems;
        }
    }
}
