// Stand-in for the message kit's account helpers: long nicks carry an 8-letter site prefix (cntaobao for Taobao,
// cnhhupan for its Hupan site) before the short nick.
package com.taobao.message.kit.util;

public class AccountUtils {
    private static final String TAOBAO = "cntaobao";
    private static final String HUPAN = "cnhhupan";

    public static boolean isCnTaobaoUserId(String userId) {
        return userId != null && userId.startsWith(TAOBAO);
    }

    public static boolean isCnhHupanUserId(String userId) {
        return userId != null && userId.startsWith(HUPAN);
    }

    /** A long nick that already carries its site prefix. */
    public static boolean isAliGroupAccount(String userId) {
        return isCnTaobaoUserId(userId) || isCnhHupanUserId(userId);
    }

    public static String getShortNick(String nick) {
        if (isCnTaobaoUserId(nick) || isCnhHupanUserId(nick)) {
            return nick.substring(TAOBAO.length());
        }
        return nick;
    }
}
