// Stand-in for the message chat kit's voice-to-text item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.audio.menu;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class AudioTurnTextMenuPlugin extends UnmountedKitComponent {
    public AudioTurnTextMenuPlugin() {
        super("component.message.menuitem.audioturntext");
    }
}
