/*
 * Opens a chat page from its link. It needs a valid session, an account for the signed-in user and
 * a running application. It then resolves the link's parameters through ChatIntentParser and loads
 * the page config's layers into a vertical root with those parameters. The parse subscription is
 * held so onDestroy can dispose it, and the LayerManager, created only after a successful parse,
 * receives activity results as notify events. A missing URI, account or application, or a failed
 * parse, finishes the activity; every case except a missing URI also shows a toast.
 */
package com.taobao.message.chat.page.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.sdk.Launcher_InitMessage;
import com.taobao.login4android.Login;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.page.chat.chatparser.ChatIntentContext;
import com.taobao.message.chat.page.chat.chatparser.ChatIntentParser;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.LayerManager;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;

import app.support.PageCallback;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The chat page, opened by http://tb.cn/n/im/dynamic/chat.html?targetId=…&bizType=…: resolves the chat from the URL,
 * then builds the page that PageConfigManager gives for "mpm_chat_&lt;bizType&gt;" (its layers, e.g. the bar and the
 * chat) with the chat's parameters.
 */
public class ChatActivity extends AppCompatActivity {
    private static final String TAG = "ChatActivity";

    private LinearLayout mRoot;
    private LayerManager mLayerManager;
    private Disposable mParsing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        setContentView(mRoot);
        Uri uri = getIntent().getData();
        // Without a data URI there is no chat to resolve, so the activity closes at once.
        if (uri == null) {
            finish();
            return;
        }
        // Signed out, the page only starts login; once signed in, the message SDK starts for the account (as a
        // push tap starts it) and the link opens again. A failed or cancelled login closes the page.
        if (!LoginHelper.getInstance().isSessionValid()) {
            LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
                @Override
                public void onStart() {
                    Launcher_InitMessage.initImediately(getApplication());
                    Nav.from(getApplication()).withExtras(getIntent().getExtras()).toUri(uri);
                    finish();
                }

                @Override
                public void onStop() {
                    finish();
                }

                @Override
                public void onRefresh() {
                    finish();
                }
            });
            return;
        }
        // The identifier comes from the signed-in user id, and the same value keys the account
        // lookup, the parse context and the layer manager.
        String identifier = TaoIdentifierProvider.getIdentifier(Login.getUserId());
        // a chat is the signed-in account's, on the message SDK the app started for it
        if (AccountContainer.getInstance().getAccount(identifier) == null || Env.getApplication() == null) {
            Toast.makeText(this, AccountContainer.getInstance().getAccount(identifier) == null ? "请先登录" : "消息服务未启动",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // from reads the query parameters, defaults targetType to "3", and fills entity and
        // data-source types when bizType is numeric.
        ChatIntentContext context = ChatIntentContext.from(uri, identifier);
        // The parser chain resolves the biz type, profile, login and conversation. On success it
        // builds the page; any error anywhere in the chain reaches the error consumer below. The
        // subscription is kept so onDestroy can cancel it if the activity closes first.
        mParsing = ChatIntentParser.parse(context).subscribe(new Consumer<ChatIntentContext>() {
            @Override
            public void accept(ChatIntentContext resolved) {
                showPage(uri, resolved);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                MessageLog.e(TAG, "open chat ", uri, " ", throwable);
                Toast.makeText(ChatActivity.this, "会话打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /** The URL's parameters with what the parser resolved, as the page's layers read them. */
    private void showPage(Uri uri, ChatIntentContext context) {
        // Every query parameter is copied first, so a resolved value written later replaces any
        // query parameter stored under the same key.
        Bundle param = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            param.putString(name, uri.getQueryParameter(name));
        }
        param.putInt(ChatConstants.KEY_BIZ_TYPE, context.bizType);
        // a link that names no target (the adviser's share link) chats with its conversation's
        param.putString(ChatConstants.KEY_TARGET_ID, TextUtils.isEmpty(context.targetId)
                ? context.conversation.getConversationIdentifier().getTarget().getTargetId() : context.targetId);
        param.putString(ChatConstants.KEY_TARGET_TYPE, context.targetType);
        param.putString(ChatConstants.KEY_ENTITY_TYPE, context.entityType);
        param.putString(ChatConstants.KEY_DATASOURCE_TYPE, context.dataSourceType);
        param.putString(ChatConstants.KEY_IDENTIFIER, context.identifier);
        param.putString(ChatConstants.KEY_TARGET_NICK, context.targetNick);
        // context.conversation is dereferenced without a check, so the parser's result must carry
        // a conversation. Its code is stored under both keys so layers reading either key see the
        // same value.
        param.putString(ChatConstants.KEY_CONVERSATION_CODE, context.conversation.getConversationCode());
        param.putString(ChatConstants.KEY_CCODE, context.conversation.getConversationCode());
        param.putSerializable(ChatConstants.KEY_CONVERSATION, context.conversation);
        param.putSerializable(ChatConstants.KEY_PROFILE, context.profile);
        // The page config name is "mpm_chat_" followed by the biz type; for example, biz type 11
        // gives "mpm_chat_11".
        PageConfigInfo page = PageConfigManager.get("mpm_chat_" + context.bizType, context.bizType);
        // The layer manager is created only here, so it is null until parsing finishes, and
        // onActivityResult drops any result that arrives before then.
        mLayerManager = new LayerManager(this, param, context.identifier);
        mLayerManager.load(page, mRoot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLayerManager != null) {
            // Activity results go to the layers as a notify event carrying the intent, with the
            // request and result codes in its two int arguments.
            NotifyEvent<Intent> event = new NotifyEvent<>("event.base.container.onActivityResult", data);
            event.intArg0 = requestCode;
            event.intArg1 = resultCode;
            mLayerManager.notify(event);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the parse keeps a late result from calling showPage on a destroyed activity.
        if (mParsing != null) {
            mParsing.dispose();
        }
        if (mLayerManager != null) {
            mLayerManager.destroy();
        }
        super.onDestroy();
    }
}
