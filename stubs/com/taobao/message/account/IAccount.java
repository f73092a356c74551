// Stand-in for the message SDK's account of one identity.
package com.taobao.message.account;

public interface IAccount {
    String getUserId();

    boolean isLogin(String identifier, String dataSourceType);
}
