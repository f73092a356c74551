// Stand-in for the message UI kit's hold-to-talk float view: the view of the audio float component, told by its
// recorder when recording starts, the volume, the recognised text and the end.
package com.taobao.message.uikit.widget;

import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class AudioFloatView extends BaseReactView<BaseState> {
    public abstract void startRecord();

    public abstract void updateAmplitude(int amplitude);

    public abstract void onRecognized(String result);

    public abstract void onRecordFinish(String text);

    public abstract void showTip(String text);
}
