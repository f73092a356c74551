/*
 * The chat layer of a chat page. On mount it builds a message sender from the page's parameters,
 * creates the ChatComponent as its child and keeps it as the IChat, posts the conversation's title
 * to the header, and then attaches every extension the manager creates. Send events raised from
 * the input are caught in handleEvent and sent out as text through that sender; any other event
 * goes on to the base layer. The layer's own view is the chat component's view.
 */
package com.taobao.message.chat.component.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.component.support.IComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat layer of a chat page: the conversation's message flow with its input (ChatComponent). A text sent from
 * the input goes out through the conversation's sender, with the quote a feature put on it; the bar's title is the
 * conversation's name. The registered chat features are mounted on this layer.
 */
@ExportComponent(name = ChatLayer.NAME, register = true)
public class ChatLayer extends BaseLayer {
    /**
     * Used both by the export annotation and by getName, so the two always match.
     */
    public static final String NAME = "layer.message.chat.chat";

    protected ChatContract.IChat mMessageFlowWithInputOpenComponent;
    private ChatComponent mChat;
    private MessageSender mSender;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        Bundle param = getRuntimeContext().getParam();
        // One sender per mount, built from the biz type, conversation code, identifier and data
        // source; Bundle.getInt returns 0 when the biz type key is missing.
        mSender = new MessageSender(param.getInt(ChatConstants.KEY_BIZ_TYPE), param.getString(ChatConstants.KEY_CONVERSATION_CODE),
                getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(param));
        mChat = new ChatComponent();
        mChat.setId(ChatConstants.ID_CHAT_COMPONENT);
        // The chat component is assembled, with no props, before the features are attached below.
        assembleComponent(mChat, null);
        mMessageFlowWithInputOpenComponent = mChat;
        // The title is posted during mount; it is skipped when the parameter is not a
        // Conversation.
        showTitle(param.getSerializable(ChatConstants.KEY_CONVERSATION));
        // Each extension the manager creates is attached to this layer, after the chat component
        // already exists.
        for (IComponentExtension feature : ComponentExtensionManager.instance().createExtensions()) {
            attachExtension(feature);
        }
    }

    /** The conversation's display name, else its name, as the bar's title. */
    private void showTitle(Serializable value) {
        if (!(value instanceof Conversation)) {
            return;
        }
        Conversation conversation = (Conversation) value;
        // The view map's displayName is used only when it is a non-empty String; for example, a
        // missing or empty value falls back to the conversation content's name.
        Object displayName = conversation.getViewMap().get("displayName");
        DynamicViewVO title = new DynamicViewVO();
        title.attr = new Attr();
        title.attr.viewType = "text";
        title.attr.viewValue = displayName instanceof String && !TextUtils.isEmpty((String) displayName)
                ? (String) displayName : conversation.getConversationContent().getConversationName();
        // The title goes out as a notify event carrying a text-type DynamicViewVO whose viewValue
        // holds the name.
        getRuntimeContext().getLayerManager().notify(new NotifyEvent<>("event.header.title.set", title));
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Three checks must all pass: the event is named "send", its object is a ChatInputItemVO
        // whose action is also "send", and it carries data; anything else goes to the base layer.
        if ("send".equals(event.name) && event.object instanceof ChatInputItemVO
                && "send".equals(((ChatInputItemVO) event.object).actionName) && event.data != null) {
            Object text = event.data.get("text");
            // Text that is missing, not a String or empty is not consumed here and falls through
            // to the base layer.
            if (text instanceof String && !TextUtils.isEmpty((String) text)) {
                Map<String, Object> ext = new HashMap<>();
                // The quote is copied under "quote" only when the data has one; otherwise the ext
                // map goes out empty.
                if (event.data.get("MPMDataQuote") != null) {
                    ext.put("quote", event.data.get("MPMDataQuote"));
                }
                mSender.sendText(new TextParam((String) text, null, ext));
                // Returning true consumes the event, so the base layer does not handle it.
                return true;
            }
        }
        return super.handleEvent(event);
    }

    @Override
    public View getUIView() {
        // mChat is created in componentWillMount, so this works only after mount.
        return mChat.getUIView();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
