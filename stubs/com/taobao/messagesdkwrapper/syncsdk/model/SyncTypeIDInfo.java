package com.taobao.messagesdkwrapper.syncsdk.model;

/**
 * Stand-in for the native sync SDK's SyncTypeIDInfo: DataCallbackRebaseInfo only passes it to its native side, which this build
 * does not have, so it carries no members.
 */
public class SyncTypeIDInfo {
}
