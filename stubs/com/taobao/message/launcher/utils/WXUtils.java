// Stand-in for the message SDK's account-name helpers: a sub-account nick is main:sub, its main account the part
// before the colon.
package com.taobao.message.launcher.utils;

public class WXUtils {
    public static String getMainAccount(String nick) {
        if (nick == null) {
            return "";
        }
        int colon = nick.indexOf(':');
        return colon < 0 ? nick : nick.substring(0, colon);
    }
}
