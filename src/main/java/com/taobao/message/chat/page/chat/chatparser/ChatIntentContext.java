package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.HashMap;
import java.util.Map;

/**
 * What a chat is opened with, read from the chat URL, and what the parser's transformers resolve for it (biz type,
 * entity type, data source, the conversation and the peer's profile). -1 marks a biz type not known yet.
 */
public class ChatIntentContext {
    public String identifier;
    public int bizType = -1;
    public String ccode;
    public String targetId;
    public String targetType;
    public String targetNick;
    public String targetUid;
    public String entityType;
    public String dataSourceType;
    public String sceneParam;
    public String accessKey;
    public String accessSecret;
    public String contactId;
    public Conversation conversation;
    public Profile profile;
    public Map<String, Object> contextMap = new HashMap<>();

    /** The chat a URL such as http://tb.cn/n/im/dynamic/chat.html?targetId=…&bizType=… names, for the identity. */
    public static ChatIntentContext from(Uri uri, String identifier) {
        ChatIntentContext context = new ChatIntentContext();
        context.identifier = identifier;
        context.targetId = uri.getQueryParameter("targetId");
        context.targetType = uri.getQueryParameter("targetType");
        context.targetNick = uri.getQueryParameter("targetNick");
        context.targetUid = uri.getQueryParameter("targetUid");
        context.ccode = uri.getQueryParameter("ccode");
        context.entityType = uri.getQueryParameter("entityType");
        context.dataSourceType = uri.getQueryParameter("datasourceType");
        context.sceneParam = uri.getQueryParameter("sceneParam");
        context.accessKey = uri.getQueryParameter("accessKey");
        context.accessSecret = uri.getQueryParameter("accessSecret");
        String bizType = uri.getQueryParameter("bizType");
        if (!TextUtils.isEmpty(bizType) && TextUtils.isDigitsOnly(bizType)) {
            context.bizType = Integer.parseInt(bizType);
        }
        if (TextUtils.isEmpty(context.targetType)) {
            context.targetType = "3";
        }
        context.fillTypes();
        return context;
    }

    /** Entity type and data source from the biz type where the URL gave none. */
    void fillTypes() {
        if (bizType == -1) {
            return;
        }
        ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider()
                .getTypesFromBizTypeAllowDegrade(String.valueOf(bizType));
        if (types != null) {
            if (TextUtils.isEmpty(entityType)) {
                entityType = types.entityType;
            }
            if (TextUtils.isEmpty(dataSourceType)) {
                dataSourceType = types.dataSourceType;
            }
        }
    }
}
