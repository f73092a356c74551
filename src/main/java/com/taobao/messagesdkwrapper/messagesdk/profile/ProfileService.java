package com.taobao.messagesdkwrapper.messagesdk.profile;

/**
 * The message SDK's profile service of one identity and message type, bound to ProfileMgr's native side (not in
 * the tree).
 */
public class ProfileService {
    private final String identifier;
    private final String type;

    public ProfileService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }
}
