/*
 * Chat screen that adds navigation side effects driven by its launch URI. When it is destroyed
 * with canPopToHome=true, it reopens the main page. When it finishes after being opened from main,
 * it records a state-hub flag and plays a pop-out exit animation.
 */
package com.taobao.homeai.message.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.taobao.android.statehub.StateHubManager;
import com.taobao.message.chat.page.chat.ChatActivity;

public class AdviserChatActivity extends ChatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("AdviserChatActivity", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Uri uri = getIntent().getData();
        // Matches only the exact value "true". The clear-top and single-top flags bring an
        // existing main page forward instead of stacking a new one.
        if ("true".equals(uri.getQueryParameter("canPopToHome"))) {
            Intent mintent = new Intent();
            mintent.setData(Uri.parse("demoapp://m.demoapp.example/main"));
            mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(mintent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        Uri uri = getIntent().getData();
        // Compared case-insensitively, so from=Main also sets the flag.
        if ("main".equalsIgnoreCase(uri.getQueryParameter("from"))) {
            StateHubManager.getInstance().setState("adviserStateHubNameSpace", "adviserBackToTab", "true");
        }
        // 0 means no enter animation for the screen underneath; only this screen animates out.
        this.overridePendingTransition(0, R.anim.pop_out);
    }
}
