// Stand-in for the login SDK's server environment (com.taobao.login4android.constants.LoginEnvType).
package com.taobao.login4android.constants;

public enum LoginEnvType {
    ONLINE,
    PRE,
    DEV
}
