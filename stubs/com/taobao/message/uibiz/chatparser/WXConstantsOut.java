// Stand-in for the chat kit's chat-link parameter names.
package com.taobao.message.uibiz.chatparser;

public class WXConstantsOut {
    public static final String TARGETID = "targetId";
    public static final String TARGET_USERID = "userId";
    public static final String FROME = "from";
}
