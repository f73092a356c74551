// Stand-in for the message chat kit's input contract: the input's view, the content area under it (e.g. the expression panel) and the soft keyboard.
package com.taobao.message.chat.api.component.chatinput;

import android.view.View;

public interface InputContract {
    interface IInput {
        View getUIView();

        /** Puts the view in place of the text box; null keeps the text box. */
        void replaceEditInput(View view);

        /** Puts the view in the content area under the input. */
        void replaceContent(View view);

        /** Shows the content area (and hides the keyboard). */
        void showContent();

        /** Shows the keyboard (and hides the content area). */
        void showSoftInput();

        /** Empties the text box. */
        void cleanInputText();
    }
}
