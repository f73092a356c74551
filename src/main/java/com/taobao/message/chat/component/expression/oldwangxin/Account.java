package com.taobao.message.chat.component.expression.oldwangxin;

import java.io.Serializable;

/**
 * The user whose expressions a screen shows, handed to the expression screens in the extra EXTRA_USER_CONTEXT_KEY.
 */
public class Account implements Serializable {
    private final String userId;
    private final String identity;
    private final String type;

    public Account(String userId) {
        this(userId, userId, null);
    }

    /** identity: the message SDK identity the user is signed in under; type: its data source. */
    public Account(String userId, String identity, String type) {
        this.userId = userId;
        this.identity = identity;
        this.type = type;
    }

    public String getIdentity() {
        return identity;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
