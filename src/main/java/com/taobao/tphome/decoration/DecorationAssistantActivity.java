/*
 * Hosts the decoration assistant as a fragment activity whose root fragment is built from the
 * launching intent; after creation the status bar turns white with dark icons on API 23 and later.
 */
package com.taobao.tphome.decoration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class DecorationAssistantActivity extends BaseFragmentActivity {

    @Override
    public ISupportFragment createRootFragment(Intent intent) {
        // Passes the launching intent unchanged to the fragment factory.
        return DecorationAssistantFragment.newInstance(intent);
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyLightStatusBar();
    }

    private void applyLightStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // ORs in the light-status-bar flag so flags that are already set stay on; older
            // versions skip this block and keep the default bar.
            int vis = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(vis);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }

}
