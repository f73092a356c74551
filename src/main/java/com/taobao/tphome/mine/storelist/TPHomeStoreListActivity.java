/*
 * Hosts the store list screen. createFragment builds a TPHomeStoreListFragment from the launching
 * intent's extras, and after creation the status bar is set to a white background with dark icons.
 * Each method forwards to $ipChange when it is set.
 */
package com.taobao.tphome.mine.storelist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class TPHomeStoreListActivity extends BaseFragmentActivity {
    public static transient volatile IpChange $ipChange;

    @Override
    public ISupportFragment createFragment(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ISupportFragment) ipChange.ipc$dispatch("a.(Landroid/content/Intent;)Lme/yokeyword/fragmentation/ISupportFragment;", new Object[]{this, intent});
        }
        // A null intent passes null, and newInstance then sets no arguments.
        return TPHomeStoreListFragment.newInstance(intent != null ? intent.getExtras() : null);
    }

    @Override // com.taobao.homeai.foundation.base.BaseFragmentActivity
    public void onPostCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }
        super.onPostCreate(bundle);
        setLightStatusBar();
    }

    // White status bar with dark icons
    private void setLightStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        } else if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            // The flag is ORed into the current visibility bits, so flags already set are kept.
            // The light-icon flag needs API level 23, so older devices skip both calls and keep
            // their default bar.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 8192);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
