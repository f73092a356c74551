package com.taobao.homeai.message.engine;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.engine.extension.biz.BCWhiteListManager;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息引擎：持有当前账号可见的 BC 会话列表
 */
public class ImManager {

    /**
     * 应用是否在前台，由页面生命周期更新
     */
    public static volatile boolean isForeground = true;

    private static ImManager instance;

    private final List<Conversation> bcConversations = new ArrayList<>();

    public static synchronized ImManager create() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    private ImManager() {
    }

    /**
     * 重新列出 BC 会话：取当前账号已知的会话，按白名单过滤后保存
     */
    public void listBCConversation() {
        String identifier = TaoIdentifierProvider.getIdentifier(LoginHelper.getInstance().getUserId());
        List<Conversation> visible = new ArrayList<>();
        for (Conversation conversation : ConversationCacheManager.getInstance(identifier).getConversations()) {
            if (BCWhiteListManager.getInstance().filterConversation(conversation)) {
                visible.add(conversation);
            }
        }
        synchronized (bcConversations) {
            bcConversations.clear();
            bcConversations.addAll(visible);
        }
        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "listBCConversation " + visible.size(), false);
    }

    public List<Conversation> getBCConversations() {
        synchronized (bcConversations) {
            return new ArrayList<>(bcConversations);
        }
    }
}
