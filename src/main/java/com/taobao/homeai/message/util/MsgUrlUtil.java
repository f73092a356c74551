/*
 * Builds web URLs for chat, notice, user-page and report screens. Each getter looks up a template
 * in the mpm_container_switch namespace of OrangeConfig, falls back to the built-in template below
 * when no remote value exists, and fills its placeholders with String.format. Pages that need an
 * identifier get the encoded current user ID from getEncodedUserIdParam.
 */
package com.taobao.homeai.message.util;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.message.sdk.init.MsgConfigs;
import com.taobao.orange.OrangeConfig;

import java.net.URLEncoder;

public class MsgUrlUtil {
    /**
     * The second slot is %d, so the value formatted into it must be an integral number. A remotely
     * supplied template must also use placeholders that fit the arguments passed, or String.format
     * throws.
     */
    public static String chatUrlTemplate = "http://tb.cn/n/im/dynamic/chat.html?targetType=3&targetId=%s&bizType=%d";

    public static String zansUrlTemplate = "https://market.m.taobao.com/app/mtb/ihome-app/pages/message-zans?wh_weex=true&wx_navbar_hidden=true&targetId=%s&identifier=%s";
    public static String commentsUrlTemplate = "https://market.m.taobao.com/app/mtb/ihome-app/pages/message-comments?wh_weex=true&wx_navbar_hidden=true&targetId=%s&identifier=%s";
    public static String containerSwitchKey = "mpm_container_switch";
    /**
     * With this empty default and no remote value, getUserPageUrl returns an empty string.
     */
    public static String userPageUrlDefault = "";
    public static String chatByTypeUrlTemplate = "https://tb.cn/n/im/dynamic/chat.html?targetType=-1&targetId=%s&bizType=%s";
    public static String bizChatUrlTemplate = "https://tb.cn/n/im/dynamic/chat.html?entityType=U&targetType=7&source=MSGBOX&cvsType=0&needByPass=false&targetId=%s&bizType=%s";
    public static String noticeUrlTemplate = "https://market.m.taobao.com/app/homestyler/tphome/pages/message-notifications?wh_weex=true&wx_navbar_hidden=true&targetId=%s&identifier=%s";
    public static String recommendUrlTemplate = "https://market.wapa.taobao.com/app/mtb/ihome-app/pages/message-recommend?wh_weex=true&wx_navbar_hidden=true&targetId=%s&identifier=%s";
    public static String groupUrlTemplate = "https://market.wapa.taobao.com/app/mtb/ihome-app/pages/message-group?wh_weex=true&wx_navbar_hidden=true&targetId=%s&identifier=%s";
    public static String getChatUrl(String uid) {
        return String.format(OrangeConfig.getInstance().getConfig(containerSwitchKey, "WEEX_CHAT_URI", chatUrlTemplate), uid, MsgConfigs.appCodeMain);
    }

    public static String getBizChatUrl(String uid){
        return String.format(OrangeConfig.getInstance().getConfig(containerSwitchKey, "BC_CHAT_URI", bizChatUrlTemplate), uid, MsgConfigs.defaultTargetCode);
    }

    /**
     * Appends "#3" to the logged-in user ID and URL-encodes the result, so "123" becomes
     * "123%233". The one-argument URLEncoder.encode uses the platform default charset.
     */
    public static String getEncodedUserIdParam() {
        return URLEncoder.encode(LoginHelper.getInstance().getUserId() + "#3");
    }

    public static String getNoticeUrl(String uid) {
        return String.format(OrangeConfig.getInstance().getConfig(containerSwitchKey, "WEEX_NOTICE_URI", noticeUrlTemplate), uid, getEncodedUserIdParam());
    }

    /**
     * Only one argument is supplied here, so the template may use at most one placeholder.
     */
    public static String getUserPageUrl(String uid) {
        return String.format(OrangeConfig.getInstance().getConfig(containerSwitchKey, "WEEX_USERPAGE_URI", userPageUrlDefault), uid);
    }

    /**
     * Reads blackListUrlTemplate, declared below. Static fields are initialized when the class
     * loads, before any method runs, so it is already set here.
     */
    public static String getReportUrl(String uid) {
        return String.format(OrangeConfig.getInstance().getConfig(containerSwitchKey, "WEEX_REPORT_URI", blackListUrlTemplate), uid, getEncodedUserIdParam());
    }

    private static String blackListUrlTemplate = "https://market.m.taobao.com/app/mtb/ihome-app/pages/add-to-black-list?wh_weex=true&targetId=%s&identifier=%s";



}
