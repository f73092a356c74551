// Stand-in for the chat kit's chat background manager: no config service answers here, so a preload fetches
// nothing and a chat keeps its default background.
package com.taobao.message.uibiz.chat.chatbg;

public class MPChatBackgroundManager {
    private static final MPChatBackgroundManager INSTANCE = new MPChatBackgroundManager();

    public static MPChatBackgroundManager getInstance() {
        return INSTANCE;
    }

    public void preload(String identifier, String type, String targetId) {
    }
}
