// Stand-in for the login SDK's broadcast actions (com.taobao.login4android.broadcast.LoginAction): each login event goes out as a local broadcast whose action is the constant's name.
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT
}
