/*
 * Hosts the mine content screen as an activity. createRootFragment turns the launching intent into
 * a TPHMineContentFragment, so the intent's extras and URI query become that fragment's arguments.
 * onPostCreate runs the base setup first and then makes the status bar white with dark icons. Each
 * method first checks the static $ipChange hook; when it is set, the method forwards its signature
 * string and arguments to it and skips its own body.
 */
package com.taobao.tphome.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class TPHMineActivity extends BaseFragmentActivity {

    public static transient volatile IpChange $ipChange;

    @Override
    public ISupportFragment createRootFragment(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ISupportFragment) ipChange.ipc$dispatch("a.(Landroid/content/Intent;)Lme/yokeyword/fragmentation/ISupportFragment;", new Object[]{this, intent});
        }
        return TPHMineContentFragment.newInstance(intent);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onPostCreate(savedInstanceState);
        setLightStatusBar();
    }

    private void setLightStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // OR-ing the flag into the current visibility keeps any system UI flags already set.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
