/*
 * Labels with the login user id, queried anew on each getLabel call; the constructor queries it
 * once as well.
 */
package app.support;

import com.taobao.login4android.api.Login;

/**
 * Login用户ID提供器
 */
public class LoginUserIdProvider implements Labeled {

    public LoginUserIdProvider() {
        Login.getUserId();
    }

    @Override
    public String getLabel() {
        return Login.getUserId();
    }
}
