package com.taobao.messagesdkwrapper.messagesdk.profile;

/**
 * The message SDK's relation service of one identity and message type (its native side is not in the tree):
 * listeners of relation changes.
 */
public class RelationService {
    private final String identifier;
    private final String type;

    public RelationService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    public interface EventListener {
    }
}
