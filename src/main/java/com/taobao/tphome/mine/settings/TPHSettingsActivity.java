/*
 * Hosts the settings screen. The base activity asks createFragment for its root fragment, and once
 * creation has finished the window's status bar is turned white with dark icons.
 */
package com.taobao.tphome.mine.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class TPHSettingsActivity extends BaseFragmentActivity{

    @Override
    public ISupportFragment createFragment(Intent intent) {
        return TPHSettingsFragment.newInstance(intent);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has completed, once for each creation of the activity.
        initStatusBar();
    }

    /**
     * 设置白色状态栏与深色状态栏图标
     */
    private void initStatusBar() {
        // The light-status-bar flag needs API 23, so older devices keep their default status bar
        // colour and icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Window window = getWindow();
            int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            int old = window.getDecorView().getSystemUiVisibility();
            // OR-ing keeps any system UI flags already set instead of replacing them.
            old |= flag;
            window.getDecorView().setSystemUiVisibility(old);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
