// Stand-in for the security authenticator SDK's request (com.alipay.security.mobile.auth.message.AuthenticatorMessage): type, version and the server's challenge.
package com.alipay.security.mobile.auth.message;

public class AuthenticatorMessage {

    public final int type;
    public final int version;
    public final String challenge;

    public AuthenticatorMessage(int type, int version, String challenge) {
        this.type = type;
        this.version = version;
        this.challenge = challenge;
    }
}
