// Stand-in for the message chat kit's quoted-text message view: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.text;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class QuoteTextMessageView extends UnmountedKitComponent {
    public QuoteTextMessageView() {
        super("component.message.flowItem.quoteText");
    }
}
