/*
 * Hosts the collection screen: the root fragment is built from the launching intent, and once the
 * activity has finished creating, the status bar is given a white background plus an extra
 * visibility flag on API 23 and above. Each method first reads the static $ipChange hook and, when
 * one is set, passes its arguments to ipc$dispatch instead of running its own body.
 */
package com.taobao.tphome.mine.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class TPHCollectionActivity extends BaseFragmentActivity {
    public static transient volatile IpChange $ipChange;

    @Override
    public ISupportFragment createRootFragment(Intent intent) {
        IpChange ipChange = $ipChange;
        // The intent is handed on unchanged, so its extras end up as the fragment's arguments.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TPHCollectionFragment.newInstance(intent) : (ISupportFragment) ipChange.ipc$dispatch("a.(Landroid/content/Intent;)Lme/yokeyword/fragmentation/ISupportFragment;", new Object[]{this, intent});
    }

    @Override
    public void onPostCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Status-bar styling runs only after super.onPostCreate has returned.
            super.onPostCreate(bundle);
            setLightStatusBar();
            return;
        }
        ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void setLightStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Below API 23 nothing is changed and the status bar keeps its default look.
            if (Build.VERSION.SDK_INT >= 23) {
                Window window = getWindow();
                // Flag bit 8192 is OR-ed into the current visibility flags, so any bits already
                // set stay set.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192);
                window.setStatusBarColor(Color.parseColor("#FFFFFF"));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }
}
