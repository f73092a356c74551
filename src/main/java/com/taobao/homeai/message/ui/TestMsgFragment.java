/*
 * Shows a form for opening a message chat. It has a text field with a preset value, a group of
 * suggestion labels that each copy their text into that field, and a button that navigates to a
 * chat URL using whatever the field holds at click time. The router annotation registers the
 * fragment under TEST_MSG_URI.
 */
package com.taobao.homeai.message.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.router.annotation.RouterRule;

import me.yokeyword.fragmentation.SupportFragment;

@RouterRule(TestMsgFragment.TEST_MSG_URI)
public class TestMsgFragment extends SupportFragment{

    public static final String TEST_MSG_URI = "ihome://m.ihome.com/messageEnter";

    private View mBtnOk;
    private EditText mEditText;
    private String TAG = "TestMsgFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, so the fragment framework, not the
        // inflater, adds it to container.
        View root = inflater.inflate(R.layout.fragment_test_msg,container,false);
        initView(root);
        return root;
    }


    private void initView(View root) {
        mEditText = root.findViewById(R.id.edit_text);
        mEditText.setText("822660123");
        mBtnOk = root.findViewById(R.id.btn_ok);

        LinearLayout ll = root.findViewById(R.id.recommend_ll);

        // Every child of recommend_ll must be a TextView, or the cast throws ClassCastException;
        // each child gets its own listener that copies that child's text into mEditText.
        for (int i = 0; i < ll.getChildCount(); i++) {
            TextView textView = (TextView) ll.getChildAt(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditText.setText(textView.getText());
                }
            });
        }

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is read when the button is clicked and becomes the targetId query
                // value of the chat URL.
                String url = "http://tb.cn/n/im/dynamic/chat.html?targetType=3&targetId="+mEditText.getText().toString()+"&bizType=13000";
                Nav.from(AppContext2.getApplication()).toUri(url);
            }
        });
    }
}
