package com.taobao.message.ui.biz.videochat.custom;

/**
 * Holds what the app registers for the calls; here the operation (the calls' questions to the app).
 */
public class VideoChatCustomManager {
    private static final VideoChatCustomManager INSTANCE = new VideoChatCustomManager();

    private volatile VideoChatCustomOperation mOperation;

    public static VideoChatCustomManager getInstance() {
        return INSTANCE;
    }

    public void registerVideoChatCustomOperation(VideoChatCustomOperation operation) {
        mOperation = operation;
    }

    public VideoChatCustomOperation getVideoChatCustomOperation() {
        return mOperation;
    }
}
