package com.taobao.homeai.message.engine;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.engine.extension.biz.BCWhiteListManager;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import android.text.TextUtils;

import app.support.MessageService2;
import com.taobao.homeai.event.MessageEvent;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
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

    /**
     * 当前账号的消息 SDK 服务（会话、消息），由 checkImbaService 取得；未登录时为 null
     */
    public MessageSdkServices mIMBAConversationService;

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

    /**
     * 取当前登录账号的消息 SDK 服务；未登录时保持 null
     */
    public void checkImbaService() {
        String userId = LoginHelper.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            mIMBAConversationService = MessageSdkServices.getInstance(userId);
        }
    }

    public void registImbaMsgEventListener(MessageService.EventListener listener) {
        if (mIMBAConversationService != null) {
            mIMBAConversationService.getMessageService().addEventListener(listener);
        }
    }

    public void unregistImbaMsgEventListener(MessageService.EventListener listener) {
        if (mIMBAConversationService != null) {
            mIMBAConversationService.getMessageService().removeEventListener(listener);
        }
    }

    /**
     * 删除一条消息：结果 2 为成功，3 为失败
     */
    public void removeMessageItem(String msgId, String clientId, final MessageService2.ResultCallback<MessageEvent> callback) {
        if (mIMBAConversationService == null) {
            callback.onResult(MessageService2.STATE_SDK_ERR, null);
            return;
        }
        mIMBAConversationService.getMessageService().deleteMessage(msgId, clientId, new DataCallback() {
            @Override
            public void onData(Object data) {
            }

            @Override
            public void onComplete() {
                callback.onResult(MessageService2.STATE_ON_SUC, null);
            }

            @Override
            public void onError(String code, String message, Object data) {
                callback.onResult(MessageService2.STATE_ON_ERR, null);
            }
        });
    }

    /**
     * 会话标记已读
     */
    public void markReadIMBA(String conversationCode, String bizType, int unreadCount, int messageCount) {
        if (mIMBAConversationService != null) {
            mIMBAConversationService.getConversationService().markRead(conversationCode);
        }
    }
}
