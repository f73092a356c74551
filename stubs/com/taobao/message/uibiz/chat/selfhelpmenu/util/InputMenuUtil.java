// Stand-in for the chat kit's input menu helpers: the query key of a chat's menu is its target and source.
package com.taobao.message.uibiz.chat.selfhelpmenu.util;

public class InputMenuUtil {
    public static String getQueryKey(String targetId, String source) {
        return targetId + "_" + source;
    }
}
