// Stand-in for the message chat kit's expression panel contract.
package com.taobao.message.chat.api.component.expression;

import android.view.View;

import com.taobao.message.container.common.event.EventProcessor;

public interface ExpressionContract {
    interface IExpression {
        View getUIView();

        /** Redraws the panel after its packages changed. */
        void notifyUpdate();

        /** Shows or hides the panel's package bar. */
        void enableBar(boolean enable);

        /** A page's handler for the events the panel does not handle (a picked expression). */
        void setDispatchParent(EventProcessor dispatchParent);
    }
}
