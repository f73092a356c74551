// Stand-in for the message chat kit's input component: a text box, an expression tool and a send button over a content area (e.g. the expression panel). A send raises "send" with the send tool and the text; the expression tool raises "emotion", boolArg0 telling whether the panel is to open (else the keyboard).
package com.taobao.message.chat.component.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;

import java.util.HashMap;
import java.util.Map;

public class InputComponent extends AbsComponent<Object> implements InputContract.IInput {
    public static final String NAME = "component.message.chat.input";

    private LinearLayout mView;
    private LinearLayout mRow;
    private EditText mEdit;
    private Button mEmotion;
    private FrameLayout mContent;
    private final Map<String, Button> mTools = new HashMap<>();

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new LinearLayout(getRuntimeContext().getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mRow = new LinearLayout(getRuntimeContext().getContext());
        mView.addView(mRow);
        mContent = new FrameLayout(getRuntimeContext().getContext());
        mContent.setVisibility(View.GONE);
        mView.addView(mContent);
        mEdit = new EditText(getRuntimeContext().getContext());
        mEdit.setId(android.R.id.edit);
        mEdit.setHint("说点什么");
        mRow.addView(mEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mEmotion = new Button(getRuntimeContext().getContext());
        mTools.put("emotion", mEmotion);
        mEmotion.setText("表情");
        mEmotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleEvent<ChatInputItemVO> event = new BubbleEvent<>("emotion", new ChatInputItemVO(2, "emotion"));
                event.boolArg0 = mContent.getVisibility() != View.VISIBLE;
                dispatch(event);
            }
        });
        mRow.addView(mEmotion);
        Button send = new Button(getRuntimeContext().getContext());
        mTools.put("send", send);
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
        mRow.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts the text at the cursor of the text box. */
    public void insertText(String text) {
        mEdit.getText().replace(Math.max(mEdit.getSelectionStart(), 0), Math.max(mEdit.getSelectionEnd(), 0), text);
    }

    @Override
    public void cleanInputText() {
        mEdit.setText("");
    }

    @Override
    public void replaceEditInput(View view) {
        mEdit.setVisibility(view == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void replaceContent(View view) {
        mContent.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContent.addView(view);
        }
    }

    @Override
    public void showContent() {
        keyboard().hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        mContent.setVisibility(View.VISIBLE);
        mEmotion.setText("键盘");
    }

    @Override
    public void showSoftInput() {
        mContent.setVisibility(View.GONE);
        mEmotion.setText("表情");
        mEdit.requestFocus();
        keyboard().showSoftInput(mEdit, 0);
    }

    @Override
    public void hideContentAndSoftInput() {
        keyboard().hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        mContent.setVisibility(View.GONE);
        mEmotion.setText("表情");
    }

    @Override
    public void deleteInputChar() {
        int end = mEdit.getSelectionStart();
        if (end > 0) {
            mEdit.getText().delete(end - 1, end);
        }
    }

    @Override
    public int getInputSelectionStart() {
        return mEdit.getSelectionStart();
    }

    @Override
    public Editable getInputEditableText() {
        return mEdit.getText();
    }

    @Override
    public CharSequence getInputText() {
        return mEdit.getText();
    }

    @Override
    public void addChatInputTool(final ChatInputItemVO tool) {
        Button button = mTools.get(tool.actionName);
        if (button == null) {
            button = new Button(getRuntimeContext().getContext());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatch(new BubbleEvent<>(tool.actionName, tool));
                }
            });
            mRow.addView(button);
            mTools.put(tool.actionName, button);
        }
        if (tool.title != null && !"emotion".equals(tool.actionName)) {
            button.setText(tool.title);
        }
        button.setContentDescription(tool.contentDescription);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getRuntimeContext().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
