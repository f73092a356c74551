/*
 * Chat-page extension for video and voice calls. On mount it looks at the cached incoming-call
 * push. If that call is recent and comes from this conversation's peer, it consumes the call and
 * shows a quick-reply view or the receive screen. It also turns the "videochat" and "voicechat"
 * bubble events into outgoing call screens. Each call screen is started through an
 * IVideoVoiceChatService fetched from DelayInitContainer by identity and data source. Those
 * identity, data source, target and account values are fields inherited from ChatBizFeature.
 */
package com.taobao.message.ui.biz.videochat;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.param.TargetParam;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.message.launcher.utils.WXUtils;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomOperation;
import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatService;
import com.taobao.message.ui.biz.videochat.vchat.presenter.VideoChatMessage;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;

@ExportExtension
public class VideoChatFeature extends ChatBizFeature {

    /**
     * Returned by getName as this extension's key.
     */
    public static final String NAME = "extension.message.chat.videoChat";

    private Activity mActivity;
    private String mTargetLongNick;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup dataContainer) {
        super.componentWillMount(dataContainer);
        // Both fields must be set before checkVideoChatCall, which reads mTargetLongNick.
        // handleEvent uses them later.
        mActivity = dataContainer.getRuntimeContext().getContext();
        mTargetLongNick = dataContainer.getRuntimeContext().getParam().getString("targetNick");
        checkVideoChatCall();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public long delayInitTime() {
        return 300;
    }

    private void checkVideoChatCall() {
        /**
         * 检查缓存 如果有本会话未过期的呼叫 则显示接听
         */
        try {
            // The push handler keeps the latest call push; null means there is no pending call.
            VideoChatMessage videoChatMsgCache = VideoChatCustomManager.getInstance().getVideoChatPushHandler().getVideoChatMsgCache();
            if (videoChatMsgCache == null) {
                return;
            }
            // Calls older than 60 * 1000 in the timestamp's units are dropped and left in the
            // cache. For example, a gap of 70,000 returns, while a gap of 30,000 continues.
            if (AmpTimeStampManager.instance().getCurrentTimeStamp() - videoChatMsgCache.time > 60 * 1000) {
                if(MessageLog.isDebug()){
                    MessageLog.d("test", " videoChatMsgCache timeout");
                }
                return;
            }
            // Without the "targetNick" param there is no peer to compare against, so the cached
            // call is left untouched.
            if (TextUtils.isEmpty(mTargetLongNick)) {
                return;
            }
            // The peer and the caller are compared by the main account derived from their short
            // nicks, so two nicks that share a main account count as the same conversation.
            String main = WXUtils.getMainAccount(AccountUtils.getShortNick(mTargetLongNick));
            VideoChatCustomOperation operation = VideoChatCustomManager.getInstance().getVideoChatCustomOperation();
            // 是这个会话的音视频呼叫就显示。
            if (videoChatMsgCache != null && main.equals(WXUtils.getMainAccount(AccountUtils.getShortNick(videoChatMsgCache.senderLongNick)))) {
                // The cache is cleared before anything is shown, so a later mount of this or
                // another chat page will not present the same call again.
                VideoChatCustomManager.getInstance().getVideoChatPushHandler().clearVideoChatMsgCache();

                if (videoChatMsgCache.isVideo) {
                    // The registered operation decides between a quick-reply view and the full
                    // receive screen. The quick-reply view also needs the current account's long
                    // nick; without it nothing is shown.
                    if (operation.useQuickReplyView()) {
                        IAccount account = AccountContainer.getInstance().getAccount(mIdentity);
                        if (account != null && !TextUtils.isEmpty(account.getLongNick())) {
                            VideoChatCustomManager.getInstance().getVideoChatPushHandler().showQuickReplyView(account.getLongNick(), videoChatMsgCache);
                        }
                    } else {
                        // The service may be unavailable for this identity and data source, in
                        // which case the call is silently not shown. The receive screen is started
                        // with the application context. The target is built from the cached
                        // sender, and the user context from the inherited account.
                        IVideoVoiceChatService service = DelayInitContainer.getInstance().get(IVideoVoiceChatService.class, mIdentity, mDataSource);
                        if (service != null) {
                            service.startVideoChatReceiveActivity(Utils.getApplication(),
                                    new TargetParam(videoChatMsgCache.senderTargetId, videoChatMsgCache.senderLongNick, "3"
                                            , String.valueOf(mBizType), mCCode),
                                    new UserContext(mIAccount.getLongNick(), String.valueOf(mIAccount.getUserId()), mIdentity,
                                            mDataSource), videoChatMsgCache.roomId,
                                    videoChatMsgCache.nick, videoChatMsgCache.avatarUrl, videoChatMsgCache.introduction, videoChatMsgCache.title);
                        }
                    }
                } else {
                    // The voice branch mirrors the video branch and differs only in the service
                    // method it calls.
                    if (operation.useQuickReplyView()) {
                        IAccount account = AccountContainer.getInstance().getAccount(mIdentity);
                        if (account != null && !TextUtils.isEmpty(account.getLongNick())) {
                            VideoChatCustomManager.getInstance().getVideoChatPushHandler().showQuickReplyView(account.getLongNick(), videoChatMsgCache);
                        }
                    } else {
                        IVideoVoiceChatService service = DelayInitContainer.getInstance().get(IVideoVoiceChatService.class, mIdentity, mDataSource);
                        if (service != null) {
                            service.startVoiceChatReceiveActivity(Utils.getApplication(),
                                    new TargetParam(videoChatMsgCache.senderTargetId, videoChatMsgCache.senderLongNick, "3"
                                            , String.valueOf(mBizType), mCCode),
                                    new UserContext(mIAccount.getLongNick(), String.valueOf(mIAccount.getUserId()), mIdentity,
                                            mDataSource), videoChatMsgCache.roomId,
                                    videoChatMsgCache.nick, videoChatMsgCache.avatarUrl, videoChatMsgCache.introduction, videoChatMsgCache.title);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure during the check is only printed, so mounting the chat page goes on
            // regardless.
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Outgoing call. The target comes from the open conversation, and the user context from
        // the account registered for this identity. The last two arguments are passed as empty
        // strings.
        if (android.text.TextUtils.equals(event.name, "videochat")) {
            //跳转呼叫页面
            IVideoVoiceChatService service = DelayInitContainer.getInstance().get(IVideoVoiceChatService.class, mIdentity, mDataSource);
            if (service != null) {
                service.startVideoChatCallActivity(mActivity, new TargetParam(
                                mTarget.getTargetId(), mTargetLongNick, mTarget.getTargetType(), String.valueOf(mBizType),
                                mConversation.getConversationCode()),
                        new UserContext(AccountContainer.getInstance().getAccount(mIdentity).getLongNick(),
                                String.valueOf(AccountContainer.getInstance().getAccount(mIdentity).getUserId()), mIdentity, mDataSource), "", "");
            }
            // The event is consumed even when no service is available, so it never reaches the
            // base handler.
            return true;
        } else if (android.text.TextUtils.equals(event.name, "voicechat")) {
            IVideoVoiceChatService service = DelayInitContainer.getInstance().get(IVideoVoiceChatService.class, mIdentity, mDataSource);
            if (service != null) {
                service.startVoiceChatCallActivity(mActivity, new TargetParam(
                                mTarget.getTargetId(), mTargetLongNick, mTarget.getTargetType(), String.valueOf(mBizType),
                                mConversation.getConversationCode()),
                        new UserContext(AccountContainer.getInstance().getAccount(mIdentity).getLongNick(),
                                String.valueOf(AccountContainer.getInstance().getAccount(mIdentity).getUserId()), mIdentity, mDataSource), "", "");
            }
            // Voice counterpart of the video case above, also consuming the event.
            return true;
        }
        // Other event names fall through to the base feature.
        return super.handleEvent(event);
    }

}
