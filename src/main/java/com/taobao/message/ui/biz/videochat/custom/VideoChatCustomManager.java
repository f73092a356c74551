/*
 * Process-wide registry that the app fills and the call code reads. Each slot is a volatile field
 * with a setter and a getter, and init sets the identity and data source together. Nothing is
 * created here: every getter returns null until its setter has run, and a later registration
 * replaces the earlier one.
 */
package com.taobao.message.ui.biz.videochat.custom;

import com.taobao.message.ui.biz.videochat.IChatNotifyProvider;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatMsgRemoteAPI;
import com.taobao.message.ui.biz.videochat.vchat.presenter.IVideoChatPushHandler;

/**
 * Holds what the app registers for the calls: the operation (the calls' questions to the app), its services, the
 * UI styles, the signalling, the push handler and the notifier, and the identity the calls run for.
 */
public class VideoChatCustomManager {
    /**
     * Created eagerly, so getInstance needs no lock and always returns the same object.
     */
    private static final VideoChatCustomManager INSTANCE = new VideoChatCustomManager();

    /**
     * Volatile so a value set on one thread is seen by readers on others without locking.
     */
    private volatile VideoChatCustomOperation mOperation;
    private volatile IVideoChatCustomService mService;
    private volatile VideoChatCustomUI mCustomUI;
    private volatile IVideoVoiceChatMsgRemoteAPI mMsgRemoteAPI;
    private volatile IVideoChatPushHandler mPushHandler;
    private volatile IChatNotifyProvider mNotifyProvider;
    private volatile String mIdentity;
    private volatile String mDataSource;

    public static VideoChatCustomManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both values stay null until this runs, so getIdentity and getDataSource are only meaningful
     * afterwards.
     */
    public void init(String identity, String dataSource) {
        mIdentity = identity;
        mDataSource = dataSource;
    }

    public String getIdentity() {
        return mIdentity;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void registerVideoChatCustomOperation(VideoChatCustomOperation operation) {
        mOperation = operation;
    }

    public VideoChatCustomOperation getVideoChatCustomOperation() {
        return mOperation;
    }

    public void registerVideoChatCustomService(IVideoChatCustomService service) {
        mService = service;
    }

    public IVideoChatCustomService getVideoChatCustomService() {
        return mService;
    }

    public void registerVideoChatCustomUI(VideoChatCustomUI customUI) {
        mCustomUI = customUI;
    }

    /**
     * Same as checking getVideoChatCustomUI for null.
     */
    public boolean hasVideoChatCustomUI() {
        return mCustomUI != null;
    }

    public VideoChatCustomUI getVideoChatCustomUI() {
        return mCustomUI;
    }

    public void registerVideoChatMsgRemoteAPI(IVideoVoiceChatMsgRemoteAPI remoteAPI) {
        mMsgRemoteAPI = remoteAPI;
    }

    /**
     * Same as checking getVideoChatMsgRemoteAPI for null.
     */
    public boolean hasVideoChatMsgRemoteAPI() {
        return mMsgRemoteAPI != null;
    }

    public IVideoVoiceChatMsgRemoteAPI getVideoChatMsgRemoteAPI() {
        return mMsgRemoteAPI;
    }

    public void registerVideoChatPushHandler(IVideoChatPushHandler pushHandler) {
        mPushHandler = pushHandler;
    }

    public IVideoChatPushHandler getVideoChatPushHandler() {
        return mPushHandler;
    }

    /**
     * Named set rather than register, but it behaves like the others: the last value given wins,
     * and null clears the slot.
     */
    public void setIChatNotifyProvider(IChatNotifyProvider notifyProvider) {
        mNotifyProvider = notifyProvider;
    }

    public IChatNotifyProvider getIChatNotifyProvider() {
        return mNotifyProvider;
    }
}
