package com.taobao.message.ui.biz.videochat.vchat.utils;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;

public class Utils {

    private static final String SITE_PREFIX = "cntaobao";
    private static final String HUPAN_PREFIX = "cnhhupan";

    /** A long nick is the site prefix and the short nick (cntaobao + nick); a nick without it is returned as is. */
    public static String getShortNick(String longNick) {
        if (!TextUtils.isEmpty(longNick) && longNick.startsWith(SITE_PREFIX)) {
            return longNick.substring(SITE_PREFIX.length());
        }
        return longNick;
    }

    public static Application getApplication() {
        return Env.getApplication();
    }

    /** A Hupan-site id (cnhhupan + nick) as the same user's Taobao id; any other id is returned as is. */
    public static String hupanIdToTbId(String targetId) {
        if (!TextUtils.isEmpty(targetId) && targetId.startsWith(HUPAN_PREFIX)) {
            return SITE_PREFIX + targetId.substring(HUPAN_PREFIX.length());
        }
        return targetId;
    }

    /** The id the call's conversation is kept under: the peer's Taobao id. */
    public static String getFinalTargetid(String targetId, UserContext userContext) {
        return hupanIdToTbId(targetId);
    }

    /** Sends the message through the data services of the user's identity. */
    public static void sendMessage(SendMessageModel model, UserContext userContext) {
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,
                userContext.getIdentifier(), userContext.getIdentityType());
        if (service != null) {
            service.getMessageService().sendMessages(Collections.singletonList(model), null, null);
        }
    }
}
