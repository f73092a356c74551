// Stand-in for the message chat kit's message flow: the conversation's messages from the IM stand-in (MessageSdkServices), oldest first, as text bubbles (the identity's own on the right), with messages that arrive later appended; once they show, the conversation is marked read. Phone numbers, addresses and e-mail addresses in a text are tappable: a tap raises MPMMIEventBubbleSpanClicked (text type 0, 1 or 2). A long press raises MPMMIEventBubbleLongPress; unless that is taken, a menu offers copy and quote (MPMEventQuote). A reply shows the text it quotes above it. A file message (type 107) is drawn by the message view registered as component.message.flowItem.file, from its file data (FileDataHelper), a video (105) by component.message.flowItem.video and a shared item (111) by component.message.flowItem.sepC1, each from its data as the view's content (Video, ShareGoodsMsgVO); a card whose data names a layout L by the one registered as component.message.flowItem.L (or as L, a full component name), its data as the content type the view draws. A message view may have shown messages drawn again (notifyItemRangeChanged).
package com.taobao.message.chat.component.messageflow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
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

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.ShareGoodsMsgVO;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ListComponent;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.ObservableList;
import com.taobao.message.filetransfer.message.FileDataHelper;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.MessageSdkServices;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageFlowComponent extends AbsComponentGroup<Object> implements MessageService.EventListener,
        MessageFlowContract.IMessageFlow, MessageFlowContract.Interface {
    public static final String NAME = "component.message.chat.flow";
    private static final int PAGE = 20;

    private ScrollView mView;
    private LinearLayout mList;
    private String mConversationCode;
    private MessageService mService;
    private final Map<String, BizMessageView> mMessageViews = new HashMap<>();
    /** The shown messages and their item views, in the flow's order. */
    private final VOList mMessageVOs = new VOList();
    private final List<View> mItemViews = new ArrayList<>();
    /** Views above and below the messages, the callbacks told of shown messages, and how many came from the history page, arrived later or were put in memory only. */
    private LinearLayout mHeaders;
    private LinearLayout mFooters;
    private final List<ListComponent.OnListChangedCallback<MessageVO>> mListCallbacks = new ArrayList<>();
    private int mHistoricalSize;
    private int mIncrementSize;
    private int mLocalSize;

    private static class VOList extends ArrayList<MessageVO> implements ObservableList<MessageVO> {
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new ScrollView(getRuntimeContext().getContext());
        mList = new LinearLayout(getRuntimeContext().getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        mHeaders = new LinearLayout(getRuntimeContext().getContext());
        mHeaders.setOrientation(LinearLayout.VERTICAL);
        mFooters = new LinearLayout(getRuntimeContext().getContext());
        mFooters.setOrientation(LinearLayout.VERTICAL);
        LinearLayout page = new LinearLayout(getRuntimeContext().getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(mHeaders);
        page.addView(mList);
        page.addView(mFooters);
        mView.addView(page);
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
                mHistoricalSize = newestFirst.size();
                notifyInserted(0, mMessageVOs.size());
                scrollToBottom();
                MessageSdkServices.getInstance(getRuntimeContext().getIdentifier()).getConversationService().markRead(mConversationCode);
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

    /** The name of the message view that draws the message: by its type, else the layout its card data names. */
    private static String viewOf(Message message) {
        switch (message.getMsgType()) {
            case 107:
                return "file";
            case 105:
                return "video";
            case 111:
                return "sepC1";
            default:
                Object layout = message.getOriginalData().get("layout");
                return layout instanceof String ? (String) layout : null;
        }
    }

    private void add(final Message message) {
        String view = viewOf(message);
        if (view != null && addByMessageView(view, message)) {
            return;
        }
        Object text = message.getOriginalData().get("text");
        Object quote = message.getOriginalData().get("quote");
        boolean own = message.getSender() != null && getRuntimeContext().getIdentifier().equals(message.getSender().getTargetId());
        if (quote instanceof Quote) {
            TextView quoted = new TextView(getRuntimeContext().getContext());
            quoted.setText("引用：" + ((Quote) quote).content);
            quoted.setTextColor(Color.parseColor("#999999"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = own ? Gravity.END : Gravity.START;
            params.setMargins(24, 12, 24, 0);
            mList.addView(quoted, params);
        }
        final MessageVO<String> vo = new MessageVO<>();
        vo.content = text instanceof String ? (String) text : message.getSummary();
        vo.originMessage = message;
        vo.msgType = message.getMsgType();
        vo.sendTime = message.getSendTime();
        vo.senderName = own ? "我" : conversationName();
        vo.headType = own ? 2 : 1;
        TextView bubble = new TextView(getRuntimeContext().getContext());
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!dispatch(new BubbleEvent<>("MPMMIEventBubbleLongPress", vo))) {
                    showMenu(vo);
                }
                return true;
            }
        });
        bubble.setText(linked(vo, vo.content));
        bubble.setMovementMethod(LinkMovementMethod.getInstance());
        bubble.setBackgroundColor(own ? Color.parseColor("#D7ECFF") : Color.WHITE);
        bubble.setTextColor(Color.parseColor("#111111"));
        bubble.setPadding(24, 16, 24, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = own ? Gravity.END : Gravity.START;
        params.setMargins(24, 12, 24, 12);
        mList.addView(bubble, params);
        mMessageVOs.add(vo);
        mItemViews.add(bubble);
    }

    /** The message as the message view registered as component.message.flowItem.NAME draws it; false when none is registered. */
    @SuppressWarnings("unchecked")
    private boolean addByMessageView(String name, Message message) {
        BizMessageView view = mMessageViews.get(name);
        if (view == null) {
            Object created = ClassPool.instance().newInstance(name.startsWith("component.") ? name : "component.message.flowItem." + name);
            if (!(created instanceof BizMessageView)) {
                return false;
            }
            view = (BizMessageView) created;
            assembleComponent(view, new MessageFlowContract.Props(getRuntimeContext().getParam().getInt(ChatConstants.KEY_BIZ_TYPE)));
            mMessageViews.put(name, view);
        }
        MessageVO vo = message.getMsgType() == 107 ? FileDataHelper.convertFileMessage(message, new MessageVO<>()) : new MessageVO<>();
        vo.originMessage = message;
        vo.msgType = message.getMsgType();
        Class<?> content = message.getMsgType() == 111 ? ShareGoodsMsgVO.class : contentType(view);
        if (message.getMsgType() != 107 && content != null) {
            vo.content = JSON.parseObject(JSON.toJSONString(message.getOriginalData()), content);
        }
        boolean own = message.getSender() != null && getRuntimeContext().getIdentifier().equals(message.getSender().getTargetId());
        vo.headType = own ? 2 : 1;
        View item = view.createItemView(mList, vo, mMessageVOs.size());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = own ? Gravity.END : Gravity.START;
        mList.addView(item, params);
        mMessageVOs.add(vo);
        mItemViews.add(item);
        return true;
    }

    /** The content type a message view draws (its first type argument), or null for any. */
    private static Class<?> contentType(BizMessageView view) {
        java.lang.reflect.Type type = view.getClass().getGenericSuperclass();
        if (type instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.Type content = ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0];
            return content instanceof Class && content != Object.class ? (Class<?>) content : null;
        }
        return null;
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return mMessageVOs;
    }

    /** Draws the shown messages of a message view again, each in its place. */
    @Override
    @SuppressWarnings("unchecked")
    public void notifyItemRangeChanged(int position, int count, Object payload) {
        for (int i = position; i < position + count && i < mMessageVOs.size(); i++) {
            MessageVO vo = mMessageVOs.get(i);
            String name = viewOf((Message) vo.originMessage);
            BizMessageView view = name == null ? null : mMessageViews.get(name);
            if (view == null) {
                continue;
            }
            View old = mItemViews.get(i);
            int at = mList.indexOfChild(old);
            View fresh = view.createItemView(mList, vo, i);
            mList.removeViewAt(at);
            mList.addView(fresh, at, old.getLayoutParams());
            mItemViews.set(i, fresh);
        }
    }

    private String conversationName() {
        Object conversation = getRuntimeContext().getParam().getSerializable("conversation");
        if (!(conversation instanceof Conversation)) {
            return null;
        }
        Object displayName = ((Conversation) conversation).getViewMap().get("displayName");
        return displayName instanceof String ? (String) displayName : ((Conversation) conversation).getConversationContent().getConversationName();
    }

    /** Copy puts the text on the clipboard; quote raises MPMEventQuote for the message. */
    private void showMenu(final MessageVO<String> vo) {
        new AlertDialog.Builder(getRuntimeContext().getContext())
                .setItems(new String[]{"复制", "引用"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ClipboardManager clipboard = (ClipboardManager) getRuntimeContext().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("message", vo.content));
                        } else {
                            dispatch(new BubbleEvent<>("MPMEventQuote", vo));
                        }
                    }
                }).show();
    }

    /** The text with its e-mail addresses (2), web addresses (1) and phone numbers (0) as spans, each claimed once. */
    private CharSequence linked(final MessageVO<String> vo, String text) {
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

    /** The shown messages come straight from the IM; there is no local page to reload. */
    @Override
    public boolean smartReload() {
        return false;
    }

    /** This flow has no multi-select, so nothing is picked. */
    @Override
    public List<Object> getSelectedMessages() {
        return new java.util.ArrayList<>();
    }

    @Override
    public boolean isMultiChoiceMode() {
        return false;
    }

    @Override
    public void selectedMessage(MessageVO messageVO, boolean selected) {
    }

    /** This flow shows no send times and no read marks beside its bubbles. */
    @Override
    public boolean isEnableMergeTimeInterval() {
        return false;
    }

    @Override
    public boolean isEnableImmersiveSendTime() {
        return false;
    }

    @Override
    public boolean getShowTimeFlag() {
        return false;
    }

    @Override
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
        int start = mMessageVOs.size();
        for (Message message : list) {
            if (message.getConversationCode() != null && message.getConversationCode().equals(mConversationCode)) {
                add(message);
                mIncrementSize++;
            }
        }
        notifyInserted(start, mMessageVOs.size() - start);
        scrollToBottom();
    }

    /** The callback is told of each range of messages shown from now on (inserted, and changed with it). */
    public void addOnListChangedCallback(ListComponent.OnListChangedCallback<MessageVO> callback) {
        mListCallbacks.add(callback);
    }

    private void notifyInserted(int start, int count) {
        for (ListComponent.OnListChangedCallback<MessageVO> callback : new ArrayList<>(mListCallbacks)) {
            callback.onItemRangeInserted(mMessageVOs, start, count);
            callback.onItemRangeChanged(mMessageVOs, start, count);
        }
    }

    /** Shows a message kept in memory only (not sent), in its place by sort time. */
    public void sendOldMemoryMessage(Message message) {
        int at = 0;
        while (at < mMessageVOs.size() && ((Message) mMessageVOs.get(at).originMessage).getSortTimeMicrosecond() <= message.getSortTimeMicrosecond()) {
            at++;
        }
        add(message);
        mLocalSize++;
        View item = mItemViews.remove(mItemViews.size() - 1);
        MessageVO vo = mMessageVOs.remove(mMessageVOs.size() - 1);
        mList.removeView(item);
        mList.addView(item, at < mItemViews.size() ? mList.indexOfChild(mItemViews.get(at)) : mList.getChildCount());
        mItemViews.add(at, item);
        mMessageVOs.add(at, vo);
        notifyInserted(at, 1);
    }

    public int getTotalHistoricalSize() {
        return mHistoricalSize;
    }

    public int getTotalIncrementSize() {
        return mIncrementSize;
    }

    public int getTotalLocalMessageSize() {
        return mLocalSize;
    }

    /** A view above the messages. */
    public void addHeaderView(View view) {
        mHeaders.addView(view);
    }

    /** A view below the messages. */
    public void addFooterView(View view) {
        mFooters.addView(view);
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
