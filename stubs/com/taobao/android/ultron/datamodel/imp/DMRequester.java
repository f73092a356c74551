// Stand-in for the Ultron data model's requester (com.taobao.android.ultron.datamodel.imp): its
// debug switch, which tags the trade requests with the signed-in account.
package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

public class DMRequester {

    public static boolean debugEnabled;
    public static String debugNick;
    public static String debugUserId;

    public static void setupDebug(Context context, String nick, String userId) {
        debugNick = nick;
        debugUserId = userId;
    }
}
