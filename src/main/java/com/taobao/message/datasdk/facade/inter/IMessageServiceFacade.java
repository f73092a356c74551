package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;
import java.util.Map;

/**
 * Message operations of one identity's data services.
 */
public interface IMessageServiceFacade {

    /**
     * Up to count messages of the conversation that the filter keeps, before or after the cursor.
     */
    void listMessageByFilter(String conversationCode, MessageFilter filter, Message cursor, int count, FetchType fetchType,
                             Map<String, Object> extInfo, DataCallback<MessageResult> dataCallback);

    /**
     * Writes each update's values into its message; the callback may be null.
     */
    void updateMessage(List<MessageUpdateData> updateDataList, Map<String, Object> extInfo, DataCallback<Boolean> dataCallback);

    /**
     * Sends each model into its conversation; the callback, which may be null, gets the messages sent.
     */
    void sendMessages(List<SendMessageModel> sendMessageModels, Map<String, Object> extInfo, DataCallback<List<Message>> dataCallback);
}
