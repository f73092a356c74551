/*
 * Singleton that reads conversations from the message SDK services of the logged-in account and
 * pushes them to registered ConversationListeners per channel type (imba, im_bc, im_cc), giving
 * each listener its own copy. Every list or delete call first runs checkImbaService. That call
 * picks up the current account's services and, the first time it sees each services instance,
 * registers one ConversationEventListener per channel with this manager. BC lists also merge in
 * the account's cached conversations, keep only those the BC whitelist passes, and store the
 * result for getBCConversations. Registering and removing message listeners, and deleting
 * messages, use whatever services the last check found.
 */
package com.taobao.homeai.message.engine;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.adviser.AdviserManager;
import com.taobao.homeai.message.adviser.ImDecoAdviser;
import com.taobao.homeai.message.engine.extension.biz.BCWhiteListManager;
import com.taobao.homeai.message.util.MsgLogUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import android.text.TextUtils;

import app.support.ChatActionHandler;
import app.support.ConversationEventListener;
import app.support.ConversationListener;
import app.support.MessageService2;
import com.taobao.homeai.event.MessageEvent;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息引擎：持有当前账号可见的 BC 会话列表
 */
public class ImManager {

    /**
     * 应用是否在前台，由页面生命周期更新
     */
    public static volatile boolean isForeground = true;

    /**
     * Created lazily by create under the class lock.
     */
    private static ImManager instance;

    /**
     * Last whitelist-filtered BC list; every read and write synchronizes on the list itself, and
     * readers get copies.
     */
    private final List<Conversation> bcConversations = new ArrayList<>();

    /**
     * 当前账号的消息 SDK 服务（会话、消息），由 checkImbaService 取得；未登录时为 null
     */
    public MessageSdkServices mIMBAConversationService;

    /**
     * 已注册过会话监听的账号服务，切回旧账号时不再重复注册
     */
    private final Set<MessageSdkServices> listenedServices = new HashSet<>();

    public static synchronized ImManager create() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    private ImManager() {
    }

    /**
     * 聊天页（IHomeChatLayer）的扩展业务（设计顾问、装修管家），按顺序处理聊天的开始、标题栏、事件和释放
     */
    private final List<ChatActionHandler> imChatExtends = new ArrayList<ChatActionHandler>(Arrays.asList(new AdviserManager(), new ImDecoAdviser()));

    public List<ChatActionHandler> getImChatExtends() {
        return imChatExtends;
    }

