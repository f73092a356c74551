/*
 * Static setup for video and voice chat. initVideoChatDetail wires notification delivery to
 * MsgNotifyManager, registers the remote message API in GlobalContainer and fills the manager's UI
 * and remote-API slots when empty. initVideoChat prepares one identity: it registers the exports,
 * installs a default operation, custom service and push handler only where none exists, and
 * registers the call service for the identity under the "im_bc" data source once. VideoChatFeature
 * later depends on the push handler and call service set up here.
 */
package com.taobao.message.ui.biz.videochat;

import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.system.MsgNotifyManager;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomOperation;
import com.taobao.message.ui.biz.videochat.custom.VideoVoiceChatServiceImpl;
import com.taobao.message.ui.biz.videochat.impl.VideoVoiceChatMsgRemoteAPIImpl;
import com.taobao.message.ui.biz.videochat.impl.VideoChatCustomOperationImpl;
import com.taobao.message.ui.biz.videochat.impl.VideoChatCustomServiceimpl;
import com.taobao.message.ui.biz.videochat.impl.VideoChatCustomUIImpl;
import com.taobao.message.ui.biz.videochat.impl.VideoChatPushHandlerImpl;
import com.taobao.message.ui.biz.videochat.precompile.VideoChatExportCRegister;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatMsgRemoteAPI;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatService;

/**
 * @Description 音视频通话初始化
 */
@ModuleTag(name = "com.taobao.message.ui.biz.videochat.precompile.VideoChat")
public class VideoChatModule {


    public static void initVideoChatDetail() {
        // Set unconditionally, so each call replaces any earlier provider. Every notification is
        // forwarded unchanged to MsgNotifyManager.
        VideoChatCustomManager.getInstance().setIChatNotifyProvider(new IChatNotifyProvider() {
            @Override
            public void sendNotify(String customId, String title, String content, String senderName,
                                   Bundle bundle, FullLinkPushContext fullLinkPushContext) {
                MsgNotifyManager.getInstance().sendNotify(customId, title, content, senderName, bundle, fullLinkPushContext);
            }
        });
        try {
            // Must run before the lookup at the end of this method, which reads the API back from
            // GlobalContainer. A failure here is only printed.
            GlobalContainer.getInstance().register(IVideoVoiceChatMsgRemoteAPI.class, new VideoVoiceChatMsgRemoteAPIImpl());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // These checks let a UI or remote API registered earlier by other code take precedence
        // over the defaults.
        if (!VideoChatCustomManager.getInstance().hasVideoChatCustomUI()) {
            VideoChatCustomManager.getInstance().registerVideoChatCustomUI(new VideoChatCustomUIImpl());
        }
        if (!VideoChatCustomManager.getInstance().hasVideoChatMsgRemoteAPI()) {
            VideoChatCustomManager.getInstance().registerVideoChatMsgRemoteAPI(GlobalContainer.getInstance().get(IVideoVoiceChatMsgRemoteAPI.class));
        }
    }

    public static void initVideoChat(String identity) {
        VideoChatExportCRegister.register();
        if (VideoChatCustomManager.getInstance().getVideoChatCustomOperation() == null) {
            VideoChatCustomOperation defaultOperation = new VideoChatCustomOperationImpl();
            // An operation registered in GlobalContainer wins; otherwise
            // VideoChatCustomOperationImpl is used.
            VideoChatCustomOperation operation = GlobalContainer.getInstance().get(VideoChatCustomOperation.class) == null ? defaultOperation
                    : GlobalContainer.getInstance().get(VideoChatCustomOperation.class);
            VideoChatCustomManager.getInstance().registerVideoChatCustomOperation(operation);
        }
        if (VideoChatCustomManager.getInstance().getVideoChatCustomService() == null) {
            VideoChatCustomManager.getInstance().registerVideoChatCustomService(new VideoChatCustomServiceimpl());
        }
        // Runs once per identity. If a service is already registered for this identity and
        // "im_bc", neither the manager init nor the registration repeats. The manager is
        // initialised before the service is registered.
        if (DelayInitContainer.getInstance().getWithoutInit(IVideoVoiceChatService.class, identity, "im_bc") == null) {
            VideoChatCustomManager.getInstance().init(identity, "im_bc");
            DelayInitContainer.getInstance().register(IVideoVoiceChatService.class, identity, "im_bc", new VideoVoiceChatServiceImpl());
        }

        // VideoChatFeature reads its cached incoming call from this handler.
        if (VideoChatCustomManager.getInstance().getVideoChatPushHandler() == null) {
            VideoChatCustomManager.getInstance().registerVideoChatPushHandler(new VideoChatPushHandlerImpl());
        }
    }
}
