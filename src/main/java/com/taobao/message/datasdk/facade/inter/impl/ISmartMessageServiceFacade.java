package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

/**
 * Smart messages of one identity: stored messages held back until their time window, then made real messages.
 */
public interface ISmartMessageServiceFacade {

    void listCandidateDAIMessage(long pullTime, int pageSize, DataCallback<List<Message>> callback);

    void effectMessage(String ccode, MsgCode msgCode, DataCallback<Boolean> callback);

    void removeMessage(String ccode, MsgCode msgCode, DataCallback<Boolean> callback);

    void clearInvalidMessage();

    void onPushArriveMessage(List<Message> messageList);

    void addEventListener(EventListener eventListener);

    void removeEventListener(EventListener eventListener);
}
