// Stand-in for the message SDK's account container: the identity's account is the app's signed-in user (the login stand-in), the identity being its user id, while its session is valid.
package com.taobao.message.account;

import com.taobao.login4android.Login;

public class AccountContainer {
    private static final AccountContainer INSTANCE = new AccountContainer();

    public static AccountContainer getInstance() {
        return INSTANCE;
    }

    /** The account of the identity, or null when that user is not signed in. */
    public IAccount getAccount(final String identifier) {
        if (identifier == null || !identifier.equals(Login.getUserId()) || !Login.checkSessionValid()) {
            return null;
        }
        return new IAccount() {
            @Override
            public String getUserId() {
                return identifier;
            }

            @Override
            public String getLongNick() {
                return "cntaobao" + Login.getNick();
            }

            @Override
            public boolean isLogin(String id, String dataSourceType) {
                return id != null && id.equals(Login.getUserId()) && Login.checkSessionValid();
            }
        };
    }
}
