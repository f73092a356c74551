/*
 * A single shared instance is bound by init to one target and one user, and registers itself as an
 * event listener on that identity's message service. recycle unregisters it and drops the listener
 * and the user. Each batch of arriving messages is scanned in order, and the words of a peer's
 * text are tested against the item-url rules.
 */
package com.taobao.message.ui.biz.videochat.vchat.presenter;

import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

/**
 * The goods a peer shares during a video call: an item link in a message from the peer (matched by the item-url
 * rules) is told to the listener, with the message's text as its title.
 */
public class VideoChatGoodsPresenter implements MessageService.EventListener {
    /**
     * Shared item-url matcher; isTaobaoItemUrl is given the application context for each word it
     * tests.
     */
    public static final TaobaoItemUrlMatch sTaobaoItemUrlMatch = TaobaoItemUrlMatch.getInstance();
    private static final VideoChatGoodsPresenter INSTANCE = new VideoChatGoodsPresenter();

    private String mTargetId;
    private UserContext mUserContext;
    private VideoChatGoodsListener mListener;

    public static VideoChatGoodsPresenter getInstance() {
        return INSTANCE;
    }

    public void init(String targetId, UserContext userContext, VideoChatGoodsListener listener) {
        // Unregisters from the previous identity's message service first, so binding to another
        // user does not leave the instance listening on the old one.
        recycle();
        mTargetId = targetId;
        mUserContext = userContext;
        mListener = listener;
        MessageSdkServices.getInstance(userContext.getIdentifier()).getMessageService().addEventListener(this);
    }

    /**
     * mTargetId is kept, but with mUserContext null, onMessageArrive treats no message as coming
     * from the peer.
     */
    public void recycle() {
        if (mUserContext != null) {
            MessageSdkServices.getInstance(mUserContext.getIdentifier()).getMessageService().removeEventListener(this);
        }
        mListener = null;
        mUserContext = null;
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        for (Message message : list) {
            Object text = message.getOriginalData().get("text");
            // A message is from the peer when the sender's target id equals the bound target and
            // is not the user's own identifier. A null sender or an unbound presenter fails this
            // test.
            boolean fromPeer = message.getSender() != null && mUserContext != null
                    && !mUserContext.getIdentifier().equals(message.getSender().getTargetId())
                    && mTargetId != null && mTargetId.equals(message.getSender().getTargetId());
            if (mListener == null || !fromPeer || !(text instanceof String)) {
                continue;
            }
            // The text is split on runs of whitespace, so "see  this item" gives see, this and
            // item, each tested in order.
            for (String word : ((String) text).split("\\s+")) {
                if (sTaobaoItemUrlMatch.isTaobaoItemUrl(word, Utils.getApplication())) {
                    // The whole text becomes the title, the price and picture are empty, and the
                    // matched word is passed as the item url.
                    mListener.onGoodsUpdate((String) text, "", "", word);
                    // Returns rather than breaks: the first match ends the whole batch, so later
                    // messages in the list are not tested.
                    return;
                }
            }
        }
    }

    /**
     * Other message events are ignored.
     */
    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
    }
}
