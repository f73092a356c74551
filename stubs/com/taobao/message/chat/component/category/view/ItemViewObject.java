// Stand-in for the conversation list's row data: the row's values by key (view.imageUrl, view.actionUrl, ...).
package com.taobao.message.chat.component.category.view;

import java.util.HashMap;
import java.util.Map;

public class ItemViewObject {
    public Map<String, Object> data = new HashMap<>();
}
