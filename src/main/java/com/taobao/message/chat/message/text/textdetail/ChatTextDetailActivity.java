/*
 * Full-screen activity that shows a single chat message's text by hosting a ChatTextDetailFragment
 * built from its launch intent's extras. The identifier, biz type, content and page-name extras
 * are passed through unchanged, and finish applies a custom exit animation.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class ChatTextDetailActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492999);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // FLAG_FULLSCREEN hides the status bar, and the action bar is hidden below, so the text
        // fills the whole screen.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // commitAllowingStateLoss lets the fragment be added even if the activity's state has
        // already been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_chat_text_detail_content_frame, createFragment(getIntent()))
                .commitAllowingStateLoss();
    }

    /**
     * A missing extra becomes a null argument; the fragment closes the activity itself when the
     * content is empty.
     */
    private Fragment createFragment(Intent intent) {
            return ChatTextDetailFragment.newInstance(
                    intent.getStringExtra(ChatTextDetailFragment.ARG_IDENTIFIER),
                    intent.getStringExtra(ChatTextDetailFragment.ARG_BIZ_TYPE),
                    intent.getStringExtra(ChatTextDetailFragment.ARG_DETAIL_CONTENT),
                    intent.getStringExtra(ChatTextDetailFragment.ARG_DETAIL_PAGE_NAME));
    }

    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen being returned to; only the exit uses the
        // given animation resource.
        overridePendingTransition(0, 2130772242);
    }
}
