package com.taobao.homeai.message.sdk;

import com.taobao.homeai.message.engine.ImManager;

/**
 * 会话管理：消息页的会话列表入口，创建时同时创建消息引擎
 */
public class ConversationManager {

    private static ConversationManager instance;

    private final ImManager imManager;

    public static synchronized ConversationManager create() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    private ConversationManager() {
        imManager = ImManager.create();
    }

    /**
     * 列出全部会话
     */
    public void listAllConversation() {
        imManager.listBCConversation();
    }
}
