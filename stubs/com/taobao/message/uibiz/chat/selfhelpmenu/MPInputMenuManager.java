// Stand-in for the chat kit's self-help input menu manager: no menu service answers here, so a preload fetches
// nothing and a chat shows no self-help menu.
package com.taobao.message.uibiz.chat.selfhelpmenu;

public class MPInputMenuManager {
    private static final MPInputMenuManager INSTANCE = new MPInputMenuManager();

    public static MPInputMenuManager getInstance() {
        return INSTANCE;
    }

    public void preload(String identifier, String type, String queryKey) {
    }
}
