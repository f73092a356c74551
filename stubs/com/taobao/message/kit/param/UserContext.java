// Stand-in for the message SDK's user context: the signed-in account's long nick and user id, the SDK identity and channel.
package com.taobao.message.kit.param;

import java.io.Serializable;

public class UserContext implements Serializable {
    private final String longNick;
    private final String userId;
    private final String identifier;
    private final String type;

    public UserContext(String longNick, String userId, String identifier, String type) {
        this.longNick = longNick;
        this.userId = userId;
        this.identifier = identifier;
        this.type = type;
    }

    public String getLongNick() {
        return longNick;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getType() {
        return type;
    }
}
