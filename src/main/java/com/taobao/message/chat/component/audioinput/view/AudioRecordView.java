/*
 * Inflates the audio-input layout once, keeps the inflated view and its press-to-talk button, and
 * restyles that button for each recording status. The button changes only through
 * setChatAudioBtnStatus, because render and onSubscribe are empty. createView must run before any
 * status call, since the button reference is set only there.
 */
package com.taobao.message.chat.component.audioinput.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.ResourceUtil;

import io.reactivex.disposables.Disposable;

public class AudioRecordView extends BaseReactView<BaseState> implements IAudioRecordView {

    private static final String TAG = "AudioRecordView";

    private View mView;

    private Button voiceButton;

    /**
     * Returns the cached view on every call after the first, so the layout is inflated once per
     * instance. Later calls ignore the runtimeContext and parentNode that are passed in.
     */
    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parentNode) {
        if(mView != null){
            return mView;
        }
        // The layout is inflated with a null root, so the result is not attached to parentNode
        // here.
        mView = LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.ww_conversation_chat_audio_input_view, null);
        voiceButton = (Button) mView.findViewById(R.id.fragment_chat_audio_btn);
        return mView;
    }

    /**
     * NORMAL is the only status that uses the plain background. RECORD, UNAVAILABLE and CANCEL all
     * use the pressed background. UNAVAILABLE still shows the press-to-speak text, so only the
     * background sets it apart from NORMAL. A null status throws NullPointerException at the
     * switch.
     */
    @Override
    public void setChatAudioBtnStatus(ChatAudioStatusEnum status) {
        switch (status) {
            case NORMAL:
                voiceButton.setBackgroundResource(R.drawable.tbui_chat_bar_bt_background);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.dynamic_ww_press_to_speak));
                break;
            case RECORD:
                voiceButton.setBackgroundResource(R.drawable.tbui_chat_bar_bt_background_down);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.dynamic_ww_release_to_send));
                break;
            case UNAVAILABLE:
                voiceButton.setBackgroundResource(R.drawable.tbui_chat_bar_bt_background_down);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.dynamic_ww_press_to_speak));
                break;
            case CANCEL:
                voiceButton.setBackgroundResource(R.drawable.tbui_chat_bar_bt_background_down);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.dynamic_ww_release_to_cancel));
                break;
            default:
                break;
        }
    }

    @Override
    public void render(View view, @Nullable BaseState prevState) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

}
