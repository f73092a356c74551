package app.support;

import java.util.LinkedHashMap;

/**
 * Routes of the login fragments marked with @RouterRule: route pattern to fragment class name.
 */
public class LoginRouteRule extends LinkedHashMap<String, String> {

    public LoginRouteRule() {
        put("tphome://m.tphome.com/login", "com.taobao.homeai.fragment.CustomSsoFragment");
        put("ihome://m.ihome.com/loginwelcome", "com.taobao.homeai.fragment.LoginWelcomeFragment");
        put("ihome://m.ihome.com/verifyInvitation", "com.taobao.homeai.fragment.VerifyInvitationFragment");
    }
}
