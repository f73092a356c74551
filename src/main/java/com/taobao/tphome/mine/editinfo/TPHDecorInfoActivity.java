/*
 * Hosts the decoration-info screen. The base activity asks createFragment for its content, which
 * TPHDecorInfoFragment.newInstance builds from the launching Intent. After creation, the status
 * bar is restyled. Each method hands its call to $ipChange.ipc$dispatch when that field holds an
 * instance.
 */
package com.taobao.tphome.mine.editinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class TPHDecorInfoActivity extends BaseFragmentActivity {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.homeai.foundation.base.BaseFragmentActivity
    public ISupportFragment createFragment(Intent intent) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TPHDecorInfoFragment.newInstance(intent) : (ISupportFragment) ipChange.ipc$dispatch("a.(Landroid/content/Intent;)Lme/yokeyword/fragmentation/ISupportFragment;", new Object[]{this, intent});
    }

    @Override
    public void onPostCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPostCreate(bundle);
            // Status bar styling is applied here, after the base class has done its own
            // post-create work.
            initStatusBar();
            return;
        }
        ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void initStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The light status bar flag exists only from API 23 on. Below that level both steps
            // are skipped, so a white bar is never paired with the default light icons.
            if (Build.VERSION.SDK_INT >= 23) {
                Window window = getWindow();
                // dark status bar icons on a white status bar
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192);
                window.setStatusBarColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        }
    }
}
