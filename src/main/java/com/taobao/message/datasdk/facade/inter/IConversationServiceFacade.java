package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;
import java.util.Map;

/**
 * Conversation operations of one identity's data services.
 */
public interface IConversationServiceFacade {

    /**
     * Deletes the conversations with these codes; the callback gets whether each was deleted, by code.
     */
    void deleteConversationByCcodes(List<String> ccodes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> dataCallback);
}
