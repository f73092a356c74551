/*
 * Hosts the mall screen: onCreate paints the window white, gives it a light status bar, builds a
 * container view in code and loads TPHMallFragment into it as the Fragmentation root fragment.
 */
package com.taobao.tphome.mall.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.taobao.tphome.mall.fragment.TPHMallFragment;

import me.yokeyword.fragmentation.SupportActivity;

public class TPHMallActivity extends SupportActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // The light-status-bar flag needs API 23. OR-ing keeps the flags already set and turns the
        // status icons dark on the near-white bar.
        if (Build.VERSION.SDK_INT >= 23) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#FEFEFE"));
        }
        FrameLayout root = new FrameLayout(this);
        // loadRootFragment finds its container by id, so the code generates a unique one.
        root.setId(View.generateViewId());
        root.setFitsSystemWindows(true);
        setContentView(root);
        TPHMallFragment mallFragment = TPHMallFragment.newInstance();
        loadRootFragment(root.getId(), mallFragment);
    }
}
