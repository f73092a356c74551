// Stand-in for the message chat kit's voice message view: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.audio;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class AudioMessageView extends UnmountedKitComponent {
    public AudioMessageView() {
        super("component.message.flowItem.audio");
    }
}
