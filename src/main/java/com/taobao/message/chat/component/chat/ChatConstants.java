/*
 * Collects the string keys that chat and conversation code uses to pass parameters, plus ids of
 * the default chat components. It also has one helper that reads the data source type from a
 * Bundle, and a nested plain object for scene fields. Most entries are key constants only, and
 * several look alike while holding different strings, so the values matter more than the names.
 */
package com.taobao.message.chat.component.chat;

import android.os.Bundle;

/**
 * chat条件常量
 */
public class ChatConstants {
    public static final String ID_CHAT_INPUT_COMPONENT = "DefaultChatInputComponent";
    public static final String ID_EXPRESSION_COMPONENT = "DefaultExpressionComponent";
    public static final String ID_MESSAGE_FLOW_COMPONENT = "DefaultMessageFlowComponent";

    public static final String ID_CHAT_COMPONENT = "DefaultChatComponent";
    public static final String KEY_BUNDLE_USERID = "amp_uid";
    public static final String KEY_SPM = "mpm_page_spm";
    public static final String KEY_START_TIMESTAMP = "mpm_pageStart";
    public static final String KEY_PAGE_NAME = "mpm_page_name";
    public static final String KEY_SELLER_NICK = "sellerNick";
    public static final String KEY_PAGE_WIDTH = "pageWidth"; //父view宽度
    public static final String KEY_PAGE_HEIGHT = "pageHeight";

    public static final String KEY_TARGET_NICK = "targetNick";
    public static final String KEY_TARGET = "target";

    public static final String KEY_SOURCE = "source";
    public static final String KEY_EXPAND_LITE_CHAT = "inputShowMax";


    public static final String KEY_TARGET_TYPE = "targetType";
    public static final String KEY_SELF_USERID = "userId";
    public static final String KEY_TARGET_ID = "targetId";

    public static final String KEY_LITE_CHAT_HEIGHT = "showHeight";
    public static final String KEY_HIDE_LITE_COMPLETE_CHAT = "hideCompleteChat";
    public static final String KEY_FORCE_CONFIG = "forceConfig";
    public static final String KEY_LITE_CHAT_SHOW_TYPE = "showHeightType";

    public static final String KEY_SENDER_ID = "senderId";
    public static final String KEY_RECEIVER_ID = "receiverId";
    public static final String KEY_CCODE = "ccode";
    public static final String KEY_BIZ_TYPE = "bizType";
    public static final String KEY_BIZ_CONFIG_CODE = "bizConfigCode";
    public static final String KEY_SESSION_ID = "sessionid";

    public static final String KEY_IS_LIGHT_CHAT = "isLightChat";

    public static final String KEY_UPDATE_BIZ_TYPE = "updateBizType";
    /**
     * The value is the constant's own name, unlike most keys here, which use short camel-case
     * strings.
     */
    public static final String KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT = "KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT";

    /**
     * Separate from KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT despite the shared prefix, because its
     * value is chatNavFrom.
     */
    public static final String KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT_CATEGORY = "chatNavFrom";

    public static final String KEY_CONVERSATION_CODE = "conversation_code";

    public static final String KEY_IDENTIFIER = "identifier";

    public static final String KEY_CREATE_CONVERSATION_SCENE = "sceneParam";

    public static final String KEY_CREATE_CONVERSATION_ACCESS_KEY = "accessKey";
    public static final String KEY_CREATE_CONVERSATION_ACCESS_SECRET = "accessSecret";
    public static final String KEY_MONITOR_CONVERSATION_SIZE = "monitor_conversation_size";

    public static final String KEY_MSGTYPE_ID = "msgTypeId";

    public static final String CONVERSATION_SCENE = "conversation_scene";
    public static final String SCENE_SHARE = "scene_share";
    public static final String CONVERSATION_SHARE_ID = "conversation_share_id";
    public static final String CONVERSATION_ONLINE_STATE = "conversation_online_state";

    public static final String KEY_CVS_TYPE = "cvsType";
    public static final String LOCAL_GBC_SHOW_TIMESTAMP = "gbcShowTime";

    public static final String KEY_ENTITY_TYPE = "entityType";

    public static final String LOCAL_CUSTOM_TYPE = "customType";
    public static final String LOCAL_CUSTOM_TIME = "customModifyTime";
    public static final String LOCAL_INDIVIDUATION_KEY = "customIndividuation";
    public static final String LOCAL_CONVSATION_EXT_ENTER_TIME_IN_2DAYS = "convEnterTime2days";
    public static final String LOCAL_CONVSATION_EXT_LAST_ENTER_TIME_IN_2DAYS = "convEnterLastTime2days";
    public static final String KEY_CONVERSATION = "conversation";
    //会话消息通知是否显示即将到来
    public static final String KEY_MESSAGE_NOTIFY_SHOW_COMING_TIPS = "message_notify_show_coming_tips";

    /**
     * KEY_BUNDLE_USERID, KEY_SELF_USERID and KEY_USER_ID hold amp_uid, userId and userid; Bundle
     * keys are case-sensitive, so userId and userid name separate entries.
     */
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_TARGET_USER_ID = "targetUid";

    /**
     * Same value as KEY_CREATE_CONVERSATION_SCENE, so both constants read and write the same
     * entry.
     */
    public static final String KEY_SCENE_PARAM = "sceneParam";
    public static final String KEY_DATASOURCE_TYPE = "datasourceType";

    /**
     * Returns null both when the Bundle is null and when Bundle.getString finds no
     * KEY_DATASOURCE_TYPE entry, so a caller cannot tell the two cases apart from the result.
     */
    public static String getDataSourceType(Bundle data) {
        if (null != data) {
            return data.getString(KEY_DATASOURCE_TYPE);
        } else {
            return null;
        }
    }

    /**
     * Mutable holder with public fields and only the default constructor; the strings stay null
     * and client stays false until assigned.
     */
    public static class SceneParam {
        public String source;
        public String scene;
        public String toRole;
        public boolean client;
    }

}
