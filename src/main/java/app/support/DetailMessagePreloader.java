/*
 * Preloads the messages of a chat conversation from an Intent's extras. preloadFromDetail checks
 * login and extras, builds a conversation identifier from the target user id and looks it up in
 * the conversation cache. It then asks that conversation's data provider to fetch a page of older
 * messages and stores the provider in a static map keyed by the identifier. Last it calls
 * ChatPagePreloader for menu and background data.
 */
package app.support;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.preload.PageSizeHelper;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chatparser.WXConstantsOut;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DetailMessagePreloader {
    /**
     * This class only adds entries; there is one key per conversation identifier, so preloading
     * the same conversation again replaces its provider.
     */
    public static Map<ConversationIdentifier, MessageDataProvider> messageDataProviders = new ConcurrentHashMap<>(2);

    public static void preloadFromDetail(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
        // A null account does not stop the preload; only an account that exists but is not logged
        // in for "im_bc" returns here.
        if (account != null && !account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_bc")) {
            MessageLog.e("messageUILoad", "--asyncFromDetailPreloadMessage is not login --");
            return;
        }
        String targetId = bundle.getString("to_user");
        if (TextUtils.isEmpty(targetId)) {
            targetId = bundle.getString(WXConstantsOut.TARGETID);
        }
        // Ids that are not group accounts get the "cntaobao" prefix, e.g. "123" becomes
        // "cntaobao123".
        targetId = AccountUtils.isAliGroupAccount(targetId) ? targetId : "cntaobao" + targetId;
        String userId = bundle.getString(WXConstantsOut.TARGET_USERID);
        // Without the target user id no conversation key can be built, so nothing is preloaded,
        // including the chat page data.
        if (com.taobao.message.kit.util.TextUtils.isEmpty(userId)) {
            MessageLog.e("messageUILoad", "asyncFromDetailPreloadMessage is new & userId is null return");
            return;
        } else {

            IMessageDpProvider dpProvider = GlobalContainer.getInstance().get(IMessageDpProvider.class,
                    TaoIdentifierProvider.getIdentifier(), "");
            // No registered provider for this identifier ends the preload before the conversation
            // lookup.
            if (dpProvider == null) {
                return;
            }

            // Only the conversation cache is consulted, so a conversation that is not cached ends
            // the preload here, before any chat page preload.
            final ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain("3", userId), "11001", "U");
            Conversation conversation = ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier()).getConversation(conversationIdentifier);
            if (conversation == null) {
                return;
            }
            //dp level 预加载
            MessageDataProvider dataProvider = dpProvider.getMessageDataProvider(conversation);
            if(dataProvider != null){
                // Fetches one page of older messages, sized by the page size set for the
                // conversation's biz type.
                dataProvider.preloadMessage(FetchType.FetchTypeOld, PageSizeHelper.getInstance().getChatPageSize(conversation.getConversationIdentifier().getBizType()), null,null );
                messageDataProviders.put(conversationIdentifier, dataProvider);
                MessageLog.e("messageUILoad", "--asyncFromDetailPreloadMessage end --");
            }

            //预加载 界面背景及 面板信息
            ChatPagePreloader.preloadChatPage(userId, bundle);
        }

    }
}
