// Stand-in for the login SDK's constants (com.taobao.login4android.constants.LoginConstants): the logout and login-success types sent with the login broadcasts.
package com.taobao.login4android.constants;

public class LoginConstants {

    public enum LogoutType {
        CHANGE_ACCOUNT("changeAccount");

        private final String type;

        LogoutType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum LoginSuccessType {
        TBLoginTypeAutoLogin("autoLogin");

        private final String type;

        LoginSuccessType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
