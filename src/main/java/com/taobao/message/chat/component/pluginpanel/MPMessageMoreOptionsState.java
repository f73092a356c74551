package com.taobao.message.chat.component.pluginpanel;

import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

/**
 * The multi-select bar's items, and whether they can be used.
 */
public class MPMessageMoreOptionsState extends BaseState {
    public boolean optionsEnable;
    public List<MPMessageMoreOptionsItem> itemList;
}
