// Stand-in for the message chat kit's message flow: the conversation's messages from the IM stand-in (MessageSdkServices), oldest first, as text bubbles (the identity's own on the right), with messages that arrive later appended.
package com.taobao.message.chat.component.messageflow;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

public class MessageFlowComponent extends AbsComponent<Object> implements MessageService.EventListener {
    public static final String NAME = "component.message.chat.flow";
    private static final int PAGE = 20;

    private ScrollView mView;
    private LinearLayout mList;
    private String mConversationCode;
    private MessageService mService;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new ScrollView(getRuntimeContext().getContext());
        mList = new LinearLayout(getRuntimeContext().getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        mView.addView(mList);
        mConversationCode = getRuntimeContext().getParam().getString("conversation_code");
        mService = MessageSdkServices.getInstance(getRuntimeContext().getIdentifier()).getMessageService();
        mService.addEventListener(this);
        mService.listMessageByConversationCode(mConversationCode, null, PAGE, FetchType.FetchTypeOld, null, new DataCallback() {
            @Override
            public void onData(Object data) {
                List<Message> newestFirst = ((MessageResult) data).getData();
                for (int i = newestFirst.size() - 1; i >= 0; i--) {
                    add(newestFirst.get(i));
                }
                scrollToBottom();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String code, String message, Object data) {
                // a conversation opened before its first message has none yet
            }
        });
    }

    private void add(Message message) {
        Object text = message.getOriginalData().get("text");
        TextView bubble = new TextView(getRuntimeContext().getContext());
        bubble.setText(text instanceof String ? (String) text : message.getSummary());
        boolean own = message.getSender() != null && getRuntimeContext().getIdentifier().equals(message.getSender().getTargetId());
        bubble.setBackgroundColor(own ? Color.parseColor("#D7ECFF") : Color.WHITE);
        bubble.setTextColor(Color.parseColor("#111111"));
        bubble.setPadding(24, 16, 24, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = own ? Gravity.END : Gravity.START;
        params.setMargins(24, 12, 24, 12);
        mList.addView(bubble, params);
    }

    public void scrollToBottom() {
        mView.post(new Runnable() {
            @Override
            public void run() {
                mView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        for (Message message : list) {
            if (message.getConversationCode() != null && message.getConversationCode().equals(mConversationCode)) {
                add(message);
            }
        }
        scrollToBottom();
    }

    @Override
    public void componentWillUnmount() {
        mService.removeEventListener(this);
        super.componentWillUnmount();
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
    }
}
