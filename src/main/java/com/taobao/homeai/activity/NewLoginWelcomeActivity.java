/*
 * Shows the login welcome screen full-screen. onCreate records a page-view event with its spm-cnt
 * property, builds a FrameLayout in code, and loads a LoginWelcomeFragment into it as the root
 * fragment.
 */
package com.taobao.homeai.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.fragment.LoginWelcomeFragment;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 新版登录欢迎页
 */
public class NewLoginWelcomeActivity extends SupportActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", AppPackageInfo.SPMA + ".13739046");
        EventTrackUtils.trackOriginalEvent(AppPackageInfo.PAGE_NAME_LOGIN_WELCOME,
                AppPackageInfo.PAGE_NAME_LOGIN_WELCOME, properties);
        FrameLayout frameLayout = new FrameLayout(this);
        // The container is created in code rather than inflated, so it needs a generated id before
        // loadRootFragment can place the fragment by that id.
        frameLayout.setId(View.generateViewId());
        setContentView(frameLayout);
        loadRootFragment(frameLayout.getId(), new LoginWelcomeFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
