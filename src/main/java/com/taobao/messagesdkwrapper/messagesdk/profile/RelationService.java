package com.taobao.messagesdkwrapper.messagesdk.profile;

/**
 * The message SDK's relation service (its native side is not in the tree): listeners of relation changes.
 */
public interface RelationService {

    interface EventListener {
    }
}
