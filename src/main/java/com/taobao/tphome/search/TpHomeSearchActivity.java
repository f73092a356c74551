/*
 * Hosts the search screen as a fragment activity that is skipped by UT analytics page tracking and
 * builds its root fragment from the launching intent. After creation it gives the status bar a
 * white background with dark icons.
 */
package com.taobao.tphome.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.taobao.homeai.foundation.base.BaseFragmentActivity;
import com.ut.mini.UTAnalytics;

import me.yokeyword.fragmentation.ISupportFragment;

public class TpHomeSearchActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 埋点时跳过该页面
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
    }

    @Override
    public ISupportFragment createRootFragment(Intent intent) {
        return TpHomeSearchMainFragment.newInstance(intent);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyLightStatusBar();
    }

    private void applyLightStatusBar() {
        // The light status bar flag needs API level 23, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            int originalSystemUi = window.getDecorView().getSystemUiVisibility();
            // OR-ing keeps the existing system UI flags while adding the flag that draws dark
            // icons, which stay visible on white.
            window.getDecorView().setSystemUiVisibility(originalSystemUi | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
