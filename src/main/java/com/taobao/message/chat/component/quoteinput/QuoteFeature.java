/*
 * Adds message quoting to chat: a quote event shows the quoted message in a header above the
 * input, and the next send carries it as a Quote. On mount it waits for the chat component, builds
 * a QuoteInputComponent with id id_quote_input_comp and assembles it into the chat, then picks
 * that instance up through a second lookup; it also finds the chat input. The quoted message is
 * kept per conversation code in mQuoteMsgs, set by the quote event and read by the send event.
 * Touching the message flow, sending, or a different header holder of priority 2 clears the quote
 * header and that entry.
 */
package com.taobao.message.chat.component.quoteinput;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.chat.api.component.chat.ChatContract.IChat;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract.IInput;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;

@ExportExtension
public class QuoteFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.quote";

    private String TAG = "QuoteFeature";

    private QuoteInputComponent mQuoteInputComponent;//父输入框上方视图

    private QuoteInputComponent mpQuoteInputComponent;//父输入框上方视图

    private IInput mChatInputOpenComponent;

    private IChat mMessageFlowWithInputOpenComponent;
    private static final String KEY_QUOTE_CONTENT = "quote_content_ref";
    /**
     * Maps a conversation code to the message quoted there; a conversation holds at most one, and
     * a new quote replaces the old one.
     */
    private HashMap<String, Message> mQuoteMsgs = new HashMap<>(4);

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup group) {
        super.componentWillMount(group);
        // Assembling here is what lets the id_quote_input_comp lookup below emit; until it does,
        // mQuoteInputComponent stays null and quote events show no header.
        mDisposables.add(observeComponentById("DefaultChatComponent", IChat.class).subscribe(component -> {
            if (MessageLog.isDebug()) {
                MessageLog.d("quote", "componentWillMount");
            }
            mMessageFlowWithInputOpenComponent = (IChat) component;
            mpQuoteInputComponent = new QuoteInputComponent();
            mpQuoteInputComponent.setId("id_quote_input_comp");
            mMessageFlowWithInputOpenComponent.assembleComponent(mpQuoteInputComponent);

        }));
        mDisposables.add(observeComponentById("id_quote_input_comp", QuoteInputComponent.class).subscribe(component -> {
            if (MessageLog.isDebug()) {
                MessageLog.d("quote", "componentWillMount");
            }
            mQuoteInputComponent = (QuoteInputComponent) component;
        }));
        // Only this lookup has an error handler, and it just logs the throwable.
        mDisposables.add(observeComponentById("DefaultChatInputComponent", IInput.class).subscribe(component -> {
                    mChatInputOpenComponent = (IInput) component;
                }, throwable -> MessageLog.e(TAG, throwable.toString())
        ));
    }


    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (MessageLog.isDebug()) {
            MessageLog.d("quote", "handleEvent" + bubbleEvent.name);
        }
        if (equalsEvent(bubbleEvent, "MPMEventQuote")) {
            if (bubbleEvent.object != null && bubbleEvent.object instanceof MessageVO) {
                MessageVO vo = ((MessageVO) bubbleEvent.object);
                String nickName = vo.senderName;
                // A group_nick entry in the origin message's view map overrides senderName for the
                // check below, though the header is still shown with senderName.
                Object groupNick = vo.originMessage != null ? ((Message) vo.originMessage).getViewMap().get("group_nick") : null;
                if (groupNick != null) {
                    nickName = (String) groupNick;
                }
                if (vo.originMessage != null) {
                    String userId = ((Message) vo.originMessage).getSender().getTargetId();
                    if (MessageLog.isDebug()) {
                        MessageLog.d("quote", "nickName = " + nickName + ", userId = " + userId);
                    }
                    // Quoting needs both a nickname and a sender id; without either the event
                    // falls through to super.handleEvent like any other.
                    if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(userId)) {
                        // The input, the conversation and its code must all exist; if not, nothing
                        // is stored or shown, yet the event is still consumed by the return false
                        // below.
                        if (mChatInputOpenComponent != null && mConversation != null && mConversation.getConversationCode() != null) {
                            mChatInputOpenComponent.cleanInputText();
                            // After the input text is cleared, the same message object is sent on
                            // through the chat component as MPMEventQuoteAT.
                            BubbleEvent bubbleEvent1 = new BubbleEvent("MPMEventQuoteAT");
                            bubbleEvent1.object = bubbleEvent.object;
                            mMessageFlowWithInputOpenComponent.dispatch(bubbleEvent1);

                            mQuoteMsgs.put(mConversation.getConversationCode(), (Message) vo.originMessage);
                            if (MessageLog.isDebug()) {
                                MessageLog.d("quote", "cleanInputText");
                            }
                            Message message = (Message) vo.originMessage;
                            if (message != null) {
                                // Text passed in strArg0 wins over text read from the message; it
                                // is cached in the message's localExt so getMessageContent at send
                                // time returns the same text shown in the header.
                                String content = bubbleEvent.strArg0;
                                if (TextUtils.isEmpty(content)) {
                                    content = getMessageContent(message);
                                }
                                if (message.getSender() != null && !TextUtils.isEmpty(content)) {
                                    message.getLocalExt().put(KEY_QUOTE_CONTENT, content);
                                    Quote quote = new Quote(101, message.getSender().getTargetId(), content);
                                    if (mQuoteInputComponent != null) {
                                        if (MessageLog.isDebug()) {
                                            MessageLog.d("quote", " showQuoteInputComponent");
                                        }
                                        mQuoteInputComponent.showQuoteInputComponent(quote, vo.senderName);
                                        if (mMessageFlowWithInputOpenComponent != null) {
                                            mQuoteInputComponent.getUIView().setTag(R.id.mp_chat_header_tag, mQuoteInputComponent.getName());
                                            // The header view is tagged with the component name
                                            // before being added; clearQuoteState later asks
                                            // containInputHeader by that same name.
                                            mMessageFlowWithInputOpenComponent.addInputHeader(mQuoteInputComponent.getUIView(), false, 0, 2);
                                        }
                                        mChatInputOpenComponent.showSoftInput();
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
            }

        } else if (equalsEvent(bubbleEvent, "event.message.msgflow.touch")) {
            // A touch on the message flow cancels the quote and then still continues to
            // super.handleEvent.
            clearQuoteState();
        } else if (equalsEvent(bubbleEvent, "send")) {
            // Send events are consumed here, after any stored quote has been attached to them.
            handleActionSend(bubbleEvent);
            return false;
        } else if (equalsEvent(bubbleEvent, "event.input.holder.add")) {
            FloatViewHolder holder = (FloatViewHolder) bubbleEvent.object;
            // Only holders of priority 2 are checked; any such view other than the quote header,
            // or any such view while no quote component exists, cancels the quote.
            if (holder != null && holder.priority == 2) {
                //如果不是引用组件的视图
                if (mQuoteInputComponent == null || holder.view != mQuoteInputComponent.getUIView()) {
                    clearQuoteState();
                }
            }
        }
        return super.handleEvent(bubbleEvent);
    }

    private void clearQuoteState() {
        if (mQuoteInputComponent != null) {
            if (MessageLog.isDebug()) {
                MessageLog.d("quote", " showQuoteInputComponent");
            }
            mQuoteInputComponent.hideQuoteInputComponent();
            if (mMessageFlowWithInputOpenComponent != null) {
                //需要配置开关
                if ("1".equals(ConfigCenterManager.getBusinessConfig("fixQuoteFadeButAtRamain", "1"))){
                    if (mMessageFlowWithInputOpenComponent.containInputHeader(mQuoteInputComponent.getName())) {
                        BubbleEvent bubbleEvent1 = new BubbleEvent("event.message.input.renewAtMap");
                        mMessageFlowWithInputOpenComponent.dispatch(bubbleEvent1);
                    }
                }
                mMessageFlowWithInputOpenComponent.removeInputHeader(mQuoteInputComponent.getUIView(), false);

            }

        }
        MessageLog.e(TAG, "clearQuoteState");
        // The input text is cleared only when a quote was actually stored for the current
        // conversation, so a repeated clear, or one with nothing quoted, leaves the input alone.
        if (mConversation != null && mConversation.getConversationCode() != null && mQuoteMsgs.remove(mConversation.getConversationCode()) != null && mChatInputOpenComponent != null) {
            mChatInputOpenComponent.cleanInputText();
        }
    }

    private void handleActionSend(BubbleEvent<?> event) {

        if (mConversation != null && mConversation.getConversationCode() != null) {
            Message message = mQuoteMsgs.get(mConversation.getConversationCode());
            if (message != null) {
                Quote quote;
                // event.data is created on demand so the Quote can travel under MPMDataQuote;
                // nothing is added when the stored message yields no content.
                if (event.data == null) {
                    event.data = new HashMap();
                }
                String content = getMessageContent(message);
                if (message.getSender() != null && !TextUtils.isEmpty(content)) {
                    quote = new Quote(101, message.getSender().getTargetId(), content);
                    event.data.put("MPMDataQuote", quote);
                }
            }
        }

        // The clear is posted to the UI handler instead of run inline, so the stored quote and
        // header stay in place after this handleEvent call until the runnable runs.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                clearQuoteState();
            }
        });
    }

    /**
     * Returns the quotable text, or an empty string for a null message, type 108, status 2,
     * missing original data, or any type other than 101. The cached localExt text is checked
     * before the original-data and type checks, so a message quoted with strArg0 "hi" yields "hi"
     * even if its type is not 101.
     */
    public String getMessageContent(Message message) {
        if (message == null) {
            return "";
        }
        if (message.getMsgType() == 108) {
            return "";
        }
        if (message.getStatus() == 2) {
            return "";
        }
        if (message.getLocalExt().get(KEY_QUOTE_CONTENT) != null) {
            return (String) message.getLocalExt().get(KEY_QUOTE_CONTENT);
        }
        if (message.getOriginalData() == null) {
            return "";
        }
        int type = message.getMsgType();
        if (type != 101) {
            return "";
        }
        return new TextMsgBody(message.getOriginalData(), message.getExt()).getText();
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
