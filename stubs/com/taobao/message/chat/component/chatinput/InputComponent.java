// Stand-in for the message chat kit's input component: a text box and a send button; a send raises the "send" event with the send tool and the text.
package com.taobao.message.chat.component.chatinput;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;

import java.util.HashMap;

public class InputComponent extends AbsComponent<Object> {
    public static final String NAME = "component.message.chat.input";

    private LinearLayout mView;
    private EditText mEdit;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new LinearLayout(getRuntimeContext().getContext());
        mView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mEdit = new EditText(getRuntimeContext().getContext());
        mEdit.setId(android.R.id.edit);
        mEdit.setHint("说点什么");
        mView.addView(mEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getRuntimeContext().getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEdit.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                BubbleEvent<ChatInputItemVO> event = new BubbleEvent<>("send", new ChatInputItemVO(1, "send"));
                event.data = new HashMap<>();
                event.data.put("text", text);
                if (dispatch(event)) {
                    mEdit.setText("");
                }
            }
        });
        mView.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
