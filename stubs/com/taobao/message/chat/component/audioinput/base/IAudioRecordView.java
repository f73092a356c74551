// Stand-in for the message chat kit's hold-to-talk view contract: the button shows the recording state it is given.
package com.taobao.message.chat.component.audioinput.base;

import com.taobao.message.chat.component.audioinput.view.ChatAudioStatusEnum;

public interface IAudioRecordView {
    void setChatAudioBtnStatus(ChatAudioStatusEnum status);
}
