// Stand-in for the message kit's page sizes: a chat page loads 20 messages, whatever the biz type.
package com.taobao.message.chat.component.messageflow.preload;

public class PageSizeHelper {
    private static final PageSizeHelper INSTANCE = new PageSizeHelper();

    public static PageSizeHelper getInstance() {
        return INSTANCE;
    }

    public int getChatPageSize(String bizType) {
        return 20;
    }
}
