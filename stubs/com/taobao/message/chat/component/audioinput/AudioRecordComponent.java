// Stand-in for the message chat kit's hold-to-record panel component: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.audioinput;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class AudioRecordComponent extends UnmountedKitComponent {
    public AudioRecordComponent() {
        super("component.message.chat.audioRecord");
    }
}
