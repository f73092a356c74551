// Stand-in for the message launcher's user parameters.
package com.taobao.message.launcher;

public class UserParam {
    private final String userId;
    private final String userNick;

    public UserParam(String userId, String userNick) {
        this.userId = userId;
        this.userNick = userNick;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }
}
