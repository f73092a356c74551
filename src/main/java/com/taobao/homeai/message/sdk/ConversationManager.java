/*
 * Singleton entry point for the message page's conversation list. It creates the ImManager
 * singleton and keeps at most one ConversationAdapter registered as that manager's conversation
 * listener. Page show and hide are forwarded to that adapter, and listAllConversation asks the
 * manager for the notice, BC and CC lists, which reach the adapter through the listener.
 */
package com.taobao.homeai.message.sdk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.taobao.homeai.message.engine.ImManager;

import app.support.ConversationAdapter;
import app.support.ConversationManager2;

/**
 * 会话管理：消息页的会话列表入口，创建时同时创建消息引擎
 */
public class ConversationManager implements ConversationManager2 {

    private static ConversationManager instance;

    private final ImManager imManager;

    /**
     * 当前消息页的列表 adapter，页面销毁时释放
     */
    private ConversationAdapter adapter;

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
     * 列出全部会话：通知、BC、CC
     */
    @Override
    public void listAllConversation() {
        imManager.listNoticeConversation();
        imManager.listBCConversation();
        imManager.listCCConversation();
    }

    /**
     * 每个消息页一个 adapter，收到的会话交给它展示
     */
    @Override
    public RecyclerView.Adapter getAdapter(Context context) {
        // Unregisters any previous adapter first, so a page opened again leaves a single adapter
        // receiving conversations.
        onPageDestroy();
        adapter = new ConversationAdapter(context);
        imManager.addConversationListener(adapter);
        return adapter;
    }

    @Override
    public void onPageShow(boolean showTbLogin) {
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void onPageHide() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * Also called by getAdapter. Afterwards, show and hide do nothing until a new adapter is made.
     */
    public void onPageDestroy() {
        if (adapter != null) {
            imManager.removeConversationListener(adapter);
            adapter = null;
        }
    }
}
