package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.List;
import java.util.Map;

/**
 * Conversation operations of one identity's data services.
 */
public interface IConversationServiceFacade {

    /**
     * Writes each update's values into its conversation; the callback gets the updates done.
     */
    void updateConversationByCcodes(List<ConversationUpdateWithCCode> updates, Map<String, Object> extInfo,
                                    DataCallback<List<ConversationUpdateWithCCode>> dataCallback);

    /**
     * Deletes the conversations with these codes; the callback gets whether each was deleted, by code.
     */
    void deleteConversationByCcodes(List<String> ccodes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> dataCallback);
}
