package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.List;
import java.util.Map;

/**
 * Message operations of one identity's data services.
 */
public interface IMessageServiceFacade {

    /**
     * Writes each update's values into its message; the callback may be null.
     */
    void updateMessage(List<MessageUpdateData> updateDataList, Map<String, Object> extInfo, DataCallback<Boolean> dataCallback);
}