    /**
     * 会话列表的监听者（消息页的 adapter），按渠道收到会话
     */
    private final List<ConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    public void addConversationListener(ConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationListener(ConversationListener listener) {
        conversationListeners.remove(listener);
    }

    /**
     * 重新列出 BC 会话：取当前账号的 BC 会话和已知的会话，按白名单过滤后保存并通知监听者；
     * 白名单还没从服务端取到时，取到后再列一次
     */
    public void listBCConversation() {
        // Lists at once with the whitelist as it stands, then, while the whitelist is not yet
        // loaded, fetches it and lists again when it arrives, so listeners may be notified twice.
        notifyBCConversations();
        if (!BCWhiteListManager.getInstance().isWhiteListLoaded()) {
            BCWhiteListManager.getInstance().fetchWhiteList(new BCWhiteListManager.WhiteListListener() {
                @Override
                public void onComplete() {
                    notifyBCConversations();
                }
            });
        }
    }

    private void notifyBCConversations() {
        // The cached conversations are added into this list, so it must be modifiable; when there
        // is no service it is a fresh empty ArrayList.
        List<Conversation> all = listConversations("im_bc");
        String identifier = TaoIdentifierProvider.getIdentifier(LoginHelper.getInstance().getUserId());
        for (Conversation cached : ConversationCacheManager.getInstance(identifier).getConversations()) {
            // Adds cached conversations only when their code is absent from the SDK list. For
            // example, SDK {A, B} plus cache {A, C} gives {A, B, C}. TextUtils.equals also matches
            // two null codes.
            if (findByCode(all, cached.getConversationCode()) == null) {
                all.add(cached);
            }
        }
        List<Conversation> visible = new ArrayList<>();
        for (Conversation conversation : all) {
            if (BCWhiteListManager.getInstance().filterConversation(conversation)) {
                visible.add(conversation);
            }
        }
        // Clears and refills under the lock, so getBCConversations never sees a half-built list.
        synchronized (bcConversations) {
            bcConversations.clear();
            bcConversations.addAll(visible);
        }
        MsgLogUtil.logErrorWithFlag(MsgLogUtil.typeBc, "listBCConversation " + visible.size(), false);
        // Listeners receive only the whitelisted conversations, the same set stored above.
        notifyConversations("im_bc", visible);
    }

    /**
     * 列出 CC 会话
     */
    public void listCCConversation() {
        notifyConversations("im_cc", listConversations("im_cc"));
    }

    /**
     * 列出通知（imba）会话
     */
    public void listNoticeConversation() {
        notifyConversations("imba", listConversations("imba"));
    }

    /**
     * Deletes through the SDK, then relists so listeners see the list without it.
     */
    public void deleteBCConversation(Conversation conversation) {
        deleteConversation(conversation);
        listBCConversation();
    }

    public void deleteCCConversation(Conversation conversation) {
        deleteConversation(conversation);
        listCCConversation();
    }

    /**
     * Checks first so the deletion goes to the current account; while logged out with no service
     * yet found, nothing is deleted.
     */
    private void deleteConversation(Conversation conversation) {
        checkImbaService();
        if (mIMBAConversationService != null) {
            mIMBAConversationService.getConversationService().deleteConversation(conversation.getConversationCode());
        }
    }

    /**
     * Returns an empty list rather than null when no service has been found.
     */
    private List<Conversation> listConversations(String channelType) {
        checkImbaService();
        if (mIMBAConversationService == null) {
            return new ArrayList<>();
        }
        return mIMBAConversationService.getConversationService().listConversations(channelType);
    }

    private static Conversation findByCode(List<Conversation> list, String code) {
        for (Conversation conversation : list) {
            if (TextUtils.equals(conversation.getConversationCode(), code)) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * Each listener gets a fresh copy, so one listener changing its list cannot affect another.
     * The copy-on-write list lets listeners be added or removed while this loop runs.
     */
    private void notifyConversations(String channelType, List<Conversation> conversations) {
        for (ConversationListener listener : conversationListeners) {
            listener.onConversations(channelType, new ArrayList<>(conversations));
        }
    }

    /**
     * 会话事件的数据源：SDK 报来会话变化后，按监听者所看的渠道重新列出会话
     */
    public ImManager getDataSource() {
        return this;
    }

    /**
     * The reported list is not used; the channel is read again from the SDK.
     */
    public void updateConversations(String channelType, List<Conversation> conversations) {
        relistConversations(channelType);
    }

    public void deleteConversations(String channelType, List<NtfConversationDelete> deleted) {
        relistConversations(channelType);
    }

    /**
     * BC goes through listBCConversation so the cache merge and the whitelist filter apply; other
     * channels are listed straight from the SDK.
     */
    private void relistConversations(String channelType) {
        if ("im_bc".equals(channelType)) {
            listBCConversation();
        } else {
            notifyConversations(channelType, listConversations(channelType));
        }
    }

    public List<Conversation> getBCConversations() {
        synchronized (bcConversations) {
            return new ArrayList<>(bcConversations);
        }
    }

    /**
     * 取当前登录账号的消息 SDK 服务；未登录时保持 null。初次取得时按渠道监听会话变化（ConversationEventListener）
     */
    public synchronized void checkImbaService() {
        String userId = LoginHelper.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            MessageSdkServices services = MessageSdkServices.getInstance(userId);
            if (listenedServices.add(services)) {
                for (String channelType : new String[]{"imba", "im_bc", "im_cc"}) {
                    services.getConversationService().addEventListener(channelType, new ConversationEventListener(this, channelType));
                }
            }
            mIMBAConversationService = services;
        }
    }

    /**
     * Has no effect until checkImbaService has found a service.
     */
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
        // Reports the SDK-error state at once when no service has been found; callback must be
        // non-null.
        if (mIMBAConversationService == null) {
            callback.onResult(MessageService2.STATE_SDK_ERR, null);
            return;
        }
        // onData is ignored; only completion or error decides the reported state.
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
