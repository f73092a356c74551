// Stand-in for the message SDK's account of one identity.
package com.taobao.message.account;

public interface IAccount {
    String getUserId();

    /** The account's long nick (site prefix and nick). */
    String getLongNick();

    boolean isLogin(String identifier, String dataSourceType);
}
