// Stand-in for the message chat kit's input contract: the input's view, the content area under it (e.g. the expression panel) and the soft keyboard.
package com.taobao.message.chat.api.component.chatinput;

import android.text.Editable;
import android.view.View;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.common.event.EventProcessor;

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

        /** Closes the content area and the keyboard. */
        void hideContentAndSoftInput();

        /** Deletes the character before the cursor. */
        void deleteInputChar();

        /** The cursor's place in the text, -1 when there is none. */
        int getInputSelectionStart();

        Editable getInputEditableText();

        CharSequence getInputText();

        /** Shows the tool on the bar (or retitles the one with its action). */
        void addChatInputTool(ChatInputItemVO tool);

        void componentWillUnmount();

        /** A page's handler for the events the bar does not handle. */
        void setDispatchParent(EventProcessor dispatchParent);
    }

    /** The input bar's options (none here). */
    class Props {
    }
}
