/*
 * Composes the chat's message flow, text input and expression panel into one component. On mount
 * it creates the three children, each with its ID from ChatConstants, and only then builds
 * MessageFlowWithInputOpenView from the input and the flow, creates it and adds its subviews, so
 * the children exist before the view refers to them. Click events raised by the expression panel
 * are consumed here and inserted into the input; the input-header calls are handed straight to the
 * view. The IChat getters return the children made on mount.
 */
package com.taobao.message.chat.component.composeinput;

import android.view.View;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;

/**
 * The message flow with its input ("component.message.chat.MessageFlowWithInput"): the flow, the input and the
 * expression panel laid out by MessageFlowWithInputOpenView, with the headers other parts show above the input. An
 * expression picked in the panel goes into the input.
 */
public class ChatComponent extends AbsComponentGroup<Object> implements ChatContract.IChat {
    /**
     * Name returned by getName.
     */
    public static final String NAME = "component.message.chat.MessageFlowWithInput";

    private MessageFlowComponent mMessageFlow;
    private InputComponent mInput;
    private ExpressionComponent mExpression;
    private MessageFlowWithInputOpenView mView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mMessageFlow = new MessageFlowComponent();
        mMessageFlow.setId(ChatConstants.ID_MESSAGE_FLOW_COMPONENT);
        assembleComponent(mMessageFlow, null);
        mInput = new InputComponent();
        mInput.setId(ChatConstants.ID_CHAT_INPUT_COMPONENT);
        assembleComponent(mInput, null);
        mExpression = new ExpressionComponent();
        mExpression.setId(ChatConstants.ID_EXPRESSION_COMPONENT);
        assembleComponent(mExpression, null);
        // Only the input and the flow are handed to the view; the expression panel is not passed
        // in.
        mView = new MessageFlowWithInputOpenView(mInput, mMessageFlow);
        // create must run before addSubViews, which lays the children into the created view.
        mView.create(this, getRuntimeContext(), null);
        mView.addSubViews();
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The panel puts the expression's text in the event's object; the event is consumed so it
        // does not bubble further up.
        if (ExpressionComponent.EVENT_CLICK.equals(event.name) && event.object instanceof String) {
            mInput.insertText((String) event.object);
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public View getUIView() {
        return mView.getView();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public ExpressionContract.IExpression getExpressionInterface() {
        return mExpression;
    }

    @Override
    public MessageFlowContract.IMessageFlow getMessageFlowInterface() {
        return mMessageFlow;
    }

    @Override
    public void addInputHeader(View view, boolean influenceHeight) {
        // The short form passes only the view and whether it affects height.
        mView.addChatInputHeader(view, influenceHeight);
    }

    @Override
    public void addInputHeader(View view, boolean influenceHeight, int showIndex, int priority) {
        // The long form also passes the position and priority, with false as the last argument.
        mView.addChatInputHeader(view, influenceHeight, showIndex, priority, false);
    }

    @Override
    public void removeInputHeader(View view, boolean influenceHeight) {
        mView.removeChatInputHeader(view, influenceHeight);
    }

    @Override
    public boolean containInputHeader(String id) {
        // Lookup by id is left to the view.
        return mView.containInputHeader(id);
    }
}
