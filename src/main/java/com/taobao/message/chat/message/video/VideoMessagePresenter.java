package com.taobao.message.chat.message.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;

/**
 * 视频消息的点击：点开视频卡片时用播放器打开视频地址
 */
public class VideoMessagePresenter extends BaseReactPresenter<BaseState> {
    private static final String TAG = "VideoMessagePresenter";
    private static final String EVENT_CARD_CLICK = "event.message.msgflow.cardClick";

    private final VideoMessageView view;
    private MessageFlowContract.Props props;
    private RuntimeContext runtimeContext;

    public VideoMessagePresenter(VideoMessageView view, Object model) {
        this.view = view;
    }

    public void setProps(MessageFlowContract.Props props, RuntimeContext runtimeContext) {
        this.props = props;
        this.runtimeContext = runtimeContext;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The presenter claims only a card click whose MessageVO carries a Video; any other event
        // returns false and is left unhandled here.
        if (!EVENT_CARD_CLICK.equals(event.name) || !(event.object instanceof MessageVO)
                || !(((MessageVO) event.object).content instanceof Video)) {
            return false;
        }
        Video video = (Video) ((MessageVO) event.object).content;
        // An empty address or a missing runtime context still returns true, so the click is
        // consumed but nothing opens.
        if (TextUtils.isEmpty(video.url) || runtimeContext == null) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(video.url), "video/*");
        try {
            runtimeContext.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageLog.e(TAG, "no player for " + video.url);
        }
        return true;
    }
}
