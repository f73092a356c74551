// Stand-in for the message SDK wrapper's fetch strategies (local cache and/or remote).
package com.taobao.messagesdkwrapper.messagesdk.model;

public enum FetchStrategy {
    FORCE_REMOTE, FORCE_LOCAL, REMOTE_WHILE_INVALID_LOCAL, LOCAL_AND_REMOTE
}
