package com.taobao.wopccore.auth.model;

/** An app's access token for the user, with when it expires (milliseconds; 0 when the server gave none). */
public class WopcAccessToken {

    public String accessToken;
    public long expireTime;

    public boolean isFailure() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }
}
