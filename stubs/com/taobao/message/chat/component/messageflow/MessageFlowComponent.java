// Stand-in for the message chat kit's message flow: the conversation's messages from the IM stand-in (MessageSdkServices), oldest first, as text bubbles (the identity's own on the right), with messages that arrive later appended. Phone numbers, addresses and e-mail addresses in a text are tappable: a tap raises MPMMIEventBubbleSpanClicked (text type 0, 1 or 2).
package com.taobao.message.chat.component.messageflow;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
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

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        bubble.setText(linked(message, text instanceof String ? (String) text : message.getSummary()));
        bubble.setMovementMethod(LinkMovementMethod.getInstance());
        boolean own = message.getSender() != null && getRuntimeContext().getIdentifier().equals(message.getSender().getTargetId());
        bubble.setBackgroundColor(own ? Color.parseColor("#D7ECFF") : Color.WHITE);
        bubble.setTextColor(Color.parseColor("#111111"));
        bubble.setPadding(24, 16, 24, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = own ? Gravity.END : Gravity.START;
        params.setMargins(24, 12, 24, 12);
        mList.addView(bubble, params);
    }

    /** The text with its e-mail addresses (2), web addresses (1) and phone numbers (0) as spans, each claimed once. */
    private CharSequence linked(final Message message, String text) {
        SpannableString linked = new SpannableString(text == null ? "" : text);
        boolean[] taken = new boolean[linked.length()];
        Pattern[] patterns = {Patterns.EMAIL_ADDRESS, Patterns.WEB_URL, Pattern.compile("\\+?\\d[\\d-]{5,}\\d")};
        int[] types = {2, 1, 0};
        for (int p = 0; p < patterns.length; p++) {
            Matcher matcher = patterns[p].matcher(linked);
            while (matcher.find()) {
                boolean free = true;
                for (int i = matcher.start(); i < matcher.end(); i++) {
                    free &= !taken[i];
                }
                if (!free) {
                    continue;
                }
                for (int i = matcher.start(); i < matcher.end(); i++) {
                    taken[i] = true;
                }
                final int type = types[p];
                final String part = matcher.group();
                linked.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        MessageVO<String> vo = new MessageVO<>();
                        vo.content = part;
                        vo.originMessage = message;
                        BubbleEvent<MessageVO<String>> event = new BubbleEvent<>("MPMMIEventBubbleSpanClicked", vo);
                        event.data = new HashMap<>();
                        event.data.put("MPMMLTextType", type);
                        event.data.put("MPMMLText", part);
                        event.data.put("MPMMLMessageVO", vo);
                        dispatch(event);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return linked;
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
