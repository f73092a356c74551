package com.taobao.message.chat.component.expression.oldwangxin;

import java.io.Serializable;

/**
 * The user whose expressions a screen shows, handed to the expression screens in the extra EXTRA_USER_CONTEXT_KEY.
 */
public class Account implements Serializable {
    private final String userId;

    public Account(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
