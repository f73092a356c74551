package com.taobao.message.chat.component.pluginpanel;

import java.util.List;

/**
 * The multi-select bar's items, as shown and as replaced.
 */
public interface IMessageMoreOption {
    void refresh(List<MPMessageMoreOptionsItem> data);

    List<MPMessageMoreOptionsItem> getMessageMoreOptionsItem();
}
