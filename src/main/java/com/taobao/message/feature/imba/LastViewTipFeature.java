/*
 * Adds one "last viewed here" hint to the chat feed, just before the first unread message. On
 * mount it waits for the component with id DefaultFeedComponent, keeps a reference to it and
 * registers a list callback. Each inserted range is checked, and the first unread message in it
 * supplies the times for the hint. A flag limits the insertion to once per feature instance, and
 * nothing is inserted until the feed has been found.
 */
package com.taobao.message.feature.imba;

import android.support.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ListComponent;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.kit.util.ObservableList;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

@ExportExtension
public class LastViewTipFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.official."+"lastViewTip";

    /**
     * Set by the subscription in componentWillMount; insertLastViewTipMessage does nothing while
     * it is null.
     */
    private MessageFlowComponent mMessageFlow;

    /**
     * whether the last-viewed tip has already been inserted
     */
    private boolean isShowLastViewFlag = false;

    public LastViewTipFeature(){
    }

    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);

        // The subscription is kept in mDisposables along with the feature's other subscriptions.
        mDisposables.add(observeComponentById("DefaultFeedComponent", MessageFlowComponent.class)
                .subscribe(component1 -> {
                    mMessageFlow = component1;
                    component1.addOnListChangedCallback(new ListComponent.OnListChangedCallback<MessageVO>() {
                        @Override
                        public void onItemRangeInserted(ObservableList<MessageVO> observableList, int i, int i1) {
                            super.onItemRangeInserted(observableList, i, i1);
                            checkInsertLastViewTipMessage(observableList, i, i1);
                        }
                    });
                }));
    }


    /**
     * Checks whether the last-viewed tip should be inserted for newly appended messages
     */
    final void checkInsertLastViewTipMessage(List<MessageVO> messageVOS, int i, int count) {
        // Only a range that ends at the end of the list is checked, so only messages appended at
        // the tail count; e.g. with 10 items, i=7 and count=3 passes, but i=2 and count=3 returns
        // here.
        if (messageVOS == null || messageVOS.isEmpty() || messageVOS.size() != i + count) {
            return;
        }
        boolean hasUnread = false;
        MessageVO unreadMessageVO = null;
        for (int j = 0; j < count; j++) {
            MessageVO messageVO = messageVOS.get(i + j);
            // A readStatus of 0 counts as unread; the loop stops at the first such message, so the
            // hint goes before the earliest unread message in the batch.
            if (messageVO != null && messageVO.readStatus == 0) {
                hasUnread = true;
                unreadMessageVO = messageVO;
                break;
            }
        }
        if (hasUnread && unreadMessageVO != null) {
            // The origin message is cast to Message so its sort time and send time can be read.
            Message miiMessage = (Message) unreadMessageVO.originMessage;
            if (miiMessage != null) {
                insertLastViewTipMessage(miiMessage.getSortTimeMicrosecond(), miiMessage.getSendTime());
            }
        }
    }

    /**
     * Inserts the "上次看到这里" hint just before the first unread message
     */
    private void insertLastViewTipMessage(long sortTime, long sendTime) {
        if (mMessageFlow == null) {
            return;
        }
        // A zero sort time returns before the flag is set, so a later batch can still insert the
        // hint.
        if (sortTime == 0) {
            return;
        }
        if (isShowLastViewFlag) {
            return;
        }
        // The flag is set before inserting and never cleared, so later unread batches do not add a
        // second hint.
        isShowLastViewFlag = true;

        String lastViewTipDesc = "上次看到这里";

        // The hint's send time and sort time are each one less than the unread message's, so it
        // sorts directly before that message; e.g. a sort time of 5000 gives the hint 4999.
        Message msg = NewMessageBuilder.createLastViewHintMessage(lastViewTipDesc, sendTime - 1, mConversation.getConversationCode());
        msg.setSortTimeMicrosecond(sortTime - 1);
        // insert
        mMessageFlow.sendOldMemoryMessage(msg);
    }



    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
