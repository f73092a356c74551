// Stand-in for the message chat kit's chat component contract: the message flow with its input, the expression panel, and the headers shown above the input.
package com.taobao.message.chat.api.component.chat;

import android.view.View;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;

public interface ChatContract {
    interface IChat {
        ExpressionContract.IExpression getExpressionInterface();

        MessageFlowContract.IMessageFlow getMessageFlowInterface();

        void addInputHeader(View view, boolean influenceHeight);

        void addInputHeader(View view, boolean influenceHeight, int showIndex, int priority);

        void removeInputHeader(View view, boolean influenceHeight);

        boolean containInputHeader(String id);

        void assembleComponent(AbsComponent component);

        boolean dispatch(BubbleEvent<?> event);

        RuntimeContext getRuntimeContext();
    }
}
